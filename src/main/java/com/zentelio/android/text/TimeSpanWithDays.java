/*
 * Adds a days field on top of TimeSpan, so hours stay below 24.
 */
package com.zentelio.android.text;

public final class TimeSpanWithDays extends TimeSpan {
	 
	public int days;
	
	
	@Override
	public final long toMillis() {		
		return super.toMillis() + (days * 86400000L);
	}
	
	
	@Override
	public final TimeSpanWithDays fromMillis(long ms) {
		
		super.fromMillis(ms);
		// hours now up to INF
		this.days = (hours - (hours % 24)) / 24;
		this.hours %= 24;
		
		return this;
	}
	
}
