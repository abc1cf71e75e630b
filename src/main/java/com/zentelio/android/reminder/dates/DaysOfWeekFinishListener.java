/*
 * When the days-of-week subview finishes, calls updateDaysOfWeek on the date-time editor, reached
 * through the listener that opened the subview.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class DaysOfWeekFinishListener implements SubviewFinishListener {
	private OpenDaysSubViewListener _owner;

	DaysOfWeekFinishListener(OpenDaysSubViewListener owner) {
		_owner = owner;
	}

	@Override public final void onFinished(Subview subview) {
		_owner.owner.updateDaysOfWeek();
	}
}
