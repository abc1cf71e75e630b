/*
 * Applies an hour and minute picked for one end of a PeriodRow's range to a Calendar, stores the
 * resulting millis as from or to, and relabels the row.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnTimeSetListener;

import java.util.Calendar;

final class FromToTimePickedListener implements OnTimeSetListener {
	private PeriodRow row;
	private final Calendar calendar;
	private final RangeBound boundType;
	FromToTimePickedListener(PeriodRow row, Calendar calendar, RangeBound type) {
		this.row = row;
		this.calendar = calendar;
		this.boundType = type;
	}
	@Override
	public final void onTimeSet(int hours, int minutes, int seconds) {

		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		// Seconds are zeroed and the picked seconds ignored; milliseconds are left as they already
		// were in the Calendar.
		calendar.set(Calendar.SECOND, 0);

		switch (boundType) {
			// Same clamp as for dates: a later start pushes the end forward, and an earlier end
			// pulls the start back.
			case FROM: row.fromMillis = calendar.getTimeInMillis(); if (row.fromMillis > row.toMillis) {row.toMillis = row.fromMillis;} break;
			case TO: row.toMillis = calendar.getTimeInMillis(); if (row.toMillis < row.fromMillis) {row.fromMillis = row.toMillis;} break;
		}


		row.refreshLabels();
	}

}
