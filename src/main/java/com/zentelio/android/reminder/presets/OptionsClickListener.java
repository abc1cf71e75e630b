package com.zentelio.android.reminder.presets;

import android.view.View;

final class OptionsClickListener implements View.OnClickListener {
    private PresetEditor subView;

    OptionsClickListener(PresetEditor subView) {
        this.subView = subView;
    }

    public final void onClick(View v) {
        
        subView.showScreenOnDialog();
    }
}
