/*
 * Turns a countdown entered as hours, minutes and seconds into an absolute reminder time. The
 * duration is stored twice: in the countdown_input table for this reminder, and as the last input
 * in the default shared preferences. It is then added to the current clock and set on the date.
 * The date is refreshed asynchronously, and the optional callback is told last.
 */
package com.zentelio.android.reminder.dates;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.views.OnTimeSetListener;

final class CountdownTimeSetListener implements OnTimeSetListener {
	private final ReminderDate date;
	private final Context context;
	private final DateEditorListener callback;


	CountdownTimeSetListener(Context ctx, ReminderDate d, DateEditorListener c) {
		context = ctx;
		date = d;
		callback = c;
	}

	@Override
	public final  void onTimeSet(int h, int m, int s) {
		// Converts the input to milliseconds, e.g. 1 h 30 m 0 s gives 5400000.
		long time = h * 60L * 60 * 1000;
		time += m * 60 * 1000;
		time += s * 1000;

		// Remember the countdown input of this reminder: update the existing row or insert a new one
		long reminderId = date.getReminderId();
		ContentValues values = new ContentValues();
		values.put("reminder_id", Long.valueOf(reminderId));
		values.put("input_time", Long.valueOf(time));
		// An update count of zero or less means no row matched this reminder, so the insert
		// creates one. This keeps a single row per reminder.
		if (ReminderDb.update(context, "countdown_input", values, "reminder_id=" + reminderId) <= 0) {
			ReminderDb.insert(context, "countdown_input", values);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putLong("com.zentelio.android.reminder.reminders.CountdownInput.LAST_INPUT", time).commit();


		// The duration becomes absolute only here, so both stored values remain plain durations.
		time += System.currentTimeMillis();

		date.setTime(time);
		date.refreshAsync();

		if (callback != null) {
			callback.onDateSet();
		}
	}
}
