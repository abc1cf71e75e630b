/*
 * Forwards a tap on its view to the owning SequenceGroupModule, which then opens its editor.
 */
package com.zentelio.android.reminder.presets.modules;

final class ActionCallback extends TapTouchListener
{
	private SequenceGroupModule owner;

	ActionCallback(SequenceGroupModule owner) {
		this.owner = owner;
	}

	@Override
	public final void onTap() {
		owner.openEditor();
	}
}
