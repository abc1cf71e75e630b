package com.zentelio.android.reminder.presets.modules;

final class GroupTapListener extends TapTouchListener {
	private VibrateModule owner;

	GroupTapListener(VibrateModule owner) {
		this.owner = owner;
	}

	@Override
	public final void onTap() {
		// A tap opens the module's editor.
		owner.openEditor();
	}

}
