package com.zentelio.android.reminder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.android.resourceids.StyleableIds;

public class DockIcon extends RelativeLayout  {

    private final TextView label;
	private final ImageView icon;
	private SizeListener sizeListener;	
	
	public DockIcon(Context context, AttributeSet attrs) {
		super(context, attrs);  
		
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.dockicon, this, true);
	    label = (TextView) findViewById(R.id.dockicon_text);  
	    icon = (ImageView) findViewById(R.id.dockicon_icon);

	    
	    // The attributes are read by index in the order of StyleableIds.dockIconAttrs.
	    TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.dockIconAttrs);

	    // Retrieve the values from the TypedArray and apply them where necessary.
	    String text = a.getString(0);
	    if (text != null) {
	        label.setText(text);
	    }
	    Drawable iconDrawable = a.getDrawable(1);
	    if (iconDrawable != null) {
	        icon.setImageDrawable(iconDrawable);
	    }
	    a.recycle();
	}
        
    public final void setIconResource(int r) {
    	icon.setImageResource(r);
    }
    
    public final void setSizeListener(SizeListener s) {
    	this.sizeListener = s;
    }
    
    public final void setLabelVisible(boolean visible) {
    	label.setVisibility(visible ? View.VISIBLE : View.GONE);    			
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// The new width is passed to the listener, and DockSlider uses it as its own width.
    	if (this.sizeListener != null) this.sizeListener.onWidthChanged(w);
    }
}
