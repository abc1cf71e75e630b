/*
 * Splits a duration into hours, minutes, seconds and milliseconds and converts between that form
 * and total milliseconds; hours are not capped.
 */
package com.zentelio.android.text;

public class TimeSpan {
	public int hours;
	public int minutes;
	public int seconds;
	public int millis;
	
	public long toMillis() {
		// For example, 1 h 2 min 3 s 4 ms gives 3723004; fromMillis reverses it.
		return (((hours * 60L + minutes) * 60) + seconds ) * 1000    +   millis;
	}
	
	public TimeSpan fromMillis(long ms) {
		millis = (int)(ms % 1000);
		
		long seconds = (long)((ms - millis) / 1000.0);
		this.seconds = (int)(seconds % 60);
		
		long minutes = (seconds - this.seconds) / 60;
		this.minutes = (int) (minutes % 60);
		
		long hours = (minutes - this.minutes) / 60;
		this.hours = (int)hours;
				
		return this;
	}
}
