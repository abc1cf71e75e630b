/*
 * Runs off the UI thread after the editor closes. It recalculates and saves the edited date, then
 * deletes the date when its status is 0.
 */
package com.zentelio.android.reminder.dates;

import android.os.AsyncTask;

final class RecalculateTask extends AsyncTask {
    private DateTimeEditor editor;

    RecalculateTask(DateTimeEditor ed) {
        this.editor = ed;
    }

    @Override
    protected Object doInBackground(Object ... v) {
        editor.dateModel.recalculateAndSave();
        if (editor.dateModel.getStatus() == 0) {
            editor.dateModel.deleteDate();
        }

        return null;
    }
}
