/*
 * Handles a pick in the screen-on option dialog by storing it on the editor's preset and
 * refreshing the text the editor shows.
 */
package com.zentelio.android.reminder.presets;

import android.content.DialogInterface;

final class ScreenOnOptionListener implements DialogInterface.OnClickListener {

    private PresetEditor editor;

    ScreenOnOptionListener(PresetEditor presetEditor)
    {
        this.editor = presetEditor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The stored value is one below the item position, so item 0 becomes -1.
        editor.preset.setScreenOnOption(which-1);
        editor.updateScreenOnText();
    }
}
