/*
 * A configure screen that reports the 4x2 widget size to its base.
 */
package com.zentelio.android.reminder.widget;

public class UpcomingDatesConfigure4x2 extends UpcomingDatesConfigure
{

	@Override
	public int getWidgetSize() {
		return Widget.SIZE_4x2;
	}

}
