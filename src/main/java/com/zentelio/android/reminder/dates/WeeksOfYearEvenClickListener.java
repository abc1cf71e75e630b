package com.zentelio.android.reminder.dates;

import android.view.View;

/**
 * Even button handler; selects the even weeks W2, W4, ...
 */
final class WeeksOfYearEvenClickListener implements View.OnClickListener {
	/**
	 * Holds the editor only to pass it to the static selectEven.
	 */
	private WeeksOfYearEditor _owner;

	WeeksOfYearEvenClickListener(WeeksOfYearEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		WeeksOfYearEditor.selectEven(_owner);
	}
}
