/*
 * Passes a dialog cancel event on to the held DateEditorListener as a call to onCancel, ignoring
 * the dialog itself.
 */
package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

final class CountdownCancelCallback implements DialogInterface.OnCancelListener {
    private final DateEditorListener listener;

    CountdownCancelCallback(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}
