package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

/**
 * Passes the dismiss event straight to the listener, which must be non-null.
 */
final class DismissCallbackAlt implements DialogInterface.OnDismissListener {
    private final DateEditorListener listener;

    DismissCallbackAlt(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismiss();
    }
}
