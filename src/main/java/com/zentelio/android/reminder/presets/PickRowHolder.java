/*
 * Per-row state for the pick list: the widgets to update, plus the id and title of the preset the
 * row currently shows.
 */
package com.zentelio.android.reminder.presets;

import android.widget.RadioButton;
import android.widget.TextView;

final class PickRowHolder {
    public TextView text;    
    public RadioButton radio;
    public long presetId;
    public String title;
    
    private PickPresetAdapter controller;
    
    PickRowHolder(PickPresetAdapter controller)
    {
    	this.controller = controller;
    }
}
