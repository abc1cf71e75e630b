/*
 * Gathers view ids from the library's R class under the names the picker code uses. Some names
 * differ from their ids: editText is R.id.picker_input and amPmButton is R.id.ampm_button.
 */
package com.zentelio.android.resourceids;

import com.zentelio.android.R;

/**
 * View ids in the library layouts.
 */
public final class WidgetIds {

    /**
     * The plus and minus buttons of a number picker.
     */
    public static final int increment = R.id.increment;
    public static final int decrement = R.id.decrement;
    public static final int editText = R.id.picker_input;
    public static final int valueSwitcher = R.id.value_switcher;
    public static final int dayPicker = R.id.day_picker;
    public static final int monthPicker = R.id.month_picker;
    public static final int yearPicker = R.id.year_picker;
    public static final int pickerLayout = R.id.picker_layout;
    public static final int numberPicker = R.id.number_picker;
    /**
     * The hours, minutes and seconds containers each have a matching picker id in the next three
     * constants.
     */
    public static final int hoursContainer = R.id.hours_container;
    public static final int minutesContainer = R.id.minutes_container;
    public static final int secondsContainer = R.id.seconds_container;
    public static final int hourPicker = R.id.hour_picker;
    public static final int minutePicker = R.id.minute_picker;
    public static final int secondPicker = R.id.second_picker;
    public static final int amPmButton = R.id.ampm_button;
    public static final int datePicker = R.id.date_picker;
    public static final int timePicker = R.id.time_picker;
    public static final int titleText = R.id.title_text;
}
