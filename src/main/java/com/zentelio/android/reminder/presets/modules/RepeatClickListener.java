package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class RepeatClickListener implements View.OnClickListener {
	private SoundModuleEditor editor;

	RepeatClickListener(SoundModuleEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		// Despite the class name, this click opens the ringtone picker.
		editor.pickRingtone();
	}
}
