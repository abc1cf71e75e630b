package com.zentelio.android.views;

/**
 * Receives the number when the dialog is confirmed.
 */
public interface OnNumberSetListener {

    /**
     * @param n the number that was set
     */
    void onNumberSet(int n);
}
