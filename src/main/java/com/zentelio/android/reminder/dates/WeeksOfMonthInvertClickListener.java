/*
 * Forwards a view click to its WeeksOfMonthEditor, which flips that editor's week selection; no
 * state is kept here.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class WeeksOfMonthInvertClickListener implements View.OnClickListener {
	private WeeksOfMonthEditor owner;
	WeeksOfMonthInvertClickListener(WeeksOfMonthEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Inverts the weeks.
		owner.invertSelection();
	}
}
