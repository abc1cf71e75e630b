package com.zentelio.android.reminder.dates;

import android.view.View;

/**
 * Defaults button handler; restores the default week-of-year selection.
 */
final class WeeksOfYearDefaultsClickListener implements View.OnClickListener {
	private WeeksOfYearEditor _owner;

	WeeksOfYearDefaultsClickListener(WeeksOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		_owner.selectDefaults();
	}
}
