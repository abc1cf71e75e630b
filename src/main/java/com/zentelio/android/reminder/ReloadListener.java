package com.zentelio.android.reminder;

import android.view.animation.Animation;

final class ReloadListener implements Animation.AnimationListener
{
	private DockBar owner;

	ReloadListener(DockBar remindDroid)
	{
		owner=remindDroid;
	}
	/**
	 * Once the animation ends, the slider is reset before the dock visibility is updated.
	 */
	public final void onAnimationEnd(Animation paramAnimation)
	{
		DockBar.resetSlider(owner);
		owner.updateVisibility();
	}
	public final void onAnimationRepeat(Animation paramAnimation) {}
	public final void onAnimationStart(Animation paramAnimation) {}
}
