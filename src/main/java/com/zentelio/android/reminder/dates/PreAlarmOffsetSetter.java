/*
 * Turns a picked hours, minutes and seconds value into a millisecond offset. It creates a PreAlarm
 * with that offset for the date being edited, then saves the offset as the preset for the next
 * pick.
 */
package com.zentelio.android.reminder.dates;

import android.content.SharedPreferences;

import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.text.TimeSpan;
import com.zentelio.android.views.OnTimeSetListener;

final class PreAlarmOffsetSetter implements OnTimeSetListener {
	private DateTimeEditor owner;
	private final TimeSpan offset; 
	private final SharedPreferences prefs;
	
	PreAlarmOffsetSetter(DateTimeEditor owner, TimeSpan offset, SharedPreferences prefs) {
		this.owner = owner;
		this.offset = offset;
		this.prefs = prefs;
	}
	@Override
	public final void onTimeSet(int hours, int minutes, int seconds) {
		offset.hours = hours;
		offset.minutes = minutes;
		offset.seconds = seconds;
		// Milliseconds are cleared, so the offset holds only the picked fields and no leftover
		// from the saved value.
		offset.millis = 0;
		long offsetMs = offset.toMillis();
						
		new PreAlarm(owner.getContext(), owner.dateModel.getId(), 0, offsetMs);
		
		// commit writes synchronously. PreAlarmOffsetClickListener reads this key to preset its
		// next picker.
		prefs.edit().putLong("last_prealarm_offset", offsetMs).commit();
	}
}
