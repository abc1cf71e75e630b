/*
 * Middle step of suspending a reminder's repeating dates: the picked day is written into the
 * shared calendar, and a time picker opens whose result goes to RepeatSuspendListener. Both steps
 * use the same Calendar, so the time step keeps the picked day.
 */
package com.zentelio.android.reminder.reminders;

import android.text.format.DateFormat;
import android.util.Log;

import com.zentelio.android.views.OnDateSetListener;
import com.zentelio.android.views.TimePickerDialog;

import java.util.Calendar;

final class DatePickedListener implements OnDateSetListener {
	final TabReminders reminders;
	private final Calendar calendar;
	private final long reminderId;
	private final long spanStart;

	DatePickedListener(TabReminders reminders, Calendar calendar, long reminderId, long spanStart) {
		this.reminders = reminders;
		this.calendar = calendar;
		this.reminderId = reminderId;
		this.spanStart = spanStart;
	}

	@Override
	public final void onDateSet(int year, int month, int day) {
		Log.d("RemindDroid", "onDateSet("+year+"/"+month+"/"+day+")");
		calendar.set(Calendar.YEAR, year);
		// The month is treated as 1-based, e.g. 3 becomes Calendar.JANUARY plus 2, which is March.
		calendar.set(Calendar.MONTH, (month-1)+Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// The picker opens at the calendar's hour and minute, with seconds at 0 and hidden, in the
		// device's 12 or 24 hour format.
		new TimePickerDialog(reminders, new RepeatSuspendListener(this, calendar, reminderId, spanStart), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),0, DateFormat.is24HourFormat(reminders), (byte) 0).setSecondsVisible(false).show();
	}
}
