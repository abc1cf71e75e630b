/*
 * Accepts checked-state changes from a compound button and ignores them, leaving the editor and
 * its model untouched.
 */
package com.zentelio.android.reminder.dates;

import android.widget.CompoundButton;

final class NoOpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {// Do nothing...
	private DateTimeEditor editor;

	NoOpCheckedChangeListener(DateTimeEditor editor) {
		this.editor = editor;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
