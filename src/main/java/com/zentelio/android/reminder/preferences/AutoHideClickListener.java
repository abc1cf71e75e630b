/*
 * Opens the auto-hide choice dialog on the owning preferences activity whenever its edit button is
 * clicked.
 */
package com.zentelio.android.reminder.preferences;

import android.view.View;

final class AutoHideClickListener implements View.OnClickListener {
	
	private TabPreferences parent;
	
	AutoHideClickListener(TabPreferences parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		parent.showAutoHideDialog();
	}
}
