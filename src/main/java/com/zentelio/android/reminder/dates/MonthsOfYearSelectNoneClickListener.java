/*
 * Click listener for the "none" button; it calls MonthsOfYearEditor.selectNone, which leaves only
 * the first month selected.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class MonthsOfYearSelectNoneClickListener implements View.OnClickListener {
    private MonthsOfYearEditor editor;

    MonthsOfYearSelectNoneClickListener(MonthsOfYearEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        MonthsOfYearEditor.selectNone(editor);
    }
}
