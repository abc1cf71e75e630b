/*
 * Builds the bottom-to-top gradient behind the color seek bar, where a hue fraction is scaled to
 * degrees and drawn from a darker to a lighter shade.
 */
package com.zentelio.android.reminder.reminders;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class HueGradientDrawable extends GradientDrawable {
	private static float startSaturation = 0.6f;
	private static float startValue = 0.4f;
	private static float endSaturation = 0.6f;
	private static float endValue = 0.6f;

	private 	HueGradientDrawable(float hsvHue) {
        super(Orientation.BOTTOM_TOP, new int[] { Color.HSVToColor(new float[]{hsvHue*360.0f,startSaturation,startValue}),
        		Color.HSVToColor(new float[]{hsvHue*360.0f,endSaturation,endValue})
        });
	}
	private 	HueGradientDrawable() {		
        super(Orientation.BOTTOM_TOP, new int[] { 0xFF555555,
        		0xFF666666
        });
	}
	/**
	 * Zero or a negative hue gives the fixed grey gradient, e.g. 0.5 gives 180 degrees, running
	 * from value 0.4 to 0.6 at saturation 0.6.
	 */
	public static HueGradientDrawable create(float hsvHue) {
		if(hsvHue>0)
			return new HueGradientDrawable(hsvHue);
		else
			return new HueGradientDrawable();
	}
}
