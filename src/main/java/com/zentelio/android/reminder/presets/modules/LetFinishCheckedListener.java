/*
 * Copies each change of the let-finish checkbox straight into the voice module of the owning
 * editor.
 */
package com.zentelio.android.reminder.presets.modules;

import android.widget.CompoundButton;

final class LetFinishCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private VoiceEditor owner;

	LetFinishCheckedListener(VoiceEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.voiceModule.setLetFinish(isChecked);
	}

}
