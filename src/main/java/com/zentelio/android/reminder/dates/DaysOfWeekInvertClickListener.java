/*
 * Forwards a view click to the DaysOfWeekDialog it was created with, which flips that dialog's day
 * selection; no state is kept here.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class DaysOfWeekInvertClickListener implements View.OnClickListener {
	private DaysOfWeekDialog panel;
	DaysOfWeekInvertClickListener(DaysOfWeekDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// Inverts the days.
		panel.invertSelection();
	}
}
