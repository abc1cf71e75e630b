package com.zentelio.android.views;

/**
 * Receives every intermediate change while the picker is edited.
 */
public interface OnTimeChangedListener {

    /**
     * @param hour the current hour
     * @param minute the current minute
     * @param second the current second
     */
    void onTimeChanged(int hour, int minute, int second);
}
