/*
 * Handles the help dialog's Close button by cancelling whichever dialog delivered the click.
 */
package com.zentelio.android.reminder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	private HelpDialog helpDialog;

	CancelDialogListener(HelpDialog helpDialog)
	{
		this.helpDialog=helpDialog;
	}
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
