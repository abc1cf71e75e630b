package com.zentelio.android.views;

/**
 * Reported by the DatePicker for each change; DatePickerDialog treats the month as 1-based.
 */
public interface OnDateChangedListener {

    /**
     * @param year current year
     * @param month current month
     * @param day current day
     */
    void onDateChanged(int year, int month, int day);
}
