package com.zentelio.android.reminder.dates;

/**
 * Drops a period row and redraws the list whenever a row reports through onPeriodRemoved.
 */
final class PeriodRowRemover implements PeriodListener {
	private PeriodsEditor _owner;

	PeriodRowRemover(PeriodsEditor owner) {
		_owner = owner;
	}

	@Override public final void onPeriodRemoved(PeriodRow row)
	{
		_owner.rows.remove(row);
		_owner.refreshRows();
	}
}
