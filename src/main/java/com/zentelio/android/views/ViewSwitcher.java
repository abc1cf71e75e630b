package com.zentelio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * ViewSwitcher that replaces its content with a given view.
 * It holds at most two views: the previously shown one and the new one.
 */
public class ViewSwitcher extends android.widget.ViewSwitcher {

	/**
	 * Notified of animation start and end; may be null.
	 */
	private AnimationListener listener;

	public ViewSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        
    }
	
	/**
	 * Set the current content of this view. This method removes
	 * all children, keeps the currently displayed view and switches
	 * to the one you passed to this method.
	 * @param newView the view you want to be displayed
	 */
    public final void setCurrentChild( View newView ) {
        
    	// Reads the currently displayed child before removeAllViews clears it.
    	View currentView = this.getCurrentView();
    	
        // The same view is ignored, which also covers both views being null.
        if(newView ==currentView) {
        	return;        
        } else {
        	// After this call at most two children remain: the old view at index 0 and the new
        	// view at index 1.
        	this.removeAllViews();
            if(newView != null) {
            	// Re-adding the old view lets the switch to child 1 animate from it to the new view.
            	// Without a previous view the new one is simply shown.
            	if(currentView != null) {
            		this.addView(currentView);
	                this.addView(newView);
	                this.setDisplayedChild(1);
            	} else {
            		this.addView(newView);
            	}
            }
        }
    }
	
    /**
     * Set your listener to this view to be notified of
     * animation events such as animation start or animation end.
     * @param animationListener the listener to register to this view
     */
	public final void setAnimationListener(AnimationListener animationListener) {
		this.listener = animationListener;
	}
	
	/**
	 * Any exception from adding a child is logged and swallowed, so setCurrentChild may leave the
	 * switcher with fewer children.
	 */
	@Override
	public void addView(View child) {
		try{
			super.addView(child);
		} catch (Exception e) {
			// Failures are logged and otherwise ignored
			Log.e("com.zentelio.android.lib","ViewSwitcher: Failed to show new view");
		}
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(listener != null) {
			listener.onAnimationEnded();
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if(listener != null) {
			listener.onAnimationStarted();
		}
	}
}
