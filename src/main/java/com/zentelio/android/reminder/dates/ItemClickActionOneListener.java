package com.zentelio.android.reminder.dates;

import android.view.View;

final class ItemClickActionOneListener implements View.OnClickListener {
	private DaysOfWeekDialog panel;
	ItemClickActionOneListener(DaysOfWeekDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// Clears the days but the first.
		panel.selectNone();
	}
}
