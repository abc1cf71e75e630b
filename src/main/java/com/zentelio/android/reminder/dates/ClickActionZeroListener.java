package com.zentelio.android.reminder.dates;

import android.view.View;

final class ClickActionZeroListener implements View.OnClickListener {
	private WeeksOfMonthEditor owner;
	ClickActionZeroListener(WeeksOfMonthEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Selects every week.
		owner.selectAll();
	}
}
