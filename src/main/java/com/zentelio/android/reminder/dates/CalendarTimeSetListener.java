/*
 * Writes an hour and minute picked in a time picker into a shared Calendar, leaving its date as it
 * was, and reports the new timestamp to a TimeCallback.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnTimeSetListener;

import java.util.Calendar;

final class CalendarTimeSetListener implements OnTimeSetListener {
	
	private final Calendar calendar;
	private final TimeCallback listener;
	private DateTimeEditor owner;
	
	CalendarTimeSetListener(DateTimeEditor owner, Calendar calendar, TimeCallback listener) {
		this.owner = owner;
		this.calendar = calendar;
		this.listener = listener;
	}
	@Override
	public final void onTimeSet(int hourOfDay, int minute, int seconds) {

		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		// Seconds and milliseconds are zeroed, so the picked seconds argument is ignored and the
		// time always lands on a whole minute.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		listener.onTimeChanged(calendar.getTimeInMillis());
	}

}
