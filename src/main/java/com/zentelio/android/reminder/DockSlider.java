package com.zentelio.android.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DockSlider extends ImageView implements SizeListener {

	private int fraction;
	private int[] margins = new int[4];

	public DockSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}
	
	private void applyMargins() {
	    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) getLayoutParams();
	    // The left margin is fraction times the slider's own width, so fraction counts in steps of
	    // one slider width. For example, fraction 2 with a 40px width gives an 80px margin.
	    margins[0] = fraction * getMeasuredWidth();
		linearParams.setMargins(margins[0], margins[1], margins[2], margins[3]); //set MarginLeft
		setLayoutParams(linearParams);
	}
	
	@Override
	public final void onWidthChanged(int width) {
		  
	    // Zero or negative widths are ignored.
	    if (width > 0) {
	    	
	    	RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) getLayoutParams();
	    	linearParams.width = width;
			setLayoutParams(linearParams);
	    }
	}
	
	public final void setFraction(int d) {
		this.fraction = d;
		applyMargins();		
	}
	

	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The margin depends on the width, so it is recomputed whenever the width changes.
		if (w != oldw) applyMargins();
	}
}
