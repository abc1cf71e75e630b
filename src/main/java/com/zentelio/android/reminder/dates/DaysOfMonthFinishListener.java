/*
 * Built with the listener that opens the days-of-month editor. On finish it ignores the subview it
 * is given and calls updateDaysOfMonth on that listener's owner.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

/**
 * Refreshes the days-of-month summary once that editor closes.
 */
final class DaysOfMonthFinishListener implements SubviewFinishListener {
	private OpenDaysOfMonthEditorListener _owner;

	DaysOfMonthFinishListener(OpenDaysOfMonthEditorListener owner) {
		_owner = owner;
	}

	@Override public final void onFinished(Subview subview) {
		_owner.owner.updateDaysOfMonth();
	}
}
