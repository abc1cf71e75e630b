/*
 * Copies a checkbox's state into the model's repeating flag, starts an async model refresh, then
 * updates the editor's repeat views.
 */
package com.zentelio.android.reminder.dates;

import android.widget.CompoundButton;

final class RepeatingCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private DateTimeEditor editor;

	RepeatingCheckedListener(DateTimeEditor editor) {
		this.editor = editor;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		editor.dateModel.setRepeating(isChecked);
		editor.dateModel.refreshAsync();
		editor.updateRepeatCheckBox();
	}
}
