/*
 * Draggable icon for one preset entry that keeps its type and list position and shows an image
 * chosen by type. The inner image view sends its touches to this view, which holds the given touch
 * handler.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Context;
import android.widget.ImageView;

import com.zentelio.android.reminder.R;

public final class PresetIconView extends DraggableView
{
	private int type, position;

	public PresetIconView(Context context, TouchHandler touchHandler, int type, int position) {
		super(context);
		this.type = type;
		this.position = position;
		setTouchHandler(touchHandler);
		ImageView content = new ImageView(context);
		// Types 0 to 4 give the pause, sound, voice, vibrate and group icons; any other type, such
		// as -1 or 5, falls back to the time icon.
		switch(type)
		{
		case 0:
			content.setImageResource(R.drawable.icon_pause);
			break;
			
		case 1:
			content.setImageResource(R.drawable.icon_sound);
			break;
		
		case 2:
			content.setImageResource(R.drawable.icon_voice);
			break;
		
		case 3:
			content.setImageResource(R.drawable.icon_vibrate);
			break;
		
		case 4:
			content.setImageResource(R.drawable.icon_group);
			break;

		default:
			content.setImageResource(R.drawable.ic_dialog_time);
			break;
		}
		
		content.setOnTouchListener(this);
		setView(content);
	}

	public final int getType() {
		return type;
	}

	public final int getPosition() {
		return position;
	}
}
