/*
 * Callback told which time-of-day row asked to be removed.
 */
package com.zentelio.android.reminder.dates;

public interface TimeOfDayRemovedListener {
	void onTimeOfDayRemoved(TimeOfDayRow row);
}
