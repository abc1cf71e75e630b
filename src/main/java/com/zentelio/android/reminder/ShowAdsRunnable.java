package com.zentelio.android.reminder;

/**
 * Stand-in for the ad SDK, which isn't part of this app: no ad view is shown. Shows the dock's
 * purchase button once the extra icons' fade (300 ms) is over.
 */
final class ShowAdsRunnable implements Runnable {
    final DockBar dockBar;

    ShowAdsRunnable(Main main) {
        dockBar = main.dockBar;
    }

    public final void run() {
        // The 1000 ms delay must stay above the 300 ms fade.
        dockBar.view.postDelayed(new DelayedRefreshTask(this), 1000);
    }
}
