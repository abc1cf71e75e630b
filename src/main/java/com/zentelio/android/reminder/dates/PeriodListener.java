package com.zentelio.android.reminder.dates;

/**
 * Notified when a period row asks to be removed.
 */
public interface PeriodListener {
    void onPeriodRemoved(PeriodRow row);
}
