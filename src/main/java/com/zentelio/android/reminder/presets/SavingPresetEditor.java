package com.zentelio.android.reminder.presets;

import com.zentelio.android.reminder.presets.modules.AlarmPresetEditor;
import com.zentelio.android.views.advanced.AdvancedActivity;

/**
 * Config editor that rebuilds the preview of the preset editor that opened it when dismissed.
 */
final class SavingPresetEditor extends AlarmPresetEditor {
	
	private OpenSubViewClickListener opener;
	
	SavingPresetEditor(OpenSubViewClickListener opener, AdvancedActivity activity, Preset preset) {
		super(activity, preset);
		this.opener = opener;
	}	
	
	@Override
	public final void dismiss() {
		super.dismiss();
		// Runs after super.dismiss() so the preview is rebuilt once the edit is finished.
		opener.subView.updatePreview();						
	}
}
