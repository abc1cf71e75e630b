/*
 * Holder for one public, mutable ViewGroup reference.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.ViewGroup;

public final class ViewHolder {
	public ViewGroup viewGroup;

}
