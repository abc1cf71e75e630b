package com.zentelio.android.reminder.prealarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zentelio.android.reminder.WakeLocks;

/**
 * Receives Intents from the PreAlarms (via
 * {@link android.app.AlarmManager AlarmManager})
 */
public class PreReceiver extends BroadcastReceiver {

	/**
	 * The partial wake lock is taken before any work so the device cannot sleep between the alarm
	 * broadcast and the background task; it is released only in the task's onPostExecute.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DateReceiverWakeLock");
		WakeLocks.acquire(wakeLock);

		// Execute the rest asynchronously; the task releases the wake lock
		new StartNotificationTask(this, context, intent, wakeLock).execute();

	}

}
