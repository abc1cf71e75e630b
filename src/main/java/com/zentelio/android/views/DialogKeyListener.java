/*
 * Key handler for TimePickerDialog. On key release, left and right D-pad keys move editing between
 * the time columns, Enter submits the dialog, and Delete clears the column being edited.
 */
package com.zentelio.android.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private TimePickerDialog dialog;

    DialogKeyListener(TimePickerDialog timePickerDialog) {
        this.dialog = timePickerDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (keyEvent.getAction()) {
            // Acting only on release runs each command once per key press.
            case KeyEvent.ACTION_UP: {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        this.dialog.timePicker.focusNext();
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        this.dialog.timePicker.focusPrevious();
                        break;
                    }
                    case KeyEvent.KEYCODE_ENTER: {
                        this.dialog.submit();
                        break;
                    }
                    case KeyEvent.KEYCODE_DEL: {
                        this.dialog.timePicker.clearCurrent();
                        break;
                    }
                }
            }
        }
        // This check runs for press and release alike. The four D-pad arrows are consumed, so the
        // dialog's default focus movement does not act on them; Enter, Delete and all other keys
        // return false and still reach default handling.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                return true;
            }
        }
        return false;
    }
}
