/*
 * A ViewSwitcher subclass with only a layout-inflation constructor; AdvancedActivity finds it by
 * the layout id advanced_switcher.
 */
package com.zentelio.android.views.advanced;

import android.content.Context;
import android.util.AttributeSet;

import com.zentelio.android.views.ViewSwitcher;

public class AdvancedSwitcher extends ViewSwitcher
{
	public AdvancedSwitcher(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}	
}
