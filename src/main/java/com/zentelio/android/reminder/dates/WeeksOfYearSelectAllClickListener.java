/*
 * Handles the select-all button by passing the owning weeks-of-year editor to the static
 * selectAll.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class WeeksOfYearSelectAllClickListener implements View.OnClickListener {
	private WeeksOfYearEditor _owner;

	WeeksOfYearSelectAllClickListener(WeeksOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		WeeksOfYearEditor.selectAll(_owner);
	}
}
