/*
 * Click handler that calls resetToDefault on its sound module editor.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class DefaultSoundClickListener implements View.OnClickListener {
	private SoundModuleEditor editor;

	DefaultSoundClickListener(SoundModuleEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(final View v) {
		editor.resetToDefault();
	}
}
