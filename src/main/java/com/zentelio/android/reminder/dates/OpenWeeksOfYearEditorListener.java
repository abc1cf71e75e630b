/*
 * On click, builds a weeks-of-year editor over the owner's shared date model, gives it a
 * PickerFinishedListener holding this listener, and shows it as a subview.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class OpenWeeksOfYearEditorListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenWeeksOfYearEditorListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		WeeksOfYearEditor editor = new WeeksOfYearEditor(owner.getActivity(), new PickerFinishedListener(this), owner.dateModel);
		owner.getActivity().showSubView(editor);
	}
}
