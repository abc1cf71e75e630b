/*
 * Provider for the 4x1 upcoming-dates widget, giving its base its own class and size.
 */
package com.zentelio.android.reminder.widget;

public class UpcomingDatesProvider4x1 extends UpcomingDatesProvider
{
	@Override
	public Class getWidgetProviderClass() {
		return UpcomingDatesProvider4x1.class;
	}

	@Override
	public int getWidgetSize() {
		return Widget.SIZE_4x1;
	}
}
