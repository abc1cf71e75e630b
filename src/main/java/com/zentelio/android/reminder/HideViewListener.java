/*
 * Animation listener that sets its view to GONE once the animation ends, so the hidden view no
 * longer takes layout space. Start and repeat events are ignored.
 */
package com.zentelio.android.reminder;

import android.view.View;
import android.view.animation.Animation;

final class HideViewListener implements Animation.AnimationListener {
	private final View view;
	private DockBar owner;

	HideViewListener(DockBar remindDroid, View view) {
		this.owner = remindDroid;
		this.view = view;
	}
	public final void onAnimationStart(Animation paramAnimation) {}

	public final void onAnimationRepeat(Animation paramAnimation) {}

	public final void onAnimationEnd(Animation paramAnimation) {
		view.setVisibility(View.GONE);
	}
}
