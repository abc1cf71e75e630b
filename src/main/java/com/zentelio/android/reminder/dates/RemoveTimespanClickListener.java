/*
 * Reports a click on a row's remove button to that row's TimeOfDayRemovedListener, passing the row
 * itself so the listener knows which one to drop.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class RemoveTimespanClickListener implements View.OnClickListener {
	private TimeOfDayRow row;
	RemoveTimespanClickListener(TimeOfDayRow row) {
		this.row = row;
	}
	@Override
	public final void onClick(View v) {
		row.removeListener.onTimeOfDayRemoved(row);
	}
}
