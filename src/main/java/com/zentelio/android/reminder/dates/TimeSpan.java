/*
 * Mutable pair of from and to values; PeriodsEditor builds one row per span.
 */
package com.zentelio.android.reminder.dates;

public final class TimeSpan {
    public long from;
    public long to;

    public TimeSpan(long from, long to) {
        this.from = from;
        this.to = to;
    }
}
