package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Opens the preset picker of the widget.
 */
final class TestClickListener implements View.OnClickListener {
	private PresetWidget p;
	TestClickListener(PresetWidget p)
	{
		this.p = p;
	}
	@Override
	public final void onClick(View v) {
		PresetWidget.openPresetPicker(p);
	}
}
