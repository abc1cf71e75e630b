/*
 * Opens a time picker for the offset of a new pre-alarm. The picker is preset to the offset last
 * saved in the general preferences and hands its result to a PreAlarmOffsetSetter.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zentelio.android.text.TimeSpan;
import com.zentelio.android.views.TimePickerDialog;

final class PreAlarmOffsetClickListener implements View.OnClickListener {
	private DateTimeEditor owner;
	PreAlarmOffsetClickListener(DateTimeEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		DateTimeEditor o = owner;
		SharedPreferences prefs = o.getContext().getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
		TimeSpan timeSpan = new TimeSpan();
		// When nothing is saved, the default is 60 * 5 * 1000 ms, which is five minutes, so the
		// picker opens at 0:05:00.
		timeSpan.fromMillis(prefs.getLong("last_prealarm_offset", 60* 5 * 1000));
		
		// The hour limit is raised to 999 so that offsets longer than a day can be entered;
		// seconds are shown, unlike in the time-of-day pickers.
		new TimePickerDialog(o.getContext(), new PreAlarmOffsetSetter(o, timeSpan, prefs), timeSpan.hours, timeSpan.minutes, timeSpan.seconds, true).setSecondsVisible(true).setMaxHour(999).show();
	}
}
