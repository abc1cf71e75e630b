/*
 * Handles the select-all button by passing the owning months-of-year editor to the static
 * selectAll.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class MonthsOfYearSelectAllClickListener implements View.OnClickListener {
	private MonthsOfYearEditor _owner;

	MonthsOfYearSelectAllClickListener(MonthsOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		MonthsOfYearEditor.selectAll(_owner);
	}
}
