/*
 * Click handler that asks the owning GroupEditor to show the list of processing-mode choices.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class GroupModeClickListener implements View.OnClickListener
{
	private GroupEditor owner;

	GroupModeClickListener(GroupEditor owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.showModeChoices();
	}
}
