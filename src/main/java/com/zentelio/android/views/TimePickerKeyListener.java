/*
 * Key handler the TimePicker sets on itself; returning false lets every key event continue to
 * default handling.
 */
package com.zentelio.android.views;

import android.view.KeyEvent;
import android.view.View;

final class TimePickerKeyListener implements View.OnKeyListener {
    private TimePicker picker;

    TimePickerKeyListener(TimePicker timePicker) {
        this.picker = timePicker;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }
}
