/*
 * Provider for the 4x2 upcoming-dates widget, giving its base its own class and size.
 */
package com.zentelio.android.reminder.widget;

public class UpcomingDatesProvider4x2 extends UpcomingDatesProvider
{

	@Override
	public Class getWidgetProviderClass() {
		return UpcomingDatesProvider4x2.class;
	}

	@Override
	public int getWidgetSize() {
		return Widget.SIZE_4x2;
	}
}
