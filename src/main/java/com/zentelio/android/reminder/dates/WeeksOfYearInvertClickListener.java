/*
 * Handles the invert button by passing the owning weeks-of-year editor to the static
 * invertSelection.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class WeeksOfYearInvertClickListener implements View.OnClickListener {
	private WeeksOfYearEditor _owner;

	WeeksOfYearInvertClickListener(WeeksOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		WeeksOfYearEditor.invertSelection(_owner);
	}
}
