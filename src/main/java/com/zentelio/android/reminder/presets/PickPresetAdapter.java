/*
 * Binds a preset cursor to radio-button rows in the pick-preset dialog. newView inflates each row
 * once, stores a PickRowHolder in its tag and attaches a PresetRowClickListener. bindView refills
 * that holder from the current cursor row each time the row is reused, and checks the radio only
 * for the dialog's selectedId.
 */
package com.zentelio.android.reminder.presets;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentelio.android.reminder.R;

final class PickPresetAdapter extends CursorAdapter {
	
	private LayoutInflater inflater;
    final PickPresetDialog pickDialog;
        
    public PickPresetAdapter(PickPresetDialog pickDialog, Context context, Cursor c) {
        // Passing true makes CursorAdapter requery automatically when the cursor's data changes.
        super(context, c, true);
        this.pickDialog = pickDialog;
        
        inflater = LayoutInflater.from(context);
        
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
    	PickRowHolder rowHolder = (PickRowHolder) view.getTag();
    	// The id and title stay in the holder so the row's click listener can report them without
    	// going back to the cursor.
    	rowHolder.presetId = cursor.getLong(cursor.getColumnIndex("_id"));    	
		rowHolder.radio.setChecked(rowHolder.presetId == this.pickDialog.selectedId);
		rowHolder.title = cursor.getString(cursor.getColumnIndex("title"));
		rowHolder.text.setText(rowHolder.title);
		
       
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) 
    {
        View v = inflater.inflate(R.layout.pick_preset_row, parent, false);
        PickRowHolder rowHolder = new PickRowHolder(this); 
        rowHolder.text = (TextView) v.findViewById(R.id.text);
        rowHolder.radio = (RadioButton) v.findViewById(R.id.radio);
        rowHolder.radio.setClickable(false); // The row itself handles the click.
        
        v.setTag(rowHolder);
        
        v.setOnClickListener(new PresetRowClickListener(this, v));
        
        return v;
        
    }

}
