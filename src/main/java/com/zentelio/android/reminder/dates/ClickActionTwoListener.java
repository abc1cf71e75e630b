package com.zentelio.android.reminder.dates;

import android.view.View;

final class ClickActionTwoListener implements View.OnClickListener {
	private WeeksOfMonthEditor owner;
	ClickActionTwoListener(WeeksOfMonthEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Inverts the weeks.
		owner.invertSelection();
	}
}
