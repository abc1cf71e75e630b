/*
 * Forwards every touch to the voice module's start touch handler and returns that handler's
 * result, or false when no handler is set.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;
import android.view.View;

final class VoiceTouchListener implements View.OnTouchListener {
	
	VoiceTouchListener(VoiceModule voiceModule) {
		this.voiceModule = voiceModule;
	}
	
	private VoiceModule voiceModule;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return voiceModule.getStartTouchHandler() != null ?
				voiceModule.getStartTouchHandler().onTouchItem(voiceModule, event) : false;
	}
	
}
