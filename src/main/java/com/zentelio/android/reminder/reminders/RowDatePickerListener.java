/*
 * Row button handler that creates a new date for the expanded reminder row and hands it to the
 * shared date picker, shown over the reminders tab.
 */
package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.DateTimePickers;
import com.zentelio.android.reminder.dates.ReminderDate;

final class RowDatePickerListener implements View.OnClickListener {
	private ReminderListAdapter adapter;

	RowDatePickerListener(ReminderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		ReminderDate date = ReminderListAdapter.newExpandedDate(adapter);
		DateTimePickers.showDatePicker(adapter.tabReminders, date);
	}
	
}
