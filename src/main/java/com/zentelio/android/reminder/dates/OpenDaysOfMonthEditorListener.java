/*
 * On click, builds a days-of-month editor over the owner's shared date model, gives it a finish
 * listener holding this listener, and shows it as a subview.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class OpenDaysOfMonthEditorListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenDaysOfMonthEditorListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		DaysOfMonthEditor editor = new DaysOfMonthEditor(owner.getActivity(), new DaysOfMonthFinishListener(this), owner.dateModel);
		owner.getActivity().showSubView(editor);
	}
}
