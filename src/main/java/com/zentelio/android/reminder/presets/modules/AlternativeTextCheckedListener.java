/*
 * Reacts to the prefix checkbox of a voice editor by showing or hiding the prefix label and input
 * together. It also copies the checked state into the voice module.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;
import android.widget.CompoundButton;

final class AlternativeTextCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private VoiceEditor owner;

	AlternativeTextCheckedListener(VoiceEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int v = isChecked ? View.VISIBLE : View.GONE;
		owner.alternativeLabel.setVisibility(v);
		owner.prefixInput.setVisibility(v);
		// Fills an empty prefix with the main text, so turning the option on starts from that text
		// instead of a blank field.
		if (isChecked && owner.prefixInput.getText().toString().length() <= 0) {
			owner.prefixInput.setText(owner.textInput.getText().toString());
		}
		owner.voiceModule.setIncludePreText(isChecked);
	}

}
