/*
 * Toggles the help master's child buttons: a click shows them when childrenVisible is false and
 * hides them otherwise.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnHelpMasterClickListener implements View.OnClickListener {
    private HelpMasterButton button;

    OnHelpMasterClickListener(HelpMasterButton helpmasterbutton) {
        button = helpmasterbutton;
    }

    public final void onClick(View v) {
        if (!button.childrenVisible) {
            button.showChildren();
        } else {
            button.hideChildren();
        }
    }
}
