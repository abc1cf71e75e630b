package com.zentelio.android.reminder.presets.modules;

import android.view.View;

/**
 * Repeat handler of a sound module editor; only the owner is consulted, never the view.
 */
final class SoundRepeatClickListener implements View.OnClickListener {

	private SoundModuleEditor owner;

	SoundRepeatClickListener(SoundModuleEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Opens the repeat dialog of the owning editor.
		owner.showRepeatModeDialog();
	}

}
