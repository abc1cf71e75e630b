package com.zentelio.android.reminder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	private HelpDialog helpDialog;

	CancelDialogListener(HelpDialog exitAlert)
	{
		this.helpDialog=exitAlert;
	}
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// Only closes the dialog and makes no other change.
		dialog.cancel();
	}
}
