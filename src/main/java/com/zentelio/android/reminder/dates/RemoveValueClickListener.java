package com.zentelio.android.reminder.dates;

import android.view.View;

final class RemoveValueClickListener implements View.OnClickListener {
	private PatternEditor editor;
	private final ViewHolder item;

	RemoveValueClickListener(PatternEditor editor, ViewHolder item) {
		this.editor = editor;
		this.item = item;
	}

	/**
	 * Removes the pattern value at the row position held by the view holder.
	 */
	public final void onClick(View v) {
		// Reads the holder's position at click time, so later changes to it are honoured.
		PatternEditor.removeValue(editor, this.item.position);
	}
}
