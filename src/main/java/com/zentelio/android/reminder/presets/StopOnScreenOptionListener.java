package com.zentelio.android.reminder.presets;

import android.content.DialogInterface;

/**
 * Sets the stop-on-screen option. The row index minus 1 gives the stored
 * value: row 0 is -1 ("use default").
 */
final class StopOnScreenOptionListener implements DialogInterface.OnClickListener {

	private PresetEditor es;
	
	StopOnScreenOptionListener(PresetEditor es)
	{
		this.es = es;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();											
		// Same minus-one shift as the screen-on option, e.g. row 3 is stored as 2.
		es.preset.setStopOnScreenOption(which - 1);
		es.updateTurningOnText();
	}
}
