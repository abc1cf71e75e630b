/*
 * Passes each tap to the static PresetWidget.openPresetPicker with the widget given at
 * construction, ignoring the clicked view.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Opens the preset picker of the widget.
 */
final class PickPresetClickListener implements View.OnClickListener {
	private PresetWidget widget;
	PickPresetClickListener(PresetWidget widget)
	{
		this.widget = widget;
	}
	@Override
	public final void onClick(View v) {
		PresetWidget.openPresetPicker(widget);
	}
}
