/*
 * Image button that shows a help dialog when clicked. The dialog's title and text come from two
 * custom layout attributes. Whether the button is shown follows the boolean
 * "Preferences.SHOW_HELP_BUTTON_CHILDREN" in the "prefs_general" preferences, and that flag
 * defaults to false. The flag is read when the button is attached and again on every preference
 * change while it stays attached. Any visibility change fades the button in or out.
 */
package com.zentelio.android.reminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.zentelio.android.resourceids.StyleableIds;

public class HelpButton extends ImageButton
		{
	
	private SharedPreferences sp;
	
	/** Creates new HelpButton */
	public HelpButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.sp = getContext().getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
		this.setScaleType(ScaleType.FIT_CENTER);
		this.setImageResource(R.drawable.button_help);
		
		// Show a help dialog
		this.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				showHelpDialog();
				
			}
		});
		
		// Index 0 of helpButtonAttrs is read as the title and index 1 as the help text. Either can
		// be null if the layout leaves it out.
		final TypedArray a = 
				context.obtainStyledAttributes(
					attrs, 
					StyleableIds.helpButtonAttrs
				);

		        
        // This holds the text that is shown as help text of this button
        this.helpText = a.getString(1);
        // And this is the title we show over this text
        this.helpTitle = a.getString(0);
        a.recycle();
	}
	
	 private String helpText;
	 private String helpTitle;
     
	 /**
	  * All three background setters have empty bodies, so calls to them do not change the button's
	  * background.
	  */
	 @Override
	 public void setBackgroundColor(int color) {
	
	 }
	
	 @Override
	 public void setBackgroundResource(int resid) {
	 }
	
	 @Override
	 public void setBackgroundDrawable(Drawable d) {
	 }
	
	 final void updateVisibility(final SharedPreferences prefs) {
		 this.setVisibility(prefs.getBoolean("Preferences.SHOW_HELP_BUTTON_CHILDREN", false) ? View.VISIBLE : View.GONE);
	 }
     
     public final void showHelpDialog() {
    	 // With no help text, clicking does nothing. A title also adds the help icon, so the
    	 // dialog has either both or neither.
    	 if (helpText != null) {
	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
	    	 
	    	 builder.setMessage(this.helpText)
	    	        .setCancelable(true)
	    	        .setPositiveButton(R.string.Close, new OnDialogCancelListener(this));
	    	 if (helpTitle != null) {
	    		 builder.setTitle(this.helpTitle);
	    		 builder.setIcon(R.drawable.ic_dialog_help);
	    	 }
	    	 
	    	 AlertDialog alert = builder.create();
	    	 alert.show();
    	 }	
    }
     
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (sp == null) sp = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		
		this.updateVisibility(sp);
		
		// The listener is kept in a field so it stays referenced while the button lives, because
		// SharedPreferences holds registered listeners only weakly. It is removed again on detach.
		sp.registerOnSharedPreferenceChangeListener(preferenceListener);
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		
		if (sp != null) sp.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		
		super.onDetachedFromWindow();
	}
	
	
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {	
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// The flag is re-read for any changed key, not only for the help flag.
			updateVisibility(sharedPreferences);
		}
	};

	@Override
	public void setVisibility(int v) {
		
		// The animation runs only when the value actually changes. GONE and INVISIBLE share a 500
		// ms fade-out, VISIBLE gets an 800 ms fade-in, and any other value gets no animation.
		// super.setVisibility is still called every time.
		if (v != getVisibility()) {
			Animation a;
			switch (v) {
			case GONE:
			case INVISIBLE:
				a = new AlphaAnimation(1.0f, 0.0f);
				a.setDuration(500);
				startAnimation(a);
				break;
			case VISIBLE:
				a = new AlphaAnimation(0.0f, 1.0f);
				a.setDuration(800);
				startAnimation(a);
				break;
			}
		}
		
		super.setVisibility(v);
	}
	
	

}
