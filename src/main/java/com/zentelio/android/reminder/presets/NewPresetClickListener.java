package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Hides the widget, then asks the owner for a new preset, if an owner is set.
 */
final class NewPresetClickListener implements View.OnClickListener {

	private PresetWidget p;

	NewPresetClickListener(PresetWidget p)
	{
		this.p = p;
	}

	@Override
	public final void onClick(View v) {
		// Hidden first; the request carries no id, unlike edit and duplicate.
		p.hide();
		if(p.listener != null)
		{
			p.listener.onNewPresetRequested();
		}
	}
}
