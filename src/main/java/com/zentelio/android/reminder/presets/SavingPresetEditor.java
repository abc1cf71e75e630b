package com.zentelio.android.reminder.presets;

import com.zentelio.android.reminder.presets.modules.AlarmPresetEditor;
import com.zentelio.android.views.advanced.AdvancedActivity;

/**
 * Preset editor that returns to the config editor of the owning subview when dismissed.
 */
final class SavingPresetEditor extends AlarmPresetEditor {
	
	private OpenSubViewClickListener p;
	
	SavingPresetEditor(OpenSubViewClickListener p, AdvancedActivity activity, Preset preset) {
		super(activity, preset);
		this.p = p;
	}	
	
	@Override
	public final void dismiss() {
		super.dismiss();
		// Runs after super.dismiss() so the preview is rebuilt once the edit is finished.
		p.subView.showConfigEditor();						
	}
}
