package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.zentelio.android.reminder.WakeLocks;
import com.zentelio.android.reminder.notification.NotificationService;

/**
 * Handles one fired date alarm in the background and releases the wake lock when done.
 */
final class DateAlarmTask extends AsyncTask {
	private Context context;
	private Intent intent;
	private PowerManager.WakeLock wakeLock;
	private DateReceiver receiver;
	
	public DateAlarmTask(DateReceiver r, Context c, Intent i, PowerManager.WakeLock w) {
		super();
		receiver = r;
		context = c;
		intent = i;
		wakeLock = w;
	}

	@Override protected final Object doInBackground(Object... args) {
		long id = intent.getLongExtra("_id", -1);
		// Falls back to the current time when the intent carries no time.
		long time = intent.getLongExtra("time", System.currentTimeMillis());
		
		Log.i("RemindDroid", "Receive Date#"+id);
		
		Intent i = new Intent(context, NotificationService.class)
		.setAction("com.zentelio.android.reminder.notification.START")
		.putExtra("com.zentelio.android.reminder.notification.NotificationService.EXTRA_DATE_ID", id)
		.putExtra("com.zentelio.android.reminder.notification.NotificationService.EXTRA_DATE_TIME", time);
		// The notification is started before the date is rescheduled.
		context.startService(i);
		
		ReminderDate date = new ReminderDate(context, id);
		// A repeating date computes and saves its next time; a one-off date is deleted by the
		// NotificationService once it has read the date.
		if (date.isRepeating())
		{
			date.recalculateAndSave();
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread after the work finishes; releasing here keeps the device awake for
		// all of it.
		WakeLocks.release(wakeLock);
	}
}
