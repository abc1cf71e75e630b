package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Switches the widget to its third view.
 */
final class SaveClickListener implements View.OnClickListener {

	private PresetWidget p;
	
	SaveClickListener(PresetWidget p)
	{
		this.p = p;
	}
	
	@Override
	public final void onClick(View v) {
		p.show3();
					
	}
}
