/*
 * Handles the select-none button by passing the owning weeks-of-year editor to the static
 * selectNone.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class WeeksOfYearSelectNoneClickListener implements View.OnClickListener {
	private WeeksOfYearEditor _owner;

	WeeksOfYearSelectNoneClickListener(WeeksOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		WeeksOfYearEditor.selectNone(_owner);
	}
}
