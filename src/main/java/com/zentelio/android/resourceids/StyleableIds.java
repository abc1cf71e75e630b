/*
 * Attribute id arrays for obtainStyledAttributes; TypedArray indexes follow each array's order.
 */
package com.zentelio.android.resourceids;

/**
 * Attribute ids of the custom styleables.
 */
public final class StyleableIds {
    
	private static int[] allAttrs = new int[] {
		0x7f010000,
		0x7f010001,
		0x7f010002,
		0x7f010003,
		0x7f010004,
		0x7f010005,
		0x7f010006,
	};
	
    /**
     * DockIcon reads index 0 as label text and index 1 as icon.
     */
    public static final int[] dockIconAttrs = {    		
        0x7f010009, 0x7f01000a
    };
    public static final int[] helpButtonAttrs = {    		
        0x7f010007, 0x7f010008
    };
	
}
