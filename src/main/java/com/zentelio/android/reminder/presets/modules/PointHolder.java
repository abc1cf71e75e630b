/*
 * Mutable pair of public float coordinates, with an editor reference.
 */
package com.zentelio.android.reminder.presets.modules;

final class PointHolder {
	public float x;
	public float y;

	PointHolder(final AlarmPresetEditor editor) {
		this.editor = editor;
	}

	private AlarmPresetEditor editor;
}
