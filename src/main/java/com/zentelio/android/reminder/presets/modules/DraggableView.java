/*
 * Moves one view between a LinearLayout and a floating window while it is dragged. setView must
 * come first, since every other step works on that view. onDragStart lifts the view out of its
 * layout into a window at the touch point, onDragMove moves that window, and onDragEnd puts the
 * view back into a layout. detach removes the view from whichever of the two holds it. Touches on
 * the view go to the TouchHandler that was set, so the handler drives this sequence.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class DraggableView implements View.OnTouchListener {

	private ViewGroup parent;
	private View view;

	private Context context;
	private TouchHandler touchHandler;
	private WindowManager windowManager;
	private android.view.WindowManager.LayoutParams windowParams;
	private LinearLayout.LayoutParams linearParams;
	private WindowManager attachedWindow;

	/**
	 * Shared by every instance: it is set true by any onDragStart and false by any onDragEnd.
	 */
	private static boolean floating = false;

	public DraggableView(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		// Top-left gravity makes x and y offsets from the top-left corner, and the no-limits flag
		// lets the window extend past the screen edges.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public final Context getContext() {
		return context;
	}

	public void onDragStart(float x, float y) {
		floating = true;
		// The floating window copies the view's current laid-out size, so the dragged copy matches
		// what was on screen.
		windowParams.height = view.getHeight();
		windowParams.width = view.getWidth();
		windowParams.x = (int) x;
		windowParams.y = (int) y;

		// A view can have only one parent, so it must leave its layout before the window manager
		// can add it.
		detach();
		try {
			windowManager.addView(view, windowParams);
			attachedWindow = windowManager;
		} catch (Exception e) {
			Log.e("RemindDroid", "Failed to attach this Draggable to the WindowManager", e);
		}
	}

	public final void setView(View view) {
		this.view = view;
		this.view.setOnTouchListener(this);
	}

	public final void addTo(LinearLayout layout) {
		detach();
		if (layout != null) {
			try {
				layout.addView(view, linearParams);
				view.setOnTouchListener(this);
				parent = layout;
			} catch (Exception e) {
				Log.e("RemindDroid", "Failed to attach this Draggable to a layout", e);
			}
		}
	}

	public void onDragEnd(LinearLayout layout, int index) {
		floating = false;
		// An index inside the current child range inserts the view there; any other index, such as
		// 3 with three children, appends it via addTo.
		if (index >= 0 && index < layout.getChildCount()) {
			detach();
			if (layout != null) {
				try {
					layout.addView(view, index, linearParams);
					view.setOnTouchListener(this);
					parent = layout;
				} catch (Exception e) {
					Log.e("RemindDroid", "Failed to attach this Draggable to a layout", e);
				}
			}
		} else {
			addTo(layout);
		}
	}

	public final void setTouchHandler(TouchHandler touchHandler) {
		this.touchHandler = touchHandler;
	}

	public final View getView() {
		return view;
	}

	public final void onDragMove(float x, float y) {
		if (attachedWindow != null) {
			// Once the view lives in the window, its layout params are the window params, so
			// changing x and y there moves the floating view.
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
			params.x = (int) x;
			params.y = (int) y;
			this.windowManager.updateViewLayout(view, params);
		}
	}

	/**
	 * Removes the view from its layout or its window and clears that reference, so a later add
	 * starts from an unattached view; with no view set it only logs.
	 */
	public final void detach() {
		if (view == null) {
			Log.e("RemindDroid", "Failed to detach view: View not initialized");
			return;
		}
		if (parent != null) {
			parent.removeView(view);
			parent = null;
		}
		if (attachedWindow != null) {
			attachedWindow.removeViewImmediate(view);
			attachedWindow = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (touchHandler != null) {
			return touchHandler.onTouchItem(this, event);
		} else {
			return false;
		}
	}
}
