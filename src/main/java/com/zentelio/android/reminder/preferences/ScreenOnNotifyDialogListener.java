/*
 * Stores the clicked position of the screen-on notification dialog as the setting and redraws the
 * page-three texts.
 */
package com.zentelio.android.reminder.preferences;

import android.content.DialogInterface;

final class ScreenOnNotifyDialogListener  implements DialogInterface.OnClickListener {
	private TabPreferences parent;
	
	ScreenOnNotifyDialogListener(TabPreferences parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// The position itself is the stored value, so 0 and 1 follow the order of the dialog's
		// items.
		parent.prefs.edit().putInt("Preferences.NOTIFICATION_WHAT_TO_DO_WHEN_SCREEN_IS_ON",
			which).commit();
		
		parent.refreshNotificationTexts();
	}	
}
