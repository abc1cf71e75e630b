package com.zentelio.android.reminder.presets.modules;

import android.view.View;

final class EditorClickListener implements View.OnClickListener {
	private SoundModuleEditor editor;

	EditorClickListener(SoundModuleEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(final View v) {
		// Any click restores the editor's defaults.
		editor.resetToDefault();
	}
}
