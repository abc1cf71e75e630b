package com.zentelio.android.reminder.dates;

final class DateSelectionListener implements TimeCallback {
	private DateTimeEditor owner;
	DateSelectionListener(DateTimeEditor owner) {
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
