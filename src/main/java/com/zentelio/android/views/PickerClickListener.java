/*
 * Click handler for a NumberPicker. A click on an already focused text field starts editing;
 * otherwise the field is asked to take focus.
 */
package com.zentelio.android.views;

import android.view.View;

final class PickerClickListener implements View.OnClickListener {
    
	private NumberPicker picker;

    PickerClickListener(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    @Override
    public final void onClick(View view) {
        if (picker.editText.isFocused()) {
            picker.startEditing();
        } else {
            picker.editText.requestFocus();
        }
    }
}
