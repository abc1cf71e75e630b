package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnTimeSetListener;

import java.util.Calendar;

final class FromToTimePickedListener implements OnTimeSetListener {
	private PeriodRow weekModel;
	private final Calendar calendar;
	private final RangeBound boundType;
	FromToTimePickedListener(PeriodRow weekModel, Calendar calendar, RangeBound type) {
		this.weekModel = weekModel;
		this.calendar = calendar;
		this.boundType = type;
	}
	@Override
	public final void onTimeSet(int hours, int minutes, int seconds) {

		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		// Seconds are zeroed but milliseconds are left as they were in the calendar.
		calendar.set(Calendar.SECOND, 0);

		switch (boundType) {
			// Keeps from <= to by pulling the other bound to the new value when they cross.
			case FROM: weekModel.fromMillis = calendar.getTimeInMillis(); if (weekModel.fromMillis > weekModel.toMillis) {weekModel.toMillis = weekModel.fromMillis;} break;
			case TO: weekModel.toMillis = calendar.getTimeInMillis(); if (weekModel.toMillis < weekModel.fromMillis) {weekModel.fromMillis = weekModel.toMillis;} break;
		}


		weekModel.refreshLabels();
	}

}
