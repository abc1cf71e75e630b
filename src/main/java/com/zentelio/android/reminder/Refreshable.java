/*
 * Declares reset and refresh operations for implementing components to define.
 */
package com.zentelio.android.reminder;

public interface Refreshable {
	abstract void reset();
	abstract void refresh();
}
