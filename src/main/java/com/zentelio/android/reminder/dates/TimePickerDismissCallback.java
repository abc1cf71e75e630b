/*
 * Relays a dialog dismiss event to the held DateEditorListener through onDismiss, whatever dialog
 * it comes from.
 */
package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

final class TimePickerDismissCallback implements DialogInterface.OnDismissListener {
    private final DateEditorListener listener;

    TimePickerDismissCallback(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismiss();
    }
}
