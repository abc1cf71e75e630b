/*
 * Base for editor modules: a draggable view built by createView, the owning editor, and a start
 * touch handler that listeners forward presses to.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;
import android.widget.TextView;

public class ModuleItem extends DraggableView {

	private TouchHandler startTouchHandler;
	private final AlarmPresetEditor editor;

	public ModuleItem(AlarmPresetEditor editor) {
		super(editor.getContext());
		this.editor = editor;
		
		// Subclass overrides of createView run here, before the subclass's field initializers, so
		// they must not use subclass fields.
		setView(createView());
	}
	
	
	public final void setStartTouchHandler(TouchHandler touchHandler) {
		this.startTouchHandler = touchHandler;
	}
	
	protected final TouchHandler getStartTouchHandler() {
		return startTouchHandler;
	}
	
	public View createView() {
		return new TextView(getContext());
	}
	
	@Override
	public String toString() {
		return null;
	}
	
	public void openEditor() {
	}
	
	public final AlarmPresetEditor getEditor() {
		return editor;
	}
	
}
