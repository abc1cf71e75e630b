package com.zentelio.android.reminder.presets;

import com.zentelio.android.views.advanced.SubviewFinishListener;

/**
 * Told the id and title of a preset once it has been named.
 */
public interface PresetSelectionListener extends SubviewFinishListener {
    public void onPresetNamed(long presetId, String title);
}
