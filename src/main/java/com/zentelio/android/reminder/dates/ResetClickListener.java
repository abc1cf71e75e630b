package com.zentelio.android.reminder.dates;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	private PatternEditor editor;

	ResetClickListener(PatternEditor editor) {
		this.editor = editor;
	}

	/**
	 * Delegates to the editor's reset.
	 */
	public final void onClick(View v) {
		editor.reset();
	}
}
