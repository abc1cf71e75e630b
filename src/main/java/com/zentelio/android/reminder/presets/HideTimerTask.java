/*
 * Timer task whose run calls the widget's hide, which moves the view change back onto the UI
 * thread.
 */
package com.zentelio.android.reminder.presets;

import java.util.TimerTask;

final class HideTimerTask extends TimerTask {
    private PresetWidget widget;

    HideTimerTask(PresetWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        widget.hide();
        
    }
}
