/*
 * Receives the time picked for a TimeOfDayRow's start, stores hour and minute in the row, then
 * redraws its button labels; the seconds are dropped.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnTimeSetListener;

final class FromTimeListener implements OnTimeSetListener {
	private TimeOfDayRow row;
	FromTimeListener(TimeOfDayRow row) {
		this.row = row;
	}
	@Override
	public final void onTimeSet(int hourOfDay, int minute, int seconds) {
		row.startHour = hourOfDay;
		row.startMinute = minute;
		row.refreshLabels();

	}
}
