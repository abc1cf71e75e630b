/*
 * Forwards a view click to its WeeksOfMonthEditor's selectNone, which clears that editor's week
 * selection; the listener itself keeps no state at all.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class WeeksOfMonthSelectNoneClickListener implements View.OnClickListener {
	private WeeksOfMonthEditor owner;
	WeeksOfMonthSelectNoneClickListener(WeeksOfMonthEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Clears the weeks but the first.
		owner.selectNone();
	}
}
