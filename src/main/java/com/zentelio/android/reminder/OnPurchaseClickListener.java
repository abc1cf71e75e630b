/*
 * Passes a purchase-button click to the dock's listener; when no listener is set the click is
 * ignored.
 */
package com.zentelio.android.reminder;

import android.view.View;

final class OnPurchaseClickListener implements View.OnClickListener {
    private DockBar dockBar;

    OnPurchaseClickListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onClick(View v) {
        if (dockBar.listener != null)
            dockBar.listener.onPurchaseClicked();
    }
}
