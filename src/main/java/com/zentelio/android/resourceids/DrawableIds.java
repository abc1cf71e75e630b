/*
 * Drawable resource ids for the dock icon background and the help icon's normal, pressed and off
 * states.
 */
package com.zentelio.android.resourceids;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

    public static final int dockIconBackground = 0x7f020046;
    public static final int helpIcon = 0x7f02007d;
    public static final int helpIconPressed = 0x7f02007e;
    public static final int helpIconOff = 0x7f02007f;
}
