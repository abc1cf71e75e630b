/*
 * Negative-button handler that TimePickerDialog installs; its onClick adds no work, so
 * AlertDialog's usual dismiss on button press applies.
 */
package com.zentelio.android.views;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private TimePickerDialog dialog;

    CancelClickListener(TimePickerDialog timePickerDialog) {
        this.dialog = timePickerDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
