/*
 * Turns date-editor events into an action on the notification dialog. Only a completed date choice
 * does anything: it dismisses the dialog held by the LaterClickListener and ends its notification.
 */
package com.zentelio.android.reminder.notification;

import com.zentelio.android.reminder.dates.DateEditorListener;

final class DateSetListener implements DateEditorListener {

    private LaterClickListener clickListener;

    DateSetListener(LaterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCancel() {
        // NOOP
    }

    @Override
    public final void onDateSet() {
        clickListener.dialog.dismissAndFinish();
    }

    @Override
    public final void onDismiss() {
        // NOOP
    }
}
