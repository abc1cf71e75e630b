/*
 * Builds a debug listing of one date on a background thread. The listing is the start time
 * underlined to its own length, then at most 50 numbered upcoming alarm times. Each step publishes
 * the whole text built so far. onProgressUpdate then replaces the debug window's text with it on
 * the UI thread.
 */
package com.zentelio.android.reminder.dates;

import android.os.AsyncTask;

final class DateDumpTask extends AsyncTask {
    private DebugWindow window;
    private long dateId;

    public DateDumpTask(DebugWindow window, long dateId) {
        this.window = window;
        this.dateId = dateId;
    }


    @Override
    protected final  Object doInBackground(Object[] params) {
        String debuginfo = new String();
        ReminderDate date = new ReminderDate(window, dateId);

        debuginfo += " S  "+ DebugWindow.formatTime(window, date.getTime());
        // The header's length sets the length of both the top and the closing underline.
        int size = debuginfo.length();
        debuginfo += "\n";
        for (int i = 0; i < size; i++)
            debuginfo += "-";
        debuginfo += "\n";
        publishProgress(new String[]{debuginfo});
        // Iteration is reset and the next time computed before the loop starts reading
        // getNextTime.
        date.resetIteratedTime();
        date.computeNextTime();
        if (date.isScheduled()) {
            int alarms = 1;
            // Lists at most 50 upcoming alarms
            while (alarms < 51 && date.getNextTime() > 0) {
                // Numbers below 10 get a leading space so one- and two-digit entries line up, e.g.
                // " 9" above "10".
                debuginfo += ((alarms < 10) ? " " : "") + (alarms) + "  " + DebugWindow.formatTime(window, date.getNextTime()) + "\n";
                date.advanceIteratedTime();
                publishProgress(new String[]{debuginfo});
                alarms++;
            }

            // "..." marks a list cut at the cap while alarms remain; otherwise the closing
            // underline is drawn.
            if (date.getNextTime() > 0) {
                debuginfo += "...";
            }
            else {
                for (int i = 0; i < size; i++)
                    debuginfo += "-";
            }
            publishProgress(new String[]{debuginfo});
        }

        return null;
    }


    @Override
    protected final  void onProgressUpdate(Object[] debuginfo) {
        window.textView.setText(((String[]) debuginfo)[0]);
    }

}
