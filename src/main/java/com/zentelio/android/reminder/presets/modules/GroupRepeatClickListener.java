package com.zentelio.android.reminder.presets.modules;

import android.view.View;

/**
 * Repeat handler of a group editor; the clicked view is not used.
 */
final class GroupRepeatClickListener implements View.OnClickListener
{
	private GroupEditor owner;

	GroupRepeatClickListener(GroupEditor owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Opens the dialog that lists the repeat choices.
		owner.showRepeatChoices();
	}
}
