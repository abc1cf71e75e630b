/*
 * Maps the chosen dialog row to a processing mode: row 0 is parallel and any other row is
 * sequential. It then refreshes the mode text and closes the dialog.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.DialogInterface;

final class ModeChoiceListener implements DialogInterface.OnClickListener
{
	private GroupEditor owner;

	ModeChoiceListener(GroupEditor owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch(which)
		{
		case 0:
			owner.groupModule.setMode(ProcessMode.PARALLEL);
			break;
			
		case 1:
		default:
			owner.groupModule.setMode(ProcessMode.SEQUENTIAL);
		}
		owner.updateModeText();
		dialog.dismiss();
	}
}
