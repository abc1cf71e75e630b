/*
 * Flips whether the edited date uses its pattern and redraws the editor's rows to match.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class UsePatternClickListener implements View.OnClickListener {
	private PatternEditor editor;

	UsePatternClickListener(PatternEditor editor) {
		this.editor = editor;
	}

	public final void onClick(View v) {
		editor.date.setUsePattern(!editor.date.isUsePattern());
		editor.refreshRows();
	}
}
