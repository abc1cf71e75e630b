/*
 * Relays a dialog cancel event to the held DateEditorListener by calling its onCancel, whatever
 * dialog sent it.
 */
package com.zentelio.android.reminder.dates;

import android.content.DialogInterface;

final class TimePickerCancelCallback implements DialogInterface.OnCancelListener {
    private final DateEditorListener listener;

    TimePickerCancelCallback(final DateEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}
