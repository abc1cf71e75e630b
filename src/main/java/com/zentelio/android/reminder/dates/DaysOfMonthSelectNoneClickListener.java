/*
 * Handles the select-none button by asking the owning days-of-month editor to clear its selection.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class DaysOfMonthSelectNoneClickListener implements View.OnClickListener {
	private DaysOfMonthEditor _owner;

	DaysOfMonthSelectNoneClickListener(DaysOfMonthEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		_owner.selectNone();
	}
}
