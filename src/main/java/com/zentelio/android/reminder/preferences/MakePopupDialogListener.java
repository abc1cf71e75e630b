/*
 * Stores the make-popup choice from the single-choice dialog and redraws only the popup row on the
 * second page.
 */
package com.zentelio.android.reminder.preferences;

import android.content.DialogInterface;

final class MakePopupDialogListener implements DialogInterface.OnClickListener {
	
	private TabPreferences parent;
	
	MakePopupDialogListener(TabPreferences parent){
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	// Position 1 stores false and any other position stores true, mirroring the preselection
    	// in showMakePopupDialog.
    	boolean b = (which==1) ?  false : true;
    	parent.prefs.edit().putBoolean("Preferences.MAKE_POPUP", b).commit();
    	parent.refreshMakePopupText();
	}
}
