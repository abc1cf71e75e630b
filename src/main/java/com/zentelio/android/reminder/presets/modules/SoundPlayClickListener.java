/*
 * Play button toggle: a click cancels the current player when one exists; otherwise it starts a
 * test sound.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class SoundPlayClickListener implements View.OnClickListener {

	private SoundModuleEditor owner;

	SoundPlayClickListener(SoundModuleEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.soundPlayer != null) {
			owner.soundPlayer.cancel();
		} else {
			owner.playTestSound();
		}
	}

}
