package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.DateTimePickers;

/**
 * Each click asks ReminderEditor.newDate for the date that the time picker then edits.
 */
final class EditorTimePickerListener implements View.OnClickListener
{
	private ReminderEditor owner;

	EditorTimePickerListener(ReminderEditor owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Opens the time picker for a new date of the edited reminder.
		DateTimePickers.showTimePicker(owner.getContext(), ReminderEditor.newDate(owner));
	}
}
