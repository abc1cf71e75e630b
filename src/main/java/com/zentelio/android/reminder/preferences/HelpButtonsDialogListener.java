/*
 * Stores whether help buttons are shown, as chosen in the single-choice dialog, then redraws the
 * summary texts.
 */
package com.zentelio.android.reminder.preferences;

import android.content.DialogInterface;

final class HelpButtonsDialogListener implements DialogInterface.OnClickListener {
	
	private TabPreferences parent;
	
	HelpButtonsDialogListener(TabPreferences parent){
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	// Position 1 stores false and any other position stores true, the reverse of the b ? 0 : 1
    	// preselection.
    	boolean b = (which==1) ? false : true;
    	parent.prefs.edit().putBoolean("Preferences.SHOW_HELP_BUTTONS", b).commit();
    	parent.refreshSummaries();
	}
}
