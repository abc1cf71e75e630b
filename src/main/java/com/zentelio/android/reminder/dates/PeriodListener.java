package com.zentelio.android.reminder.dates;

/**
 * Notified when a period row changes.
 */
public interface PeriodListener {
    void onPeriodChanged(PeriodRow row);
}
