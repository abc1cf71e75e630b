/*
 * Handles the select-all button by asking the owning days-of-month editor to select every day.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class DaysOfMonthSelectAllClickListener implements View.OnClickListener {
	private DaysOfMonthEditor _owner;

	DaysOfMonthSelectAllClickListener(DaysOfMonthEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		_owner.selectAll();
	}
}
