/*
 * Image button inside a NumberPicker that ends the picker's auto-repeat when a press is released.
 * Release means touch or trackball up or cancel, or key up of DPAD center or Enter. The button's
 * own view id decides whether incrementing or decrementing stops. Every event is still passed on
 * to ImageButton, so normal click and long-click handling goes on.
 */
package com.zentelio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.zentelio.android.resourceids.WidgetIds;

public class NumberPickerButton extends ImageButton {

	private NumberPicker picker;
	
	public NumberPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * setPicker must have run before any release event arrives, since picker is dereferenced here;
	 * ids other than increment and decrement do nothing.
	 */
	private void stopRepeat() {
		if (WidgetIds.increment == getId()) picker.stopIncrementing();
		else if (WidgetIds.decrement == getId()) picker.stopDecrementing();
	}
	
	private void handleTouchUp(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL || 
				event.getAction() == MotionEvent.ACTION_UP) {
			stopRepeat();
		}
	}
	
	public final void setPicker(NumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			stopRepeat();
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouchUp(event);
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		handleTouchUp(event);
		
		return super.onTrackballEvent(event);
	}
}
