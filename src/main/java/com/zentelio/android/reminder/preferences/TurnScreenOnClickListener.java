/*
 * Opens the dialog that chooses what happens when the screen is turned on, when its edit button is
 * clicked.
 */
package com.zentelio.android.reminder.preferences;

import android.view.View;

final class TurnScreenOnClickListener implements View.OnClickListener {
	
	private TabPreferences parent;

	TurnScreenOnClickListener(TabPreferences parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		parent.showTurnScreenOnDialog();
	}
}
