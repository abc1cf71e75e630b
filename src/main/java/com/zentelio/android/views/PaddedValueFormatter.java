/*
 * Formats an int zero-padded to at least width digits, reusing one StringBuilder-backed Formatter
 * across calls.
 */
package com.zentelio.android.views;

import java.util.Formatter;

final class PaddedValueFormatter implements ValueFormatter {
    private Formatter formatter;
    private Object[] args;
    private StringBuilder builder;
    private final int width;

    PaddedValueFormatter(int width) {
        this.width = width;
        this.builder = new StringBuilder();
        this.formatter = new Formatter(this.builder);
        this.args = new Object[1];
    }

    @Override
    public final String format(int value) {
        this.args[0] = value;
        // The builder is emptied first because the Formatter appends to it; with width 2, 7 gives
        // 07 and 123 stays 123.
        this.builder.delete(0, this.builder.length());
        this.formatter.format("%0" + this.width + "d", this.args);
        return this.formatter.toString();
    }
}
