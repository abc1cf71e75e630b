/*
 * Forwards a view click to its DaysOfWeekDialog's selectNone, which clears that dialog's day
 * selection; the listener itself keeps no state.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class DaysOfWeekSelectNoneClickListener implements View.OnClickListener {
	private DaysOfWeekDialog panel;
	DaysOfWeekSelectNoneClickListener(DaysOfWeekDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// Clears the days but the first.
		panel.selectNone();
	}
}
