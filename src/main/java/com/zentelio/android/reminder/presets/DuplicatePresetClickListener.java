package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Hides the widget, then asks the owner to duplicate the widget's preset, if an owner is set.
 */
final class DuplicatePresetClickListener implements View.OnClickListener {
	private PresetWidget widget;
	DuplicatePresetClickListener(PresetWidget widget)
	{
		this.widget = widget;
	}
	@Override
	public final void onClick(View v) {
		// Hides before notifying, and hides even when no listener is set.
		widget.hide();
		if(widget.listener != null)
		{
			widget.listener.onDuplicateRequested(widget.presetId);
		}
	}
}
