/*
 * Callbacks a NumberPicker sends its owner: value changes, stepping past either end, and requests
 * to move focus forward or back.
 */
package com.zentelio.android.views;

public interface NumberPickerListener {

    void onExceedMax(NumberPicker picker);

    void onPickerValueChanged(NumberPicker picker, int value);

    void onExceedMin(NumberPicker picker);

    void onPickerNext(NumberPicker picker);

    void onPickerPrevious(NumberPicker picker);
}
