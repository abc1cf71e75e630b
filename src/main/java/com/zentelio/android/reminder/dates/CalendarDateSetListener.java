/*
 * Writes a date picked in a date picker into a shared Calendar, leaving its time of day as it was,
 * and reports the new timestamp to a TimeCallback.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnDateSetListener;

import java.util.Calendar;

final class CalendarDateSetListener implements OnDateSetListener {
	private final Calendar calendar;
	private final TimeCallback listener;
	
	CalendarDateSetListener(Calendar calendar, TimeCallback listener) {
		this.calendar = calendar;
		this.listener = listener;
	}
	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {

		calendar.set(Calendar.YEAR, year);
		// The picker delivers 1-based months and Calendar uses 0-based ones, so picking March
		// delivers 3, which is stored as 2.
		calendar.set(Calendar.MONTH, monthOfYear-1);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		calendar.set(Calendar.MILLISECOND, 0);
    	listener.onTimeChanged(calendar.getTimeInMillis());
	}
}
