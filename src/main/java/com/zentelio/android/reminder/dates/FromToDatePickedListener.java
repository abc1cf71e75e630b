package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnDateSetListener;

import java.util.Calendar;

final class FromToDatePickedListener implements OnDateSetListener {
	private PeriodRow weekModel;
	private final Calendar calendar;
	private final RangeBound boundType;
	FromToDatePickedListener(PeriodRow weekModel, Calendar calendar, RangeBound type) {
		this.weekModel = weekModel;
		this.calendar = calendar;
		this.boundType = type;
	}
	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		// Converts the picker's 1-based month to Calendar's 0-based month.
		calendar.set(Calendar.MONTH, monthOfYear-1+0);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		switch (boundType) {
			// Keeps from <= to: moving one bound past the other drags the other bound along to the
			// same instant.
			case FROM: weekModel.fromMillis = calendar.getTimeInMillis(); if (weekModel.fromMillis > weekModel.toMillis) {weekModel.toMillis = weekModel.fromMillis;} break;
			case TO: weekModel.toMillis = calendar.getTimeInMillis(); if (weekModel.toMillis < weekModel.fromMillis) {weekModel.fromMillis = weekModel.toMillis;} break;
		}

		weekModel.refreshLabels();
	}

}
