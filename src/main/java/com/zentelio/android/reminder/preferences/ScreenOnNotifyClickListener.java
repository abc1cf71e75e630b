/*
 * Opens the dialog that chooses what a notification does while the screen is on, when its edit
 * button is clicked.
 */
package com.zentelio.android.reminder.preferences;

import android.view.View;

final class ScreenOnNotifyClickListener implements View.OnClickListener {
	
	private TabPreferences parent;

	ScreenOnNotifyClickListener(TabPreferences parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		parent.showScreenOnNotifyDialog();
	}
}
