/*
 * Stores a reported timestamp as the model's end of repetition, starts a refresh, then redraws the
 * until views, exactly as UntilDateListener does.
 */
package com.zentelio.android.reminder.dates;

final class UntilTimeListener implements TimeCallback {
	private DateTimeEditor owner;
	UntilTimeListener(DateTimeEditor owner) {
		this.owner = owner;
	}
	@Override
	public final void onTimeChanged(long millis) {
		owner.dateModel.setRepeatingEnd(millis);
		owner.dateModel.refreshAsync();
		owner.updateUntilViews();
	}
}
