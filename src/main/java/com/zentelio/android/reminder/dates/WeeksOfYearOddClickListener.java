package com.zentelio.android.reminder.dates;

import android.view.View;

/**
 * Odd button handler; selects the odd weeks W1, W3, ...
 */
final class WeeksOfYearOddClickListener implements View.OnClickListener {
	/**
	 * Holds the editor only to pass it to the static selectOdd.
	 */
	private WeeksOfYearEditor _owner;

	WeeksOfYearOddClickListener(WeeksOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		WeeksOfYearEditor.selectOdd(_owner);
	}
}
