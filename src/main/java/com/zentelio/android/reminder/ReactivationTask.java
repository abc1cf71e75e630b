/*
 * Refreshes every stored date whose status is above zero off the UI thread, then reschedules the
 * next alarm. All ids are first read into dateIds and the cursor is closed before any ReminderDate
 * is built, so no cursor stays open while the dates refresh. onPreExecute and onPostExecute run on
 * the UI thread and raise and lower the static ReactivationHandler.updateInProgress flag around
 * the work.
 */
package com.zentelio.android.reminder;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.widget.WidgetProvider;

import java.util.Vector;

final class ReactivationTask extends AsyncTask {

    private final Context context;
    private Vector dateIds;
    private ReactivationHandler handler;

    public ReactivationTask(ReactivationHandler reactivationHandler, Context c) {
        super();
        handler = reactivationHandler;
        context = c;
        dateIds = new Vector();
    }

    protected final Object doInBackground(Object... args0) {
        // load dates
        Cursor c = ReminderDb.queryDistinct(context, "dates", new String[]{"_id"}, "status>0", null, null);
        // A null cursor skips loading, but the alarm is still updated below.
        if (c != null) {
            // On an empty result the cursor counts as after the last row, so the loop body never
            // runs.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                dateIds.add(Long.valueOf(c.getLong(c.getColumnIndex(android.provider.BaseColumns._ID))));
                c.moveToNext();
            }
            c.close();
        }

        // update dates
        for (int x = 0; x < dateIds.size(); x++) {
            ReminderDate de = new ReminderDate(context, ((Long) dateIds.get(x)).longValue());
            de.refreshIfScheduled();
        }

        // update next alarm
        WidgetProvider.updateAlarmManager(context);

        return null;
    }

    protected final void onPostExecute(Object obj) {
        ReactivationHandler.updateInProgress = false;
        super.onPostExecute(obj);
    }

    protected final void onPreExecute() {
        ReactivationHandler.updateInProgress = true;
        super.onPreExecute();
    }

}
