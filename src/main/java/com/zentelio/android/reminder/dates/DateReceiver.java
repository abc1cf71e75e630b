package com.zentelio.android.reminder.dates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zentelio.android.reminder.WakeLocks;

/**
 * Entry point for date alarm broadcasts.
 */
public class DateReceiver extends BroadcastReceiver {
	
	/**
	 * Keeps the device awake with a partial wake lock and handles the received
	 * date broadcast in a background task.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DateReceiverWakeLock");
        WakeLocks.acquire(wl);
		// The wake lock is handed to the task, which owns it from here on; onReceive returns
		// before the work finishes, so only the task's release keeps it from being held
		// indefinitely.
		new DateAlarmTask(this, context, intent, wl).execute();
	}
	
}
