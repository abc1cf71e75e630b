/*
 * Receives the time picked for a TimeOfDayRow's end, stores hour and minute in the row, then
 * redraws its labels; picked seconds are ignored.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.OnTimeSetListener;

final class ToTimeListener implements OnTimeSetListener {
	private TimeOfDayRow row;
	ToTimeListener(TimeOfDayRow row) {
		this.row = row;
	}
	@Override
	public final void onTimeSet(int hourOfDay, int minute, int seconds) {
		row.endHour = hourOfDay;
		row.endMinute = minute;
		row.refreshLabels();
	}
}
