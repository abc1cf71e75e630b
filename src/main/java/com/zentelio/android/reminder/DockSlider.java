package com.zentelio.android.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DockSlider extends ImageView implements SizeListener {

	private int position;
	private int[] margins = new int[4];

	public DockSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}
	
	private void applyMargins() {
	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
	    // The left margin is position times the slider's own width, so position counts in steps of
	    // one slider width. For example, position 2 with a 40px width gives an 80px margin.
	    margins[0] = position * getMeasuredWidth();
		layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]); //set MarginLeft
		setLayoutParams(layoutParams);
	}
	
	@Override
	public final void onWidthChanged(int width) {
		  
	    // Zero or negative widths are ignored.
	    if (width > 0) {
	    	
	    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
	    	layoutParams.width = width;
			setLayoutParams(layoutParams);
	    }
	}
	
	public final void setPosition(int position) {
		this.position = position;
		applyMargins();		
	}
	

	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The margin depends on the width, so it is recomputed whenever the width changes.
		if (w != oldw) applyMargins();
	}
}
