package com.zentelio.android.reminder;

import android.view.animation.Animation;

/**
 * Listener for the dock's hide animation; only its end matters, start and repeat do nothing.
 */
final class HideDockBarAnimationListener implements Animation.AnimationListener
{
	private DockBar owner;

	HideDockBarAnimationListener(DockBar remindDroid)
	{
		owner=remindDroid;
	}
	/**
	 * Once the animation ends, the hide slide is ended before the dock visibility is updated.
	 */
	public final void onAnimationEnd(Animation paramAnimation)
	{
		DockBar.endHideAnimation(owner);
		owner.updateVisibility();
	}
	public final void onAnimationRepeat(Animation paramAnimation) {}
	public final void onAnimationStart(Animation paramAnimation) {}
}
