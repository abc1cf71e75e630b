/*
 * Activity started for a result: it shows a preset picking dialog and returns the chosen preset's
 * id and title. onCreate sets RESULT_CANCELED first, so closing the dialog without a choice
 * (onFinished) reports a cancel, while onPresetChosen replaces this with RESULT_OK and the extras
 * before finishing.
 */
package com.zentelio.android.reminder.alarmdroid;

import android.content.Intent;
import android.os.Bundle;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.presets.PickPresetDialog;
import com.zentelio.android.reminder.presets.PresetSelectionListener;
import com.zentelio.android.views.advanced.EmptyAdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

/**
 * <p>
 * Activity for picking presets.
 * </p>
 */
public class PresetPicker extends EmptyAdvancedActivity implements PresetSelectionListener {
	
	/* Id of the preselected preset, or -1.  */
	private long presetId;

	@Override
	public final void onPresetChosen(long id, String title) {
		// Uses the same extra keys for the preset id and title that AlarmDroidService reads.
		this.setResult(RESULT_OK, 
						new Intent()
							.putExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_ID", id)
							.putExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_TITLE", title));
		this.finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSwitcher().setBackgroundResource(R.drawable.main_background);
		this.enableAnimation(false);
		this.setResult(RESULT_CANCELED);
		// Is -1 when the caller sends no id; the dialog receives it as the preselected preset.
		this.presetId = this.getIntent().getLongExtra("com.zentelio.android.reminder.alarmdroid.EXTRA_PRESET_ID", -1L);
		this.showSubView(new PickPresetDialog(this, this, this.presetId));
	}

	@Override
	public void onFinished(Subview subview) {
		this.finish();
	}
}
