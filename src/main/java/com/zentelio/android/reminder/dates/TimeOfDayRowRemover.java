/*
 * Removes the reported row from the times-of-day editor's list and redraws the remaining rows.
 */
package com.zentelio.android.reminder.dates;

final class TimeOfDayRowRemover implements TimeOfDayRemovedListener {
	private TimesOfDayEditor _owner;

	TimeOfDayRowRemover(TimesOfDayEditor owner) {
		_owner = owner;
	}

	@Override public final void onTimeOfDayRemoved(TimeOfDayRow row)
	{
		_owner.rows.remove(row);
		_owner.refreshRows();
	}
}
