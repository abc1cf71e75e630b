package com.zentelio.android.views;

/**
 * Receives the final time when the dialog is confirmed.
 */
public interface OnTimeSetListener {

    /**
     * @param hour the hour that was set
     * @param minute the minute that was set
     * @param second the second that was set
     */
    void onTimeSet(int hour, int minute, int second);
}
