/*
 * Converts a picked delay of hours, minutes and seconds to milliseconds and stores it as the
 * repeat count, then refreshes the editor's text; for example, 0:01:30 gives 90000.
 */
package com.zentelio.android.reminder.presets.modules;

import com.zentelio.android.views.OnTimeSetListener;

final class GroupRepeatDelayListener implements OnTimeSetListener
{
	private GroupEditor owner;

	GroupRepeatDelayListener(GroupEditor owner) {
		this.owner = owner;
	}

	public final void onTimeSet(int h, int m, int s) {
		owner.groupModule.setRepeatCount(((h * 60 + m) * 60 + s) * 1000);
		owner.updateRepeatText();
	}
}
