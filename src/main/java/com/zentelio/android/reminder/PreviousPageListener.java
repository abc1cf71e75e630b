/*
 * Moves the help dialog back one page, clamped to firstPage..lastPage so it never goes before the
 * first page, then redraws.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class PreviousPageListener implements View.OnClickListener {
	private HelpDialog helpDialog;

	PreviousPageListener(HelpDialog helpDialog)
	{
		this.helpDialog=helpDialog;
	}

	public final void onClick(View v)
	{
		helpDialog.page=Math.min(Math.max(helpDialog.page - 1,helpDialog.firstPage), helpDialog.lastPage);
		helpDialog.updateView();
	}
}
