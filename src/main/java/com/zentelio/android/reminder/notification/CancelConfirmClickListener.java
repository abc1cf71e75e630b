/*
 * Handles a confirmation dialog button by only cancelling the dialog; when its checkbox is ticked,
 * it also stores false under the confirm-on-skip preference key.
 */
package com.zentelio.android.reminder.notification;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class CancelConfirmClickListener implements DialogInterface.OnClickListener
{
    private final CheckBox checkBox;
    private NotificationDialog dialog;

    CancelConfirmClickListener(NotificationDialog dialog, CheckBox checkBox)
    {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.cancel();

        // commit() writes synchronously, so the choice is saved before onClick returns; an
        // unticked box leaves the setting unchanged.
        if (checkBox.isChecked())
            dialog.prefs.edit().putBoolean("Preferences.SHOW_CONFIRM_DIALOG_ON_DATE_SKIP", false).commit();
    }
}
