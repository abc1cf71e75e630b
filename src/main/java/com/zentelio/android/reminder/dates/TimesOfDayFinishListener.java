/*
 * When the times-of-day subview finishes, asks the owner of the OpenTimesOfDayEditorListener that
 * created this listener to run updateTimesOfDay.
 */
package com.zentelio.android.reminder.dates;

import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

final class TimesOfDayFinishListener implements SubviewFinishListener {
	private OpenTimesOfDayEditorListener owner;
	TimesOfDayFinishListener(OpenTimesOfDayEditorListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onFinished(Subview view) {
		this.owner.owner.updateTimesOfDay();
	}

}
