/*
 * Stores a picked number as the group module's repeat count, then refreshes the editor's repeat
 * text to match.
 */
package com.zentelio.android.reminder.presets.modules;

import com.zentelio.android.views.OnNumberSetListener;

final class GroupRepeatTimesListener implements OnNumberSetListener
{
	private GroupEditor owner;

	GroupRepeatTimesListener(GroupEditor owner) {
		this.owner = owner;
	}

	public final void onNumberSet(int number) {
		owner.groupModule.setRepeatCount(number);
		owner.updateRepeatText();
	}
}
