/*
 * Holds one allowed span of a day in fractional hours, e.g. 7.5 for 7:30.
 */
package com.zentelio.android.reminder.dates;

public final class TimeRange {
    public TimeRange(double from, double to) {
        startHour = from;
        endHour =to;
    }
    public double startHour;
    public double endHour;
}
