/*
 * Key handler for a NumberPicker that consumes nothing; returning false passes every key event on
 * to default handling.
 */
package com.zentelio.android.views;

import android.view.KeyEvent;
import android.view.View;

final class PickerKeyListener implements View.OnKeyListener {
    
    private NumberPicker picker;

    PickerKeyListener(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }
}
