/*
 * Handles the invert button by asking the owning days-of-month editor to invert its selection.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class DaysOfMonthInvertClickListener implements View.OnClickListener {
	private DaysOfMonthEditor _owner;

	DaysOfMonthInvertClickListener(DaysOfMonthEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		_owner.invertSelection();
	}
}
