package com.zentelio.android.reminder.dates;

/**
 * Same as StartDateListener, except that it refreshes the time button instead.
 */
final class StartTimeListener implements TimeCallback {
	private DateTimeEditor owner;
	StartTimeListener(DateTimeEditor owner) {
		this.owner = owner;
	}
	@Override
	public final void onTimeChanged(long millis) {
		// Stores the picked time as the reminder time and updates the time button.
		owner.dateModel.setTime(millis);
		owner.dateModel.refreshAsync();
		owner.updateTimeButton();
	}
}
