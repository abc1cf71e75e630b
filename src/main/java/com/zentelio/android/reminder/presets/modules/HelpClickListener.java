/*
 * Opens the preset editor's help dialog, with an introduction and sections on editing, moving and
 * groups, when the view it is set on is clicked.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;

import com.zentelio.android.reminder.HelpDialog;
import com.zentelio.android.reminder.R;

final class HelpClickListener implements View.OnClickListener {
	
	HelpClickListener(AlarmPresetEditor editor) {
		this.editor = editor;
	}
	
	private AlarmPresetEditor editor;
	@Override
	public void onClick(View v) {
		new HelpDialog(editor.getContext(),
				R.string.help_preseteditor_title, R.string.help_preseteditor_text,
				R.string.help_preseteditor_edit_title, R.string.help_preseteditor_edit_text,
				R.string.help_preseteditor_move_title, R.string.help_preseteditor_move_text,
				R.string.help_preseteditor_groups_title, R.string.help_preseteditor_groups_text)
				   .show();
	}
}
