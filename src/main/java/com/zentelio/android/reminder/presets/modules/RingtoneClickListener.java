/*
 * Click handler that calls pickRingtone on its sound module editor.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class RingtoneClickListener implements View.OnClickListener {
	private SoundModuleEditor editor;

	RingtoneClickListener(SoundModuleEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		// Opens the ringtone picker.
		editor.pickRingtone();
	}
}
