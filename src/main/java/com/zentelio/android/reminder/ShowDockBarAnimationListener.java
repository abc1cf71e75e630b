/*
 * Ends the dock's show slide: it keeps the bar visible and posts a DockbarBackgroundRunnable to
 * the view's message queue. It then clears animating and calls updateVisibility, so a hide asked
 * for during the slide is carried out now.
 */
package com.zentelio.android.reminder;

import android.view.View;
import android.view.animation.Animation;

final class ShowDockBarAnimationListener implements Animation.AnimationListener {

    final DockBar dockBar;

    ShowDockBarAnimationListener(DockBar dockbar) {
        dockBar = dockbar;
    }

    public final void onAnimationEnd(Animation animation) {
        dockBar.view.setVisibility(View.VISIBLE);
        dockBar.view.post(new DockbarBackgroundRunnable(this));

        // Must come before updateVisibility, which returns at once while animating is true.
        dockBar.animating = false;
        dockBar.updateVisibility();
    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationStart(Animation animation) {

    }
}
