package com.zentelio.android.reminder.presets;

import com.zentelio.android.views.advanced.SubviewFinishListener;

/**
 * Told the id and title of a preset once it has been picked from the list.
 */
public interface PresetSelectionListener extends SubviewFinishListener {
    public void onPresetChosen(long presetId, String title);
}
