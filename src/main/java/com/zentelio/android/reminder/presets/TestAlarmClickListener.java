/*
 * Click handler for the test alarm button that decides by the editor's testAlarm field, so a
 * single button both starts and stops a test.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Toggles between cancelling a running test alarm and starting one.
 */
final class TestAlarmClickListener implements View.OnClickListener {
    private PresetEditor editor;

    TestAlarmClickListener(PresetEditor presetEditor)
    {
        editor = presetEditor;
    }

    @Override
    public final void onClick(View v)
    {
        if (editor.testAlarm != null)
            editor.testAlarm.cancel();
        else
            PresetEditor.startTestAlarm(editor);
    }
}
