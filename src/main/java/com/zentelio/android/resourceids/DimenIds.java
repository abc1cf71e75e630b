package com.zentelio.android.resourceids;

/**
 * Resource ids of spacing values.
 */
public final class DimenIds {

    public static final int spacingSmall = 0x7f070004;
    /**
     * Unlike the drawables, these ids are not in name order, because spacingLarge has the lower
     * value.
     */
    public static final int spacingLarge = 0x7f070003;
}
