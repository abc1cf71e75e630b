/*
 * On click, builds a days-of-week dialog over the owner's shared date model, gives it a finish
 * listener holding this listener, and shows it as a subview.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class OpenDaysSubViewListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenDaysSubViewListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		DaysOfWeekDialog dialog = new DaysOfWeekDialog(owner.getActivity(), new DaysOfWeekFinishListener(this), owner.dateModel);
		owner.getActivity().showSubView(dialog);
	}
}
