/*
 * Row button handler that creates a new date for the expanded reminder row and shows the countdown
 * picker for it over the reminders tab.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.DateTimePickers;
import com.zentelio.android.reminder.dates.ReminderDate;

final class RowCountdownPickerListener implements View.OnClickListener {
	private ReminderListAdapter adapter;

	RowCountdownPickerListener(ReminderListAdapter adapter) {
		this.adapter = adapter;
	}


	@Override
	public final void onClick(View v) {
		ReminderDate date = ReminderListAdapter.newExpandedDate(adapter);
		DateTimePickers.showCountdownPicker(adapter.tabReminders, date);

	}
	
}
