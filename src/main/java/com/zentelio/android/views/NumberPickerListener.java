package com.zentelio.android.views;

/**
 * Callbacks a NumberPicker sends to its owner.
 */
public interface NumberPickerListener {

    void onPickerSelected(NumberPicker picker);

    void onPickerValueChanged(NumberPicker picker, int value);

    void onPickerFocused(NumberPicker picker);

    void onPickerNext(NumberPicker picker);

    void onPickerPrevious(NumberPicker picker);
}
