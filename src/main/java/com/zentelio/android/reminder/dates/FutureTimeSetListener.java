/*
 * Applies a picked time of day to the shared Calendar and moves it forward one day at a time until
 * it is no longer in the past. It then stores the time in the reminder, refreshes it and notifies
 * the listener when one is set.
 */
package com.zentelio.android.reminder.dates;

import java.util.Calendar;

import com.zentelio.android.views.OnTimeSetListener;

final class FutureTimeSetListener implements OnTimeSetListener {

    private final Calendar calendar;
    private final ReminderDate reminder;
    private final DateEditorListener listener;

    FutureTimeSetListener(final Calendar cal, final ReminderDate reminder, final DateEditorListener listener) {
        calendar = cal;
        this.reminder = reminder;
        this.listener = listener;
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute, int second) {
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        // E.g. at 18:00, picking 09:00 moves the date on to 09:00 tomorrow.
        while(calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        reminder.setTime(calendar.getTimeInMillis());
        reminder.refreshAsync();

        if (listener != null) listener.onDateSet();
    }
}
