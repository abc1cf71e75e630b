/*
 * Declares an empty final class with no fields or methods.
 */
package com.zentelio.android.resourceids;

public final class PlaceholderIds {
}
