package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.DateTimePickers;

/**
 * Each click asks ReminderEditor.newDate for the date that the date picker then edits.
 */
final class EditorDatePickerListener implements View.OnClickListener
{
	private ReminderEditor owner;

	EditorDatePickerListener(ReminderEditor owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Opens the date picker for a new date of the edited reminder.
		DateTimePickers.showDatePicker(owner.getContext(), ReminderEditor.newDate(owner));
	}
}
