package com.zentelio.android.reminder.presets.modules;

final class ItemTapListener extends TapTouchListener {

	private SoundModule owner;

	ItemTapListener(SoundModule owner) {
		this.owner = owner;
	}

	@Override
	public final void onTap() {
		// A tap opens the sound module editor.
		owner.openEditor();
	}

}
