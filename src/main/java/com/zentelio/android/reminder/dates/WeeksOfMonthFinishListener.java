/*
 * When the weeks-of-month subview finishes, calls updateWeeksOfMonth on the date-time editor,
 * reached through the listener that opened the subview.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class WeeksOfMonthFinishListener implements SubviewFinishListener {
	private OpenWeeksOfMonthEditorListener _owner;

	WeeksOfMonthFinishListener(OpenWeeksOfMonthEditorListener owner) {
		_owner = owner;
	}

	@Override public final void onFinished(Subview subview) {
		_owner.owner.updateWeeksOfMonth();
	}
}
