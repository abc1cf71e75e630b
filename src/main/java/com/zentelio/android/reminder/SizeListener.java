package com.zentelio.android.reminder;

/**
 * Lets a view follow the width of another view.
 */
public interface SizeListener {

    /**
     * Called with the followed view's new width.
     */
    public void onWidthChanged(int width);

}
