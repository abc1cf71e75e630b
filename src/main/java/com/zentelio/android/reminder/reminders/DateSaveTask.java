package com.zentelio.android.reminder.reminders;

import android.os.AsyncTask;

import com.zentelio.android.reminder.dates.ReminderDate;

final class DateSaveTask extends AsyncTask {
	private TabReminders reminders;
	private final long reminderId;

	DateSaveTask(TabReminders reminders, long reminderId) {
		this.reminders = reminders;
		this.reminderId = reminderId;
	}

	/**
	 * Runs in the background, so the rescheduling work stays off the UI thread.
	 */
	@Override
	protected final Object doInBackground(Object... params)
	{
		ReminderDate date = new ReminderDate(reminders.getContext(), reminderId);
		date.reschedule();

		return null;
	}
}
