/*
 * Takes a new start timestamp, stores it in the editor's date model, starts a refresh, then
 * updates the date button.
 */
package com.zentelio.android.reminder.dates;

final class StartDateListener implements TimeCallback {
	private DateTimeEditor owner;
	StartDateListener(DateTimeEditor owner) {
		this.owner = owner;
	}
	@Override
	public final void onTimeChanged(long millis) {
		owner.dateModel.setTime(millis);
		owner.dateModel.refreshAsync();
		owner.updateDateButton();
	}
}
