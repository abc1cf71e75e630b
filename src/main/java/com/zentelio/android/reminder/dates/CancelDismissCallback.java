/*
 * Forwards a dialog cancel to the held DateEditorListener as onCancel and then onDismiss, in that
 * order, ignoring which dialog sent it.
 */
package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

final class CancelDismissCallback implements DialogInterface.OnCancelListener {
    private final DateEditorListener listener;

    CancelDismissCallback(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
        listener.onDismiss();
    }
}
