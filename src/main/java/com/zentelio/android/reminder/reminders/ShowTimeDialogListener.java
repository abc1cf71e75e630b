/*
 * Dialog button that starts the pill-reminder flow: it cancels its own dialog and opens the date
 * preset dialog, whose callback shows the time picker. The same calendar passes through every
 * step.
 */
package com.zentelio.android.reminder.reminders;

import android.content.DialogInterface;

import com.zentelio.android.reminder.dates.DateTimeEditor;

import java.util.Calendar;

final class ShowTimeDialogListener implements android.content.DialogInterface.OnClickListener {
	final TabReminders reminders;
	private final Calendar calendar;

	ShowTimeDialogListener(TabReminders reminders, Calendar calendar) {
		this.reminders = reminders;
		this.calendar = calendar;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		DateTimeEditor.showDatePresetDialog(reminders, calendar, new ShowTimePickerListener(this, calendar));
	}
	
}
