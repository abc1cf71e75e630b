/*
 * Notified by Subview.dismiss when a subview leaves the stack.
 */
package com.zentelio.android.views.advanced;

public abstract interface SubviewFinishListener {

	public abstract void onFinished(Subview subview);
	
}
