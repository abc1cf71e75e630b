/*
 * Relays a dialog dismiss event to the held DateEditorListener by calling its onDismiss, whatever
 * dialog sent it.
 */
package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

final class DismissCallback implements DialogInterface.OnDismissListener {
    private final DateEditorListener listener;

    DismissCallback(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismiss();
    }
}
