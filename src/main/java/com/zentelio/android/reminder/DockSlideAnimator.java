package com.zentelio.android.reminder;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Controls which position has been selected and moves the dockSlider
 * according to the selected page index.
 */
public final class DockSlideAnimator {
	private final DockSlider dockSlider;

	public DockSlideAnimator(DockSlider dockSlider) {
		this.dockSlider = dockSlider;
	}

	private int lastPosition = -1;

	/**
	 * The animation starts at the offset of the previous position relative to the new one,
	 * measured in slider widths, and ends at zero; the first call starts from -1.
	 */
	public final void slideTo(int position) {
		dockSlider.setPosition(position);

		// With positions 0 then 2, the slider starts two of its own widths to the left and slides
		// right into place.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				lastPosition - position, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0);
		anim.setDuration(200);
		dockSlider.startAnimation(anim);
		lastPosition = position;
	}
}
