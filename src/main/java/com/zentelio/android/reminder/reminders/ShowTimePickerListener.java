/*
 * Middle step of the pill-reminder flow. When the date preset dialog reports, it opens a time
 * picker with seconds hidden, and NewReminderTimeListener creates the reminder from it. The picker
 * starts from the shared calendar's hour and minute, not from newTime.
 */
package com.zentelio.android.reminder.reminders;

import com.zentelio.android.reminder.dates.TimeCallback;
import com.zentelio.android.views.TimePickerDialog;

import java.util.Calendar;

 final class ShowTimePickerListener implements TimeCallback {
	final ShowTimeDialogListener dialogListener;
	private final Calendar calendar;

	ShowTimePickerListener(ShowTimeDialogListener dialogListener, Calendar calendar) {
		this.dialogListener = dialogListener;
		this.calendar = calendar;
	}
	
	@Override
	public final void onTimeChanged(long newTime) {
		new TimePickerDialog(dialogListener.reminders, new NewReminderTimeListener(this, calendar), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0).setSecondsVisible(false).show();		
	}
}
