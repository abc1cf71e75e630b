package com.zentelio.android.reminder.dates;

import android.view.View;

final class ItemClickActionTwoListener implements View.OnClickListener {
	private DaysOfWeekDialog panel;
	ItemClickActionTwoListener(DaysOfWeekDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// Inverts the days.
		panel.invertSelection();
	}
}
