/*
 * Opens the owning vibrate module's editor when a touch counts as a tap.
 */
package com.zentelio.android.reminder.presets.modules;

final class VibrateTapListener extends TapTouchListener {
	private VibrateModule owner;

	VibrateTapListener(VibrateModule owner) {
		this.owner = owner;
	}

	@Override
	public final void onTap() {
		owner.openEditor();
	}

}
