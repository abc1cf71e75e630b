/*
 * A vibration step in the preset editor: it keeps its pattern string, shows it as a label, writes
 * it as a vibrate element and opens VibrateEditor.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.notification.VibrationModule;
import com.zentelio.android.views.advanced.AdvancedActivity;

public final class VibrateModule extends ModuleItem {
	
	private View.OnTouchListener dragListener = new VibrateTouchListener(this);
	private final ImageView dragIcon = (ImageView)getView().findViewById(R.id.dragndrop_icon);
	private final TextView labelView;
	private String pattern;
	
	public VibrateModule(AlarmPresetEditor editor, String pattern) {
		super(editor);
		
		dragIcon.setOnTouchListener(dragListener);	
		
		labelView = (TextView)getView().findViewById(R.id.label);
		labelView.setOnTouchListener(new VibrateTapListener(this));
		
		// Called after labelView is assigned, because setPattern writes the label.
		setPattern(pattern);
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
		long[] patternArray = VibrationModule.parsePattern(this.pattern, false);
		
		String text = new String();
		// Even indices are shown plain and odd ones in parentheses, so a parsed {300, 200, 300,
		// 200} reads 300 (200) 300 (200).
		for(int i=0; i < patternArray.length; i++) {
			if(i % 2 == 0) {
				text += (patternArray[i] + " ");
			} else {
				text += ("(" + patternArray[i] + ") ");
			}
		}
		labelView.setText(text.trim());
	}
	
	public String getPattern() {
		return pattern;
	}
	
	@Override
	public View createView() {
		return ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	                .inflate(R.layout.preset_module_vibrate, null);
	}

	@Override
	public void openEditor() {
        final AdvancedActivity activity = getEditor().getActivity();
        activity.showSubView(new VibrateEditor(activity, this));
	}

	@Override
	public String toString() {
		// Writes the pattern text as stored, not the parsed array shown in the label.
		return "<vibrate pattern=\"" + pattern + "\" />";
	}

}
