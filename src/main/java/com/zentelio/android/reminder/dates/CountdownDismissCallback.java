/*
 * Passes a dialog dismiss event on to the held DateEditorListener as a call to onDismiss, ignoring
 * the dialog itself.
 */
package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

final class CountdownDismissCallback implements DialogInterface.OnDismissListener {
    private final DateEditorListener listener;

    CountdownDismissCallback(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismiss();
    }
}
