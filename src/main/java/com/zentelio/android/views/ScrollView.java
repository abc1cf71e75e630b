/*
 * ScrollView whose scrolling can be switched off with setScrollEnabled. While off, touch events
 * are returned unconsumed as false, and scrollBy and scrollTo do nothing. Scrolls asked for while
 * off are dropped, not deferred, so turning scrolling back on does not replay them.
 */
package com.zentelio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * A standard scrollview that can be temporarily disabled
 *
 */
public class ScrollView extends android.widget.ScrollView {

	/**
	 * Starts enabled, so the view behaves like a plain ScrollView until told otherwise.
	 */
	private boolean scrollEnabled = true;
		
	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		} else { 
			return super.onTouchEvent(ev);
		}
	}
	
	@Override
	public void scrollBy(int x, int y) {
		if (scrollEnabled) {
			super.scrollBy(x, y);
		}
	}
	
	@Override
	   public void scrollTo(int x, int y) {
		if (scrollEnabled) {
			super.scrollTo(x, y);
		}
	}
}
