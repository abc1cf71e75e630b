package com.zentelio.android.reminder.presets;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private PresetEditor subView;

    ReloadClickListener(PresetEditor subView) {
        this.subView = subView;
    }

    public final void onClick(View v) {
        
        subView.showTurningOnDialog();
    }
}
