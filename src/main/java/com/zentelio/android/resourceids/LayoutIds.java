/*
 * Gathers six layout ids from the library's R class under short names: the number, date and time
 * pickers, each with its dialog form. Callers name the layouts through these constants.
 */
package com.zentelio.android.resourceids;

import com.zentelio.android.R;

/**
 * Layout resource ids of the library views.
 */
public final class LayoutIds {

    public static final int numberPicker = R.layout.number_picker;
    public static final int datePicker = R.layout.date_picker;
    public static final int timePicker = R.layout.time_picker;
    public static final int numberPickerDialog = R.layout.number_picker_dialog;
    public static final int datePickerDialog = R.layout.date_picker_dialog;
    public static final int timePickerDialog = R.layout.time_picker_dialog;
}
