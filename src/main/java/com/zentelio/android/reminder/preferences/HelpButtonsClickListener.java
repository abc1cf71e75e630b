/*
 * Opens the help buttons choice dialog on the owning preferences activity when its edit button is
 * clicked.
 */
package com.zentelio.android.reminder.preferences;

import android.view.View;

final class HelpButtonsClickListener implements View.OnClickListener {
	
	private TabPreferences parent;
	
	HelpButtonsClickListener(TabPreferences parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.showHelpButtonsDialog();
	}
}
