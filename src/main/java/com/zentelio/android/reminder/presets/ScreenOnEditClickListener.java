/*
 * Click handler that only asks the preset editor to show its screen-on dialog.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

final class ScreenOnEditClickListener implements View.OnClickListener {
    private PresetEditor subView;

    ScreenOnEditClickListener(PresetEditor subView) {
        this.subView = subView;
    }

    public final void onClick(View v) {
        
        subView.showScreenOnDialog();
    }
}
