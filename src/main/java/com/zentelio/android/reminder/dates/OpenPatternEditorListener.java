package com.zentelio.android.reminder.dates;

import android.view.View;

/**
 * Opens the pattern editor on the shared date model; PatternFinishListener gets the close.
 */
final class OpenPatternEditorListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenPatternEditorListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		PatternEditor editor = new PatternEditor(owner.getActivity(), new PatternFinishListener(this), owner.dateModel);
		owner.getActivity().showSubView(editor);
	}
}
