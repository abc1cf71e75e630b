package com.zentelio.android.reminder.dates;

import android.view.View;

final class ClickActionOneListener implements View.OnClickListener {
	private WeeksOfMonthEditor owner;
	ClickActionOneListener(WeeksOfMonthEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Forwards the click to WeeksOfMonthEditor.access$100.
		WeeksOfMonthEditor.access$100(owner);
	}
}
