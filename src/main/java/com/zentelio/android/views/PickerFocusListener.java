/*
 * Ties a NumberPicker's editing mode to the focus of the view it is registered on: gaining focus
 * starts editing, and losing focus stops it.
 */
package com.zentelio.android.views;

import android.view.View;

final class PickerFocusListener implements View.OnFocusChangeListener {
    private NumberPicker picker;

    PickerFocusListener(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.picker.startEditing();
        } else {
            this.picker.stopEditing();
        }
    }
}
