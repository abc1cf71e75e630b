/*
 * Click handler that only asks the preset editor to show its turning-on dialog.
 */
package com.zentelio.android.reminder.presets;

import android.view.View;

final class TurningOnEditClickListener implements View.OnClickListener {
    private PresetEditor subView;

    TurningOnEditClickListener(PresetEditor subView) {
        this.subView = subView;
    }

    public final void onClick(View v) {
        
        subView.showTurningOnDialog();
    }
}
