/*
 * Adds a new time-of-day row to the owning editor's row list, then redraws all rows so the new one
 * appears.
 */
package com.zentelio.android.reminder.dates;

import android.view.View;

final class AddTimeOfDayClickListener implements View.OnClickListener {
	private TimesOfDayEditor _owner;

	AddTimeOfDayClickListener(TimesOfDayEditor owner) {
		_owner = owner;
	}

	@Override public final void onClick(View v)
	{
		_owner.rows.add(new TimeOfDayRow(_owner.getContext(), _owner.rowListener, 9.5, 16));
		_owner.refreshRows();
	}
}
