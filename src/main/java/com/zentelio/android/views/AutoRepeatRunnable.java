package com.zentelio.android.views;

/**
 * Steps the value by one per tick while incrementing or decrementing is set, and reschedules
 * itself after animationDuration.
 */
final class AutoRepeatRunnable implements Runnable {
    private NumberPicker picker;

    AutoRepeatRunnable(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    @Override
    public final void run() {
        // Once both flags are cleared the runnable stops rescheduling itself.
        if (this.picker.incrementing) {
            this.picker.setValue(this.picker.value + 1, true);
            this.picker.handler.postDelayed(this, this.picker.animationDuration);
        } else if (this.picker.decrementing) {
            this.picker.setValue(this.picker.value - 1, true);
            this.picker.handler.postDelayed(this, this.picker.animationDuration);
        }
    }
}
