/*
 * Cancels the dialog whichever button was pressed; which is not read, so any button this is set on
 * acts as cancel.
 */
package com.zentelio.android.reminder;

import android.content.DialogInterface;

final class OnMainDialogCancelListener implements DialogInterface.OnClickListener {
    private Main main;

    OnMainDialogCancelListener(Main mainActivity) {
        main = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
