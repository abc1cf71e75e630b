/*
 * Background AsyncTask that reloads one date by id on a worker thread and calls reschedule on it,
 * returning no result.
 */
package com.zentelio.android.reminder.reminders;

import android.os.AsyncTask;

import com.zentelio.android.reminder.dates.ReminderDate;

final class SkipNextDateTask extends AsyncTask {
	private TabReminders reminders;
	private final long dateId;

	SkipNextDateTask(TabReminders reminders, long dateId) {
		this.reminders = reminders;
		this.dateId = dateId;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		ReminderDate date = new ReminderDate(reminders.getContext(), dateId);
		date.reschedule();

		return null;
	}
}
