/*
 * Opens the owning sound module's editor when a touch counts as a tap.
 */
package com.zentelio.android.reminder.presets.modules;

final class SoundTapListener extends TapTouchListener {

	private SoundModule owner;

	SoundTapListener(SoundModule owner) {
		this.owner = owner;
	}

	@Override
	public final void onTap() {
		owner.openEditor();
	}

}
