package com.zentelio.android.reminder.dates;

/**
 * Removes the row from the times-of-day editor and redraws its list.
 */
final class RemovePeriodListener implements DateRemovedListener {
	private TimesOfDayEditor _owner;

	RemovePeriodListener(TimesOfDayEditor owner) {
		_owner = owner;
	}

	@Override public final void onDateRemoved(TimeOfDayRow row)
	{
		_owner.rows.remove(row);
		_owner.refreshRows();
	}
}
