package com.zentelio.android.reminder.dates;

import android.view.View;

/**
 * Opens the times-of-day editor on the shared date model; TimesOfDayFinishListener gets the close.
 */
final class OpenTimesOfDayEditorListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenTimesOfDayEditorListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		TimesOfDayEditor editor = new TimesOfDayEditor(owner.getActivity(), new TimesOfDayFinishListener(this), owner.dateModel);
		owner.getActivity().showSubView(editor);
	}
}
