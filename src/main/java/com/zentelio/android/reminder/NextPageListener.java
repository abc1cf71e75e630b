/*
 * Moves the help dialog forward one page, clamped to firstPage..lastPage so clicks on the last
 * page change nothing, then redraws.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class NextPageListener implements View.OnClickListener
{
	private HelpDialog helpDialog;

	NextPageListener(HelpDialog helpDialog)
	{
		this.helpDialog=helpDialog;
	}

	public final void onClick(View v)
	{
		helpDialog.page=Math.min(Math.max(helpDialog.page + 1, helpDialog.firstPage), helpDialog.lastPage);
		helpDialog.updateView();
	}
}
