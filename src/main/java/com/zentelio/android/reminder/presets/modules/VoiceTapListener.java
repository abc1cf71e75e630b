/*
 * Opens the voice module's editor on each tap that TapTouchListener reports.
 */
package com.zentelio.android.reminder.presets.modules;

final class VoiceTapListener extends TapTouchListener {
	
	VoiceTapListener(VoiceModule voiceModule) {
		this.voiceModule = voiceModule;
	}
	
	private VoiceModule voiceModule;

	@Override
	public void onTap() {
		voiceModule.openEditor();
	}

	
}
