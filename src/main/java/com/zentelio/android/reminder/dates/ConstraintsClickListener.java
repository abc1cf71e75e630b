/*
 * Toggles whether the shared date model's repetition is constrained, recomputes the model in the
 * background, then refreshes the editor's interval units.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class ConstraintsClickListener implements View.OnClickListener {
	private DateTimeEditor _owner;

	ConstraintsClickListener(DateTimeEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v) {
		_owner.dateModel.setHasConstraints(!_owner.dateModel.isRepeatingConstrained());
		_owner.dateModel.refreshAsync();
		_owner.updateIntervalUnits();
	}
}
