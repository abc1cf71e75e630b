/*
 * The screen where an alarm preset is built by dragging pause, sound, voice, vibrate and group
 * modules into one root sequence group. The constructor lays out the root group, the palette row
 * of draggable symbols and the touch handlers. Those handlers share this object's package fields
 * as drag state, and DragTouchListener on the scroll view acts on them. onShow rebuilds the
 * modules from the preset's stored config through ModuleAdder, and dismiss writes the root group
 * back to the preset and saves it.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.notification.TriggerMode;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.views.ScrollView;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

import java.util.HashMap;
import java.util.Vector;

public class AlarmPresetEditor extends Subview {

    final TextView dragTarget;
    float density;
	/**
	 * Used with density for the trash zone: a drag whose raw y lies below screenHeight minus 48 dp
	 * deletes the item, e.g. 1280 - 48 * 2 = 1184 px.
	 */
	float screenHeight;
	final private float itemSize = 48; 
	
	/**
	 * Maps each module's view to its module object; ModuleAdder and symbol drops fill it, trashing
	 * an item removes its entry, and it is handed to the groups and to toXml.
	 */
	HashMap itemsByKey = new HashMap();
	
	ScrollView scroll;
	LinearLayout container;
	LinearLayout paletteRow;
	final SequenceGroupModule rootGroup;
	ImageView trash;

	
	Vector groupStack = new Vector();
	private LinearLayout.LayoutParams itemParams;
	TextView placeHolder;
	private Preset presetStore;
	
	private View.OnTouchListener scrollTouch = new DragTouchListener(this);
	TouchHandler startTouch = new TouchStartListener(this);
	private TouchHandler symbolTouch = new SymbolTouchListener(this);
	boolean touchStarted = false;
	TouchHandler itemTouch = new ItemTouchListener(this);
	
	/**
	 * Shared drag points: rawDown and rawCurrent are screen coordinates, touchPoint is the press
	 * in the scroll view, itemOffset is that press relative to rootGroup, delta is finger travel,
	 * and startPoint is the press inside the touched view.
	 */
	PointHolder touchPoint = new PointHolder(this);
	PointHolder itemOffset = new PointHolder(this);
	PointHolder startPoint = new PointHolder(this);
	PointHolder rawDown = new PointHolder(this);
	PointHolder rawCurrent = new PointHolder(this);
	PointHolder delta = new PointHolder(this);
	
	/**
	 * Set by the item or symbol handler on ACTION_DOWN and cleared on ACTION_UP; mode tells
	 * DragTouchListener which of the two it is.
	 */
	DraggableView dragged;
	
	ModuleType mode;
	
	

	public AlarmPresetEditor(AdvancedActivity activity, Preset store) {
		super(activity, null, R.layout.preset_alarmconfig_editor);

		presetStore = store;	
		
		dragTarget = new TextView(getContext());
		
		// Attach an empty view holder to the drag target.
		ViewHolder holder = new ViewHolder();
		dragTarget.setTag(holder);
		
		final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		density = dm.density;
		
		screenHeight = dm.heightPixels;
		
		// Prepare root group
		scroll = (ScrollView)getView().findViewById(R.id.scroll);
		scroll.setOnTouchListener(scrollTouch);
		
		container = (LinearLayout)getView().findViewById(R.id.linear);
		
		paletteRow = (LinearLayout)getView().findViewById(R.id.module_row);
		
		rootGroup = new SequenceGroupModule(
				this,
				1,
				TriggerMode.TIMES,
				ProcessMode.SEQUENTIAL,
				itemsByKey,
                dragTarget);
		rootGroup.hideHandles();
		// Index 1 places the root group after the container's first child, so the layout must
		// already hold one there.
		container.addView(rootGroup.getView(), 1);
		
		groupStack.add(rootGroup);
		
		trash = (ImageView)getView().findViewById(R.id.trash);

		itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		itemParams.weight = 0;
		
		placeHolder = new TextView(getContext());
		
		
		// Palette symbols: type, then position in the row
		new PresetIconView(getContext(), symbolTouch, 0, 0).addTo(paletteRow);
		// The type codes match DragTouchListener's drop switch (0 pause, 1 sound, 2 voice, 3
		// vibrate, 4 group), so the row reads pause, voice, sound, vibrate, group.
		new PresetIconView(getContext(), symbolTouch, 2, 1).addTo(paletteRow);
		new PresetIconView(getContext(), symbolTouch, 1, 2).addTo(paletteRow);
		new PresetIconView(getContext(), symbolTouch, 3, 3).addTo(paletteRow);
		new PresetIconView(getContext(), symbolTouch, 4, 4).addTo(paletteRow);
		
		getView().findViewById(R.id.master).setOnClickListener(new HelpClickListener(this));
	}

	@Override
	public final void onShow() {
        Main.toggleFullscreen(getContext(), false, false);
		
		final ModuleAdder adder = new ModuleAdder(this);
		// The parsed modules are added under the top of groupStack, which is rootGroup at this
		// point.
		adder.parseConfig(presetStore.getConfig());
	}
	
	@Override
	public void dismiss() {
		SharedPreferences prefs = getContext().getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
		boolean showTimeInStatusbar = prefs.getBoolean("Preferences.SHOW_STATUSBAR", true);
        Main.toggleFullscreen(getContext(), showTimeInStatusbar, true);
		
		// Stores the root group's XML inside an alarm element, which is the text onShow parses; it
		// is set before save() writes the preset.
		presetStore.setConfig("<alarm>\n" + rootGroup.toXml(itemsByKey) + "\n</alarm>");
		presetStore.save();
		
		super.dismiss();
	}

}
