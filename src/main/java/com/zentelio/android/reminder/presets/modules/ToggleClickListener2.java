package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class ToggleClickListener2 implements View.OnClickListener
{
	private GroupEditor owner;

	ToggleClickListener2(GroupEditor owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// Opens the dialog that lists the repeat choices.
		owner.showRepeatChoices();
	}
}
