/*
 * Turns a picker's int value into its displayed text.
 */
package com.zentelio.android.views;

public interface ValueFormatter {

    public abstract String format(int value);
}
