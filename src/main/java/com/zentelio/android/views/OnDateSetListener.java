package com.zentelio.android.views;

/**
 * Receives the final date when the dialog is confirmed.
 */
public interface OnDateSetListener {

    /**
     * @param year the current year
     * @param month current month
     * @param day the current day
     */
    void onDateSet(int year, int month, int day);
}
