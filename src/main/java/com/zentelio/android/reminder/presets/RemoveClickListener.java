package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Hides the widget, then tells the owner a removal was requested, if an owner is set.
 */
final class RemoveClickListener implements View.OnClickListener {

	private PresetWidget p;

	RemoveClickListener(PresetWidget p)
	{
		this.p = p;
	}

	@Override
	public final void onClick(View v) {
		p.hide();
		if(p.listener != null)
		{
			p.listener.onRemoveRequested();
		}
	}
}
