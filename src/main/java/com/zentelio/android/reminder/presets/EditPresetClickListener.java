/*
 * Hides the preset widget, then passes its preset id to the owner's edit callback when an owner is
 * registered.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

final class EditPresetClickListener implements View.OnClickListener {
	private PresetWidget p;
	EditPresetClickListener(PresetWidget p)
	{
		this.p = p;
	}
	@Override
	public final void onClick(View v) {
		p.hide();
		if(p.listener != null)
		{
			p.listener.onEditRequested(p.presetId);
		}
	}
}
