/*
 * Records its own height in a static field and logs it each time its size changes. Because the
 * field is static, all instances share it, so the value is whichever instance was resized last.
 */
package com.zentelio.android.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class DockbarFrameLayout extends RelativeLayout {
	
	private static int dockbarHeight = 0;
	
	public DockbarFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		
		DockbarFrameLayout.dockbarHeight = h;
		Log.d("RemindDroid", "Updated dockbar height to " + DockbarFrameLayout.dockbarHeight);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
}
