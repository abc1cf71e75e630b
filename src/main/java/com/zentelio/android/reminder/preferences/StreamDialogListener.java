/*
 * Stores the audio stream chosen in the stream dialog and redraws the summary texts.
 */
package com.zentelio.android.reminder.preferences;

import android.content.DialogInterface;
import android.util.Log;

final class StreamDialogListener implements DialogInterface.OnClickListener {
	
	private TabPreferences parent;
	/**
	 * The array showStreamDialog built, in the order of the dialog's entries.
	 */
	private final int[] values;
	
	StreamDialogListener(TabPreferences parent, int[] values){
		this.parent = parent;
		this.values = values;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which indexes values, so what is logged and stored is an AudioManager stream constant,
		// not the list position.
		Log.d("RemindDroid", "Selected stream #"+values[which]);
    	dialog.dismiss();
    	parent.prefs.edit().putInt("Preferences.STREAM", values[which]).commit();
    	parent.refreshSummaries();		
	}
}
