/*
 * Handles a fired prealarm off the receiver's thread. It reads the prealarm and date ids from the
 * alarm intent and starts the notification service with them. It then releases the wake lock that
 * the receiver acquired. The release happens in onPostExecute, only after startService has
 * returned in the background step.
 */
package com.zentelio.android.reminder.prealarms;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.zentelio.android.reminder.WakeLocks;
import com.zentelio.android.reminder.notification.NotificationService;

final class StartNotificationTask extends AsyncTask {

	private PreReceiver receiver;
	private PowerManager.WakeLock wakeLock;
	private Intent intent;
	private Context context;

	public StartNotificationTask(PreReceiver receiver,
								 Context context,
								 Intent intent,
								 PowerManager.WakeLock wakeLock) {
		super();
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
		this.wakeLock = wakeLock;
	}

	@Override
	protected Object doInBackground(final Object... args) {
		// -1 is the fallback when an extra is absent. It is logged and passed on to the service
		// unchanged.
		long preAlarmId = intent.getLongExtra("_id", -1);
		long dateId = intent.getLongExtra("com.zentelio.android.reminder.prealarms.EXTRA_DATE_ID", -1);
		Log.i("RemindDroid", "Receive PreAlarm#" + preAlarmId + " (belonging to Date#" + dateId + ")");

		final Intent i = new Intent(context, NotificationService.class)
				.setAction("com.zentelio.android.reminder.notification.START")
				.putExtra("com.zentelio.android.reminder.notification.NotificationService.EXTRA_DATE_ID", dateId)
				.putExtra("com.zentelio.android.reminder.notification.NotificationService.EXTRA_PREALARM_ID", preAlarmId);

		context.startService(i);

		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {
		// Release wakelock
		WakeLocks.release(wakeLock);
	}
}
