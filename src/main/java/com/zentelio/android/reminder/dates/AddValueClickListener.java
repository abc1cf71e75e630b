package com.zentelio.android.reminder.dates;

import android.view.View;

/**
 * Handler of the pattern editor's add-value button.
 */
final class AddValueClickListener implements View.OnClickListener {
	private PatternEditor editor;

	AddValueClickListener(PatternEditor editor) {
		this.editor = editor;
	}

	/**
	 * Appends a value and opens its picker.
	 */
	public final void onClick(View v) {
		PatternEditor.addValue(editor);
	}
}
