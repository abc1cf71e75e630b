/*
 * Callbacks for the start and end of a view switch animation.
 */
package com.zentelio.android.views;

public interface AnimationListener {

	void onAnimationStarted();

	void onAnimationEnded();

}
