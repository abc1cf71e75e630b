package com.zentelio.android.reminder.dates;

final class ReminderRepeatDateListener implements TimeCallback {
	private DateTimeEditor owner;
	ReminderRepeatDateListener(DateTimeEditor owner) {
		this.owner = owner;
	}
	@Override
	public final void onTimeChanged(long millis) {
		// Stores the picked time as the end of repetition and refreshes the until views.
		owner.dateModel.setRepeatingEnd(millis);
		owner.dateModel.refreshAsync();
		owner.updateUntilViews();
	}
}
