/*
 * Opens the owning pause module's editor when a touch counts as a tap.
 */
package com.zentelio.android.reminder.presets.modules;

final class PauseTapListener extends TapTouchListener {
	private PauseModule owner;

	PauseTapListener(PauseModule owner) {
		this.owner = owner;
	}

	@Override
	public final void onTap() {
		owner.openEditor();
	}

}
