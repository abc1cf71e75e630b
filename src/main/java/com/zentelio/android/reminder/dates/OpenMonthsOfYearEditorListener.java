/*
 * On click, builds a months-of-year editor over the owner's shared date model, gives it a finish
 * listener holding this listener, and shows it as a subview.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class OpenMonthsOfYearEditorListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenMonthsOfYearEditorListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		MonthsOfYearEditor editor = new MonthsOfYearEditor(owner.getActivity(), new MonthsOfYearFinishListener(this), owner.dateModel);
		owner.getActivity().showSubView(editor);
	}
}
