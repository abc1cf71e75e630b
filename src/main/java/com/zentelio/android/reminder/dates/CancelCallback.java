/*
 * Forwards a dialog cancel event to the held DateEditorListener as a call to onCancel, whichever
 * dialog sent it.
 */
package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

final class CancelCallback implements DialogInterface.OnCancelListener {
    private final DateEditorListener listener;

    CancelCallback(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}
