/*
 * Delete button handler for a row of the dates list: it removes the row's entry from the adapter's
 * cache by id and then deletes that date.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.ReminderDate;

final class DeleteDateClickListener implements android.view.View.OnClickListener {
	private DateListAdapter owner;
	private final DateRowHolder date;

	DeleteDateClickListener(DateListAdapter dateListAdapter, DateRowHolder date) {
		owner = dateListAdapter;
		this.date = date;
	}

	@Override
	public final void onClick(View view) {
		owner.cache.remove(Long.valueOf(date.id));
		new ReminderDate(owner.context, date.id).deleteDate();
	}
}
