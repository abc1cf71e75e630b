/*
 * Starts editing the pattern value of a list row, reading the holder's position at click time, not
 * when the listener was built.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class EditValueClickListener implements View.OnClickListener {
	private PatternEditor editor;
	private final ViewHolder item;

	EditValueClickListener(PatternEditor editor, ViewHolder item) {
		this.editor = editor;
		this.item = item;
	}

	public final void onClick(View v) {
		editor.editValue(this.item.position);
	}
}
