package com.zentelio.android.reminder.presets.modules;

import com.zentelio.android.views.OnNumberSetListener;

final class ValueChangeListener implements OnNumberSetListener
{
	private GroupEditor owner;

	ValueChangeListener(GroupEditor owner) {
		this.owner = owner;
	}

	public final void onNumberSet(int number) {
		// The picked number is stored as given, as a count of repeats.
		owner.groupModule.setRepeatCount(number);
		owner.updateRepeatText();
	}
}
