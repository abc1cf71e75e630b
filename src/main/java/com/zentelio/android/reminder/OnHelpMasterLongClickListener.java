/*
 * A long press only opens the children; returning false when they already show leaves the press
 * unconsumed for other handling.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnHelpMasterLongClickListener implements View.OnLongClickListener {
    private HelpMasterButton button;

    OnHelpMasterLongClickListener(HelpMasterButton helpmasterbutton) {
        button = helpmasterbutton;
    }

    public final boolean onLongClick(View v) {
        if (!button.childrenVisible) {
            button.showChildren();
            return true;
        }
        return false;
    }
}
