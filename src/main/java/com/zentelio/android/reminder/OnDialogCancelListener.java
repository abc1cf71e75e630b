/*
 * Cancels the dialog whichever button was pressed; which is not read, so any button this is set on
 * acts as cancel.
 */
package com.zentelio.android.reminder;

import android.content.DialogInterface;

final class OnDialogCancelListener implements DialogInterface.OnClickListener {

    private HelpButton button;

    OnDialogCancelListener(HelpButton helpbutton) {
        button = helpbutton;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
