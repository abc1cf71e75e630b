/*
 * Runnable posted to the flipper's view thread that switches the widget back to its more button.
 */
package com.zentelio.android.reminder.presets;

final class ShowMoreButtonRunnable implements Runnable {
    private PresetWidget widget;

    ShowMoreButtonRunnable(PresetWidget widget) {
        this.widget = widget;
    }

    public final void run() {
        widget.flipper.setCurrentChild(widget.moreButton);
        
    }
}
