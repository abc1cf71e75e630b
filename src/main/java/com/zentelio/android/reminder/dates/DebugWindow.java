package com.zentelio.android.reminder.dates;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentelio.android.reminder.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows debug information for the date whose id is passed as the "_id" extra.
 */
public class DebugWindow extends Activity {
	
	DateFormat dateFormat; 
	DateFormat timeFormat;
	TextView textView;

    // Formats a timestamp as date and time, separated by two spaces.
    static String formatTime(DebugWindow window, long millis) {
        Date date = new Date(millis);
        return window.dateFormat.format(date) + "  " + window.timeFormat.format(date);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        
        setContentView(R.layout.date_debug_dialog);

        // The left icon can only be set once the feature is requested and the content view is in
        // place.
        getWindow().setFeatureDrawableResource(
                Window.FEATURE_LEFT_ICON, 
                R.drawable.launcher2);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Fills the screen in both directions instead of the default dialog size.
        attrs.height = android.view.WindowManager.LayoutParams.FILL_PARENT;
        attrs.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(attrs);
        
        setTitle(R.string.date_debug_window_title);
        textView = (TextView) findViewById(R.id.text);
        
        // A missing "_id" extra yields -1, so any negative id closes the window without loading
        // anything.
        final long id = getIntent().getLongExtra("_id", -1);
        if (id < 0) {
        	finish();
        } else {
        	// Both formats are built before the dump task starts, because formatTime reads them
        	// and would fail on null fields.
        	dateFormat = android.text.format.DateFormat.getDateFormat(DebugWindow.this);
			timeFormat = android.text.format.DateFormat.getTimeFormat(DebugWindow.this);
        	new DateDumpTask(this, id).execute();
        }


    }
}
