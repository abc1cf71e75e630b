/*
 * Converts a picked hours, minutes and seconds value into milliseconds and sets it as the owning
 * module's pause period.
 */
package com.zentelio.android.reminder.presets.modules;

import com.zentelio.android.views.OnTimeSetListener;

final class PausePeriodListener implements OnTimeSetListener {
	private PauseModule owner;

	PausePeriodListener(PauseModule owner) {
		this.owner = owner;
	}

	@Override
	public final void onTimeSet(int hours, int minutes, int seconds) {
		// For example, 1 h 2 min 3 s gives (1×60+2)×60+3 = 3723 s, times 1000 = 3723000 ms.
		final long millis = (((((hours * 60) + minutes) * 60) + seconds) * 1000);
		owner.setPeriod(millis);
	}

}
