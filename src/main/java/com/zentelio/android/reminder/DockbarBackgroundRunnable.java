package com.zentelio.android.reminder;

/**
 * Gives the dock its normal background back after the show slide, which used the solid one.
 */
final class DockbarBackgroundRunnable implements Runnable {
    private final ShowDockBarAnimationListener owner;

    DockbarBackgroundRunnable(ShowDockBarAnimationListener listener) {
        owner = listener;
    }

    public final void run() {
        // The dock is read through the listener when this runs, not when the runnable is built.
        owner.dockBar.view.setBackgroundResource(R.drawable.dockbar_background);
    }
}
