/*
 * On click, builds a periods editor over the owner's shared date model, gives it an
 * EditorFinishedListener holding this listener, and shows it as a subview.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class OpenPeriodsEditorListener implements View.OnClickListener {
	final DateTimeEditor owner;

	OpenPeriodsEditorListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override public final void onClick(View view) {
		PeriodsEditor editor = new PeriodsEditor(owner.getActivity(), new EditorFinishedListener(this), owner.dateModel);
		owner.getActivity().showSubView(editor);
	}
}
