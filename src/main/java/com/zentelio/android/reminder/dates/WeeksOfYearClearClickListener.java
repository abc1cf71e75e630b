package com.zentelio.android.reminder.dates;

import android.view.View;

/**
 * Clear button handler; clears the week-of-year selection.
 */
final class WeeksOfYearClearClickListener implements View.OnClickListener {
	private WeeksOfYearEditor _owner;

	WeeksOfYearClearClickListener(WeeksOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		_owner.clearSelection();
	}
}
