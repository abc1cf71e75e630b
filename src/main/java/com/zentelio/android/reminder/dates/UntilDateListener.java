/*
 * Takes a reported timestamp, stores it as the model's end of repetition, starts a refresh, then
 * redraws the editor's until views.
 */
package com.zentelio.android.reminder.dates;

final class UntilDateListener implements TimeCallback {
	private DateTimeEditor owner;
	UntilDateListener(DateTimeEditor owner) {
		this.owner = owner;
	}
	@Override
	public final void onTimeChanged(long millis) {
		owner.dateModel.setRepeatingEnd(millis);
		owner.dateModel.refreshAsync();
		owner.updateUntilViews();
	}
}
