/*
 * Click handler for the TimePicker's AM/PM button. It moves the picker's stored 24-hour hour
 * across noon, flips isAm, relabels the button and notifies the time listener.
 */
package com.zentelio.android.views;

import android.view.View;

final class AmPmToggleListener implements View.OnClickListener {
    private TimePicker picker;

    AmPmToggleListener(TimePicker timePicker) {
        this.picker = timePicker;
    }

    @Override
    public final void onClick(View view) {
        // Going to PM, 9 becomes 21; going back to AM, 21 becomes 9.
        if (this.picker.isAm) {
            if (this.picker.hour < 12) {
                this.picker.hour += 12;
            }
        } else if (this.picker.hour >= 12) {
            this.picker.hour -= 12;
        }
        this.picker.isAm = !this.picker.isAm;
        this.picker.amPmButton.setText(this.picker.isAm ? this.picker.amString : this.picker.pmString);
        this.picker.notifyListener();
    }
}
