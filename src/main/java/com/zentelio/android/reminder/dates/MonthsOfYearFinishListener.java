/*
 * When the months-of-year subview finishes, calls updateMonths on the date-time editor, reached
 * through the listener that opened the subview.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class MonthsOfYearFinishListener implements SubviewFinishListener {
	private OpenMonthsOfYearEditorListener _owner;

	MonthsOfYearFinishListener(OpenMonthsOfYearEditorListener owner) {
		_owner = owner;
	}

	@Override public final void onFinished(Subview subview) {
		_owner.owner.updateMonths();
	}
}
