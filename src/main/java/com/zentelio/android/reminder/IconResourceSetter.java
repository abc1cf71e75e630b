package com.zentelio.android.reminder;

/**
 * Lets a view take a drawable resource id for its icon.
 */
public interface IconResourceSetter {

    public void setIconResource(int resId);

}
