package com.zentelio.android.reminder.reminders;

import android.view.View;

import com.zentelio.android.reminder.dates.DateTimePickers;

/**
 * Each click asks ReminderEditor.newDate for the date that the countdown picker then edits.
 */
final class EditorCountdownPickerListener implements View.OnClickListener
{
	private ReminderEditor owner;

	EditorCountdownPickerListener(ReminderEditor owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Opens the countdown picker for a new date of the edited reminder.
		DateTimePickers.showCountdownPicker(owner.getContext(), ReminderEditor.newDate(owner));
	}
}
