/*
 * Parser callbacks that rebuild the editor's module tree from a saved config. Each add creates the
 * module and registers its view in itemsByKey. It then gives the module the item and start touch
 * handlers so it can be dragged, and appends it to the group on top of editor.groupStack.
 * startSequence and endSequence push and pop groups, so nesting in the config becomes nesting of
 * groups.
 */
package com.zentelio.android.reminder.presets.modules;

import com.zentelio.android.reminder.notification.TriggerMode;

final class ModuleAdder extends ModuleConfigParser {
	
	ModuleAdder(AlarmPresetEditor editor) {
		this.editor = editor;
	}
	
	private AlarmPresetEditor editor;

	@Override
	public void endSequence() {
		// Pops the group pushed by the matching startSequence; on an empty stack it does nothing
		// rather than throw.
		if(!editor.groupStack.isEmpty())
			editor.groupStack.remove(editor.groupStack.lastElement());
	}
	
	@Override
	public void setPause(long millis) {
		// Every add goes to the group on top of the stack, which must not be empty, since
		// Vector.lastElement throws NoSuchElementException then.
		final SequenceGroupModule parent = (SequenceGroupModule) editor.groupStack.lastElement();
		final PauseModule item = new PauseModule(editor, millis);
		editor.itemsByKey.put(item.getView(), item);

		item.setTouchHandler(editor.itemTouch);
		item.setStartTouchHandler(editor.startTouch);
		
		parent.addModule(item);
		
	}
	
	@Override
	public void startSequence(long times, TriggerMode unit, ProcessMode mode) {
		final SequenceGroupModule item = new SequenceGroupModule(editor, times, unit, mode, editor.itemsByKey, editor.dragTarget);
		
		final SequenceGroupModule parent = (SequenceGroupModule) editor.groupStack.lastElement();
		
		editor.itemsByKey.put(item.getView(), item);

		item.setTouchHandler(editor.itemTouch);
		item.setStartTouchHandler(editor.startTouch);
		
		parent.addModule(item);
		
		
		// Pushed after it joins its parent, so later adds nest inside it: startSequence, setPause,
		// endSequence leaves the pause in the new group and the stack as it was.
		editor.groupStack.add(item);
	}
	
	@Override
	public void addSound(String source, long repeat, TriggerMode unit) {
		final SequenceGroupModule parent = (SequenceGroupModule)editor.groupStack.lastElement();
		final SoundModule item = new SoundModule(editor, source, repeat, unit);
		
		editor.itemsByKey.put(item.getView(), item);

		item.setTouchHandler(editor.itemTouch);
		item.setStartTouchHandler(editor.startTouch);
		
		parent.addModule(item);
	}
	
	@Override
	public void addVoice(String text, String preText, boolean letFinish) {
		final SequenceGroupModule parent = (SequenceGroupModule)editor.groupStack.lastElement();
		final VoiceModule item = new VoiceModule(editor, text, preText, letFinish);
		
		editor.itemsByKey.put(item.getView(), item);

		item.setTouchHandler(editor.itemTouch);
		item.setStartTouchHandler(editor.startTouch);
		
		parent.addModule(item);
	}
	
	@Override
	public void addVibrate(String pattern) {
		final SequenceGroupModule parent = (SequenceGroupModule)editor.groupStack.lastElement();
		final VibrateModule item = new VibrateModule(editor, pattern);
		
		editor.itemsByKey.put(item.getView(), item);

		item.setTouchHandler(editor.itemTouch);
		item.setStartTouchHandler(editor.startTouch);
		
		parent.addModule(item);
	}
	
}
