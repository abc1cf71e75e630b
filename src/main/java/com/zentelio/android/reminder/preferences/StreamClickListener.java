/*
 * Opens the audio stream choice dialog on the owning preferences activity when its edit button is
 * clicked.
 */
package com.zentelio.android.reminder.preferences;

import android.view.View;

final class StreamClickListener implements View.OnClickListener {
	
	private TabPreferences parent;
	
	StreamClickListener(TabPreferences parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.showStreamDialog();
	}
}
