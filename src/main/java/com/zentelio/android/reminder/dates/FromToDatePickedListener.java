/*
 * Applies a date picked for one end of a PeriodRow's range to a Calendar, stores the resulting
 * millis as the row's from or to value, and relabels the row.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnDateSetListener;

import java.util.Calendar;

final class FromToDatePickedListener implements OnDateSetListener {
	private PeriodRow row;
	private final Calendar calendar;
	private final RangeBound boundType;
	FromToDatePickedListener(PeriodRow row, Calendar calendar, RangeBound type) {
		this.row = row;
		this.calendar = calendar;
		this.boundType = type;
	}
	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		// The month is 1-based from the picker and 0-based in Calendar.
		calendar.set(Calendar.MONTH, monthOfYear-1);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		switch (boundType) {
			// A start moved past the end drags the end along. With to on 5 March, picking 10 March
			// as from sets both to 10 March.
			case FROM: row.fromMillis = calendar.getTimeInMillis(); if (row.fromMillis > row.toMillis) {row.toMillis = row.fromMillis;} break;
			// An end moved before the start pulls the start back, so from never ends up after to.
			case TO: row.toMillis = calendar.getTimeInMillis(); if (row.toMillis < row.fromMillis) {row.fromMillis = row.toMillis;} break;
		}

		row.refreshLabels();
	}

}
