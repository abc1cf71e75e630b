/*
 * Applies a repeat choice from the dialog to the group module. repeatType holds the unit that was
 * in use when the dialog opened, so a count is reset only when the unit changes.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.DialogInterface;

import com.zentelio.android.reminder.notification.TriggerMode;

final class RepeatChoiceListener implements DialogInterface.OnClickListener
{

	private final TriggerMode repeatType;
	private GroupEditor owner;

	RepeatChoiceListener(GroupEditor owner, TriggerMode r) {
		this.owner = owner;
		repeatType = r;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch(which)
		{
		case 0:
			owner.groupModule.setRepeatUnit(TriggerMode.TIMES);
			owner.groupModule.setRepeatCount(-1L);
			owner.updateRepeatText();
			break;
			
		case 1:
			owner.groupModule.setRepeatUnit(TriggerMode.TIMES);
			// The count is kept when the unit was already times; otherwise it starts at 1 before
			// the picker opens.
			if(repeatType != TriggerMode.TIMES) {
				owner.groupModule.setRepeatCount(1L);
			}
			owner.updateRepeatText();
			owner.showRepeatTimesPicker();
			break;
			
		case 2:
			owner.groupModule.setRepeatUnit(TriggerMode.MILLISECONDS);
			// A delay that is new or under a second is reset to 30000 ms; for example, 500 ms
			// becomes 30000, while 45000 ms already in milliseconds is kept.
			if(repeatType != TriggerMode.MILLISECONDS || owner.groupModule.getRepeatCount() < 1000L) {
				owner.groupModule.setRepeatCount(30000L);
			}
			owner.updateRepeatText();
			owner.showRepeatDelayPicker();
			break;
		}
	}
}
