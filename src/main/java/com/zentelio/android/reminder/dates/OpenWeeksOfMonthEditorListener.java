/*
 * On click, builds a weeks-of-month editor over the owner's shared date model, gives it a finish
 * listener holding this listener, and shows it as a subview.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class OpenWeeksOfMonthEditorListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenWeeksOfMonthEditorListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		WeeksOfMonthEditor editor = new WeeksOfMonthEditor(owner.getActivity(), new WeeksOfMonthFinishListener(this), owner.dateModel);
		owner.getActivity().showSubView(editor);
	}
}
