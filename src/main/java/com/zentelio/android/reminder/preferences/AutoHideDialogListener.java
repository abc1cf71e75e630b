/*
 * Stores the auto-hide choice made in the single-choice dialog, then redraws the activity's
 * summary texts.
 */
package com.zentelio.android.reminder.preferences;

import android.content.DialogInterface;

final class AutoHideDialogListener implements DialogInterface.OnClickListener {
	private TabPreferences parent;
	
	AutoHideDialogListener(TabPreferences parent){
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	// Position 1 stores false and any other position stores true, the reverse of the b ? 0 : 1
    	// preselection in showAutoHideDialog.
    	boolean b = (which==1) ?  false : true;
    	parent.prefs.edit().putBoolean("Preferences.DOCKBAR_AUTO_HIDE", b).commit();
    	parent.refreshSummaries();
	}
}
