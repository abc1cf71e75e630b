/*
 * Turns each character typed into a NumberPicker's text field into a digit for
 * NumberPicker.appendDigit, then keeps the field itself empty.
 */
package com.zentelio.android.views;

import android.text.Editable;
import android.text.TextWatcher;

final class PickerTextWatcher implements TextWatcher {
    private NumberPicker picker;

    PickerTextWatcher(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Empty text is skipped, which also stops the setText call below from looping when it
        // fires this watcher again.
        if (editable.length() > 0) {
            // Only the last typed character is taken, as a digit
            int digit = "0123456789".indexOf(editable.subSequence(editable.length() - 1, editable.length()).toString());
            // A non-digit such as a letter gives -1 and is dropped, but the field is still
            // cleared.
            if (digit != -1) {
                NumberPicker.appendDigit(this.picker, digit);
            }
            this.picker.editText.setText("");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
