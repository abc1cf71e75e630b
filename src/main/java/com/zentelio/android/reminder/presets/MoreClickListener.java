package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Switches the widget to its three buttons.
 */
final class MoreClickListener implements View.OnClickListener {

	/**
	 * Does not hide the widget or notify its listener.
	 */
	private PresetWidget p;
	
	MoreClickListener(PresetWidget p)
	{
		this.p = p;
	}
	
	@Override
	public final void onClick(View v) {
		p.showThreeButtons();
					
	}
}
