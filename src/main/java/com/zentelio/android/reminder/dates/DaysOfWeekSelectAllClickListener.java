/*
 * Forwards a view click to the DaysOfWeekDialog it was created with, so that dialog marks every
 * day selected; no state is kept here.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class DaysOfWeekSelectAllClickListener implements View.OnClickListener {
	private DaysOfWeekDialog panel;
	DaysOfWeekSelectAllClickListener(DaysOfWeekDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// Selects every day.
		panel.selectAll();
	}
}
