/*
 * Moves the widget's more button during a slide animation: it gets a left margin of twice its
 * measured width when the animation starts, and the margin is cleared when it ends.
 */
package com.zentelio.android.reminder.presets;

import android.widget.LinearLayout;

import com.zentelio.android.views.AnimationListener;

final class WidgetSlideListener implements AnimationListener {

	private PresetWidget p;

	WidgetSlideListener(PresetWidget p)
	{
		this.p = p;
	}
	
	@Override
	public final void onAnimationStarted() 
	{
		LinearLayout.LayoutParams params;
		params = (LinearLayout.LayoutParams) p.moreButton.getLayoutParams();        
	    // For example, a button measured at 40 px gets an 80 px left margin.
	    params.setMargins(p.moreButton.getMeasuredWidth() * 2, 0, 0, 0);  
	    p.moreButton.setLayoutParams(params);
	}

	@Override
	public final void onAnimationEnded() 
	{
		LinearLayout.LayoutParams params;
		params = (LinearLayout.LayoutParams) p.moreButton.getLayoutParams();        
	    params.setMargins(0, 0, 0, 0);
	    p.moreButton.setLayoutParams(params);
	}
}
