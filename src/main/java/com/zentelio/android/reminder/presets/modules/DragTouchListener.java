/*
 * Drives every drag in the preset editor from the touch events that reach the scroll view. A first
 * switch keeps the shared press and travel points current. Then, when an item or symbol handler
 * has already put a view into editor.dragged, the listener computes that view's screen origin and
 * the finger's position in the root group and acts by mode. Items move between drop targets or are
 * deleted over the bottom trash zone. Palette symbols leave a placeholder in their row and, on
 * release, create a new module of their type. ACTION_UP always ends the drag and turns scrolling
 * back on.
 */
package com.zentelio.android.reminder.presets.modules;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.notification.TriggerMode;

final class DragTouchListener implements View.OnTouchListener {
	
	DragTouchListener(AlarmPresetEditor editor) {
		this.editor = editor;
	}
	
	private AlarmPresetEditor editor;
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// This first pass only updates the shared points; the second switch below acts on them.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A press resets the gesture: current equals the press and travel is zero, so on this
			// event pm equals itemOffset rounded.
			editor.rawDown.x = event.getRawX();
			editor.rawDown.y = event.getRawY();
			
			editor.rawCurrent.x = editor.rawDown.x; 
			editor.rawCurrent.y = editor.rawDown.y;
			
			editor.touchPoint.x = event.getX();
			editor.touchPoint.y = event.getY();
			
			editor.delta.x = 0;
			editor.delta.y = 0;
			
			// Touch position relative to the root group, scroll offset included, so drop coordinates
			// line up with its children.
			editor.itemOffset.x = editor.touchPoint.x - editor.container.getLeft() - editor.rootGroup.getView().getLeft();
			editor.itemOffset.y = editor.touchPoint.y + editor.scroll.getScrollY() - editor.container.getTop() - editor.rootGroup.getView().getTop();
		}
		break;
		
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP: {
			editor.rawCurrent.x = event.getRawX(); 
			editor.rawCurrent.y = event.getRawY();
					
			// Finger travel since the press, in raw screen pixels, e.g. down at y 400 and now at
			// 460 gives delta.y 60.
			editor.delta.x = editor.rawCurrent.x - editor.rawDown.x;
			editor.delta.y = editor.rawCurrent.y - editor.rawDown.y;
		}
		break;
		
		}

		
		// Both are computed only while something is dragged and stay null otherwise, so every use
		// below sits behind a dragged check. ps is the dragged view's screen origin (finger 300
		// minus press 20 inside it gives 280); pm is the finger in rootGroup coordinates
		// (itemOffset 120 plus delta 60 gives 180).
		PointHolder ps = null, pm = null; 
		if(editor.dragged != null) {
			ps = new PointHolder(editor);
			ps.x = (editor.rawCurrent.x - editor.startPoint.x);
			ps.y = (editor.rawCurrent.y - editor.startPoint.y);

			pm = new PointHolder(editor);
			pm.x = Math.round(editor.itemOffset.x + editor.delta.x);
			pm.y = Math.round(editor.itemOffset.y + editor.delta.y);
		}
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP: {
			
			if(editor.dragged != null) {
				switch(editor.mode) {
				case ITEM: 
					
					// Trash zone is the bottom 48 dp of the screen by raw y; the same test picks
					// the trash highlight on DOWN and MOVE.
					if(editor.rawCurrent.y > editor.screenHeight - 48 * editor.density) {
						// DELETE THIS ITEM!!!
						editor.dragged.detach();
						// Removing the view's entry also takes the module out of the map that
						// rootGroup.toXml receives when the preset is saved.
						editor.itemsByKey.remove(editor.dragged.getView());
					} else {
						
						// Drop this group; dropped above the list, it goes to the end.
						if(!editor.rootGroup.dropModule(editor.dragged, pm.x, pm.y))
							editor.rootGroup.addModule(editor.dragged);
						
					}
					
					// Runs for both outcomes: the trash icon is shown only during an item drag,
					// and removeFromContainer is called just as when the pointer leaves the group.
					editor.trash.setVisibility(View.GONE);
					editor.rootGroup.removeFromContainer();
					break;
					
				case SYMBOL:
					try {
						// The placeholder added on DOWN comes out first; a failure is only logged,
						// so the drop still goes ahead.
						editor.paletteRow.removeView(editor.placeHolder);
					} catch (Exception e) {Log.e("RemindDroid", "Failed to remove place holder", e);}					
					
					try {
						final PresetIconView sym = (PresetIconView) editor.dragged;
						// The symbol goes back to its slot in the palette, so the palette keeps
						// every symbol and a fresh module is built below.
						editor.dragged.onDragEnd(editor.paletteRow, sym.getPosition());
						
						// Each type builds a module with default values: a one-time sequential
						// group, a 10000 ms pause, the default voice strings, a fixed vibrate
						// pattern, or the default sound played once. The new module's view is
						// registered, it gets the item and start handlers so it can be dragged
						// later, and it is dropped at pm.
						switch(sym.getType()) {
						case 4: {
							final SequenceGroupModule item = new SequenceGroupModule(
									editor,
									1,
									TriggerMode.TIMES,
									ProcessMode.SEQUENTIAL,
									editor.itemsByKey,
                                    editor.dragTarget);
							// A pm.y below zero means the release was above the root group; the
							// module is built but never registered or added, so the drop is
							// discarded.
							if(pm.y < 0) break;

							editor.itemsByKey.put(item.getView(), item);
							item.setTouchHandler(editor.itemTouch);
							item.setStartTouchHandler(editor.startTouch);
							
							editor.rootGroup.dropModule(item, pm.x, pm.y);
							
						} break;
						case 0: {
							final PauseModule item = new PauseModule(
									editor,
									10000);
							
							if(pm.y < 0) break;
							
							editor.itemsByKey.put(item.getView(), item);
							item.setTouchHandler(editor.itemTouch);
							item.setStartTouchHandler(editor.startTouch);
							
							editor.rootGroup.dropModule(item, pm.x, pm.y);
							
						} break;
						
						case 2: {
							final VoiceModule item = new VoiceModule(
									editor,
									editor.getContext().getString(R.string.module_voice_default1),
									editor.getContext().getString(R.string.module_voice_default2),
									false);
							
							if(pm.y < 0) break;
							
							editor.itemsByKey.put(item.getView(), item);
							item.setTouchHandler(editor.itemTouch);
							item.setStartTouchHandler(editor.startTouch);
							
							editor.rootGroup.dropModule(item, pm.x, pm.y);
							
						} break;
						
						case 3: {
							final VibrateModule item = new VibrateModule(
									editor,
									"300 200 300 200");
							
							if(pm.y < 0) break;
							
							editor.itemsByKey.put(item.getView(), item);
							item.setTouchHandler(editor.itemTouch);
							item.setStartTouchHandler(editor.startTouch);
							
							editor.rootGroup.dropModule(item, pm.x, pm.y);
							
						} break;
						
						case 1: {
							final SoundModule item = new SoundModule(
									editor,
									"default_source_file", 1, TriggerMode.TIMES);
							
							if(pm.y < 0) break;

							editor.itemsByKey.put(item.getView(), item);
							item.setTouchHandler(editor.itemTouch);
							item.setStartTouchHandler(editor.startTouch);
							
							editor.rootGroup.dropModule(item, pm.x, pm.y);
							
						} break;
						
						}
						
					} catch(Exception e) {
						Log.e("RemindDroid", "Failed to drop symbol", e);
					} finally {
						// Runs even when building or dropping threw, so removeFromContainer always
						// follows a symbol drop.
						editor.rootGroup.removeFromContainer();
					}
					break;
					
				}
					
			}

			// Every ACTION_UP ends the gesture, with or without a drag: the dragged view is
			// cleared and scrolling is turned back on after the handlers disabled it on the press.
			editor.dragged = null;
			editor.scroll.setScrollEnabled(true);
			break;
		}
	
		case MotionEvent.ACTION_DOWN: {
			if(editor.dragged != null) {
				switch(editor.mode) {
				case ITEM: 
					editor.dragged.onDragStart(ps.x, ps.y);
					
					float itemHeight = editor.dragged.getView().getHeight();
					
					editor.trash.setVisibility(View.VISIBLE);
					
					if(editor.rawCurrent.y > editor.screenHeight - 48 * editor.density) {
						// OMG! The guy is about to delete this item!
						editor.trash.setBackgroundResource(R.drawable.bg_frame_trash_hover);
					} else {
						editor.trash.setBackgroundResource(R.drawable.bg_frame_trash_normal);
					}
					
					if(editor.rootGroup.contains(pm.x, pm.y)) {
						editor.rootGroup.updateDropTarget((int) pm.x, (int) pm.y, -1, (int)itemHeight);
					} else {
						editor.rootGroup.removeFromContainer();
					}

					// Returning true on ACTION_DOWN makes the rest of the gesture come to this
					// listener and keeps the scroll view's own touch handling out of it.
					return true;
					
				case SYMBOL:
					editor.dragged.onDragStart(ps.x, ps.y);
					
					try {
						final PresetIconView sym = (PresetIconView) editor.dragged;
						
						// Fills the symbol's slot in the row with an empty view of the same size
						// until ACTION_UP removes it.
						editor.paletteRow.addView(editor.placeHolder, sym.getPosition());
						editor.placeHolder.setWidth(editor.dragged.getView().getWidth());
						editor.placeHolder.setHeight(editor.dragged.getView().getHeight());
						
					} catch(Exception e) {
						Log.e("RemindDroid", "Failed to set place holder for symbol", e);
					}					

					return true;
					
				}
			}
		}
		break;
		
		case MotionEvent.ACTION_MOVE: {
			if(editor.dragged != null) {
				
				float itemHeight = editor.dragged.getView().getHeight();
				
				switch(editor.mode) {
				case ITEM: 
					
					editor.dragged.onDragMove(ps.x, ps.y);
						
					// Inside the root group the drop target follows pm; outside it,
					// removeFromContainer is called instead.
					if(editor.rootGroup.contains(pm.x, pm.y)) {
						editor.rootGroup.updateDropTarget((int) pm.x, (int) pm.y, -1, (int)itemHeight);
					} else {
						editor.rootGroup.removeFromContainer();
					}
					
					// Trashcan stuff
					if(editor.rawCurrent.y > editor.screenHeight - 48 * editor.density) {
						// OMG! The guy is about to delete this item!
						editor.trash.setBackgroundResource(R.drawable.bg_frame_trash_hover);
					} else {
						editor.trash.setBackgroundResource(R.drawable.bg_frame_trash_normal);
					}
					break;
					
				case SYMBOL:
					editor.dragged.onDragMove(ps.x, ps.y);
					
					if(editor.rootGroup.contains(pm.x, pm.y)) {
						editor.rootGroup.updateDropTarget((int) pm.x, (int) pm.y, -1, (int)itemHeight);
					} else {
						editor.rootGroup.removeFromContainer();
					}
					
					break;
					
				}
					
			}
		}
		break;

	
		}
	
		// Events not consumed above return false, so the scroll view handles them itself and can
		// scroll when nothing is dragged.
		return false;
	}

}
