/*
 * Negative-button handler for DatePickerDialog that cancels the dialog, so any registered
 * OnCancelListener runs and no date is reported.
 */
package com.zentelio.android.views;

import android.content.DialogInterface;

final class DatePickerCancelListener implements DialogInterface.OnClickListener {
    private DatePickerDialog dialog;

    DatePickerCancelListener(DatePickerDialog datePickerDialog) {
        this.dialog = datePickerDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.cancel();
    }
}
