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
		// The dialog is dismissed first, so the follow-up picker opened below does not stack on
		// it.
		dialog.dismiss();
		switch(which)
		{
		case 0:
			owner.module.setRepeatUnit(TriggerMode.TIMES);
			// Choice 0 stores -1 as the repeat count.
			owner.module.setRepeatCount(-1L);
			owner.updateRepeatText();
			break;
			
		case 1:
			owner.module.setRepeatUnit(TriggerMode.TIMES);
			// A count of repeats is kept only if the unit was already repeats; otherwise it
			// restarts at 1.
			if(repeatType != TriggerMode.TIMES) {
				owner.module.setRepeatCount(1L);
			}
			owner.updateRepeatText();
			GroupEditor.updateRepeatUnit(owner);
			break;
			
		case 2:
			owner.module.setRepeatUnit(TriggerMode.MILLISECONDS);
			// An interval is kept only if it was already in milliseconds and at least one second;
			// otherwise it resets to 30000 (30 s).
			if(repeatType != TriggerMode.MILLISECONDS || owner.module.getRepeatCount() < 1000L) {
				owner.module.setRepeatCount(30000L);
			}
			owner.updateRepeatText();
			GroupEditor.updateRepeatMillis(owner);
			break;
		}
	}
}
