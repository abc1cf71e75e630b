package com.zentelio.android.reminder.dates;

import android.view.View;

final class NewTimespanClickListener implements View.OnClickListener {
	private PeriodsEditor _owner;

	NewTimespanClickListener(PeriodsEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v)
	{
		// A new period starts at the current minute and lasts one day.
		long from = System.currentTimeMillis() / 60000 * 60000;
		// 86400000 ms is 24 hours; for example from 10:42 today to 10:42 tomorrow.
		_owner.rows.add(new PeriodRow(_owner.getContext(), _owner.listener, from, from + 86400000L));
		_owner.refreshRows();
	}
}
