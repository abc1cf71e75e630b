/*
 * Forwards a view click to the WeeksOfMonthEditor it was created with, so that editor marks every
 * week selected; no state is kept here.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class WeeksOfMonthSelectAllClickListener implements View.OnClickListener {
	private WeeksOfMonthEditor owner;
	WeeksOfMonthSelectAllClickListener(WeeksOfMonthEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Selects every week.
		owner.selectAll();
	}
}
