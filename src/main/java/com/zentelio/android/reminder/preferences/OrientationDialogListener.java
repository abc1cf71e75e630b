/*
 * Stores the forced-portrait choice from the dialog, redraws the summaries and applies the
 * orientation to the activity at once.
 */
package com.zentelio.android.reminder.preferences;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

final class OrientationDialogListener implements DialogInterface.OnClickListener {
	
	private TabPreferences parent;

	OrientationDialogListener(TabPreferences parent){
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	// Position 1 means not forced, so false; any other position means forced portrait.
    	boolean portrait = (which==1) ? false : true;
    	
    	parent.prefs.edit().putBoolean("Preferences.FORCE_SCREEN_PORTRAIT", portrait).commit();
    	parent.refreshSummaries();
    	// Takes effect without a restart: portrait locks the screen, otherwise the sensor decides
    	// the rotation.
    	parent.setRequestedOrientation(portrait 
    			? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 
    			: ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
}
