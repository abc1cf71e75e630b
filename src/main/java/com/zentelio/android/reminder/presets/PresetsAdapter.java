/*
 * Fills the rows of the presets tab from a cursor over the presets table. newView inflates a row,
 * caches its views in a PresetViewHolder stored as the tag and wires up the new-reminder icon.
 * bindView then sets the title, marks the default preset and shows or hides the sound, voice and
 * vibrate icons based on the config text.
 */
package com.zentelio.android.reminder.presets;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;

public final class PresetsAdapter extends CursorAdapter {
	
	private final LayoutInflater inflater;
	/**
	 * Kept so that NewReminderClickListener can send its broadcasts through it.
	 */
	Context context;
    
    public PresetsAdapter(Activity context, Cursor c) {
        super(context, c, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
    	PresetViewHolder mViewHolder = (PresetViewHolder) view.getTag();
        		
		mViewHolder.presetId = cursor.getLong(cursor.getColumnIndex("_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		// An empty title is replaced by the placeholder string wrapped in square brackets.
		if(title.length() <= 0)
			title = "[" + context.getString(R.string.preset_title_empty) + "]";

		// The default preset gets a "* " prefix, so a title Work becomes "* Work".
		if( Preset.getDefaultId(this.context) == mViewHolder.presetId)
			title = "* " + title;			
		
		mViewHolder.titleView.setText(title);
        
		String config = cursor.getString(cursor.getColumnIndex("config"));				
		
		// The icons depend on plain substring checks for the start tags in the stored config. For
		// example, "<alarm><vibrate/></alarm>" shows only the vibrate icon.
		mViewHolder.setSoundVisible(config.contains("<sound"));
		mViewHolder.setVoiceVisible(config.contains("<voice"));
		mViewHolder.setVibrateVisible(config.contains("<vibrate"));
       
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) 
    {
        View v = inflater.inflate(R.layout.tab_presets_list_row, parent, false);        
        final PresetViewHolder mViewHolder = new PresetViewHolder(this);
        v.setTag(mViewHolder);
		
        mViewHolder.titleView = (TextView) v.findViewById(R.id.title);
        mViewHolder.soundIcon = ((ImageView) v.findViewById(R.id.icon_sound));
        mViewHolder.voiceIcon = ((ImageView) v.findViewById(R.id.icon_voice));
        mViewHolder.vibrateIcon = ((ImageView) v.findViewById(R.id.icon_vibrate));
        
        final ImageView newReminder = (ImageView) v.findViewById(R.id.new_reminder);
        
        newReminder.setOnClickListener(new NewReminderClickListener(this, v));
        
        return v;
        
    }

}
