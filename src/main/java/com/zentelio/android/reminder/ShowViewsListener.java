/*
 * When an animation ends, hides the dock bar's extra-icons container and every child in it. If
 * views were given, it then makes just those views visible and fades the container back in over
 * 300 ms. With null views the container stays hidden.
 */
package com.zentelio.android.reminder;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShowViewsListener implements Animation.AnimationListener {
	private DockBar owner;
	private final View[] views;

	ShowViewsListener(DockBar remindDroid, View[] views) {
		this.owner = remindDroid;
		this.views = views;
	}

	public final void onAnimationStart(Animation paramAnimation) {
	}

	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	public final void onAnimationEnd(Animation paramAnimation) {
		owner.extraIcons.setVisibility(View.GONE);

		// Every child is hidden first so that only the views passed in reappear.
		for (int i = 0; i < owner.extraIcons.getChildCount(); i++)
			owner.extraIcons.getChildAt(i).setVisibility(View.GONE);

		if (views != null) {
			for (int i = 0; i < views.length; i++)
				views[i].setVisibility(View.VISIBLE);

			Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
			fadeIn.setDuration(300);
			owner.extraIcons.startAnimation(fadeIn);
			owner.extraIcons.setVisibility(View.VISIBLE);
		}
	}
}
