package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

	private SoundModuleEditor owner;

	ToggleClickListener(SoundModuleEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Opens the repeat dialog of the owning editor.
		owner.showRepeatModeDialog();
	}

}
