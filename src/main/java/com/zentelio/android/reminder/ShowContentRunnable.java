package com.zentelio.android.reminder;

import android.view.View;

/**
 * Licensed or in trial: the purchase button leaves the dock (there is no ad view to remove).
 */
final class ShowContentRunnable implements Runnable {
    private final DockBar dockBar;

    ShowContentRunnable(Main main) {
        dockBar = main.dockBar;
    }

    public final void run() {
        // This touches a view, so it must run on the UI thread, where Main posts it.
        dockBar.purchaseButton.setVisibility(View.GONE);
    }
}
