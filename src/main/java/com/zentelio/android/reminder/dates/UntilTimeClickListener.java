/*
 * Forwards each click to pickUntilTime on the owning date-time editor, which then handles the
 * picking.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class UntilTimeClickListener implements View.OnClickListener {
	private DateTimeEditor _owner;

	UntilTimeClickListener(DateTimeEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		_owner.pickUntilTime();
	}
}
