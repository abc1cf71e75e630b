/*
 * Runs the date's recalculateAndSave on a background thread; it takes no parameters and returns
 * null.
 */
package com.zentelio.android.reminder.dates;

import android.os.AsyncTask;

final class DateSaveTask extends AsyncTask {

    private ReminderDate date;

    DateSaveTask(ReminderDate date) {
        this.date = date;
    }

    @Override
    protected final  Object doInBackground(Object[] params) {
        date.recalculateAndSave();
        return null;
    }

}
