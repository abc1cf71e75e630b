/*
 * Master switch for the help buttons. A click toggles "Preferences.SHOW_HELP_BUTTON_CHILDREN" in
 * "prefs_general", and HelpButton instances show or hide themselves from that flag. Its own
 * visibility combines the value last passed to setVisibility with "Preferences.SHOW_HELP_BUTTONS",
 * which defaults to true. When that setting is off, the button is GONE and the child flag is
 * forced off. A long click opens Manual at page 0, and detaching clears the child flag.
 */
package com.zentelio.android.reminder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class HelpMasterButton extends ImageButton {
	
	/**
	 * Mirrors the last show or hide call; the click handler reads the preference, not this field.
	 */
	boolean childrenVisible = false;
	private SharedPreferences sp;
	/** the visibility that was set by the user */
	private int requestedVisibility = View.VISIBLE;
	
	/** Creates new HelpMasterButton */
	public HelpMasterButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.sp = getContext().getSharedPreferences("prefs_general", Context.MODE_PRIVATE);
		
		applyVisibility();

		this.setScaleType(ScaleType.FIT_CENTER);
		
		updateIcon(sp);
		
        this.setOnClickListener(new OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                
				// This is a toggle. A false or absent flag shows the children, and true hides
				// them.
				if (!sp.getBoolean("Preferences.SHOW_HELP_BUTTON_CHILDREN", false)) {
                	showChildren();
                }
                else
                	hideChildren();
            }
        });
        
       this.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Intent i = new Intent(getContext(), Manual.class);
				Manual.setPage(0);
				getContext().startActivity(i);
				
				// Returning true consumes the long press, so the normal click toggle does not also
				// run.
				return true;
			}
		});
        
	}
	
	final void updateIcon(final SharedPreferences prefs) {
		// The icon reflects the child flag and is set only in the constructor here.
		this.setImageResource(
				prefs.getBoolean("Preferences.SHOW_HELP_BUTTON_CHILDREN", false) 
					? R.drawable.button_help_master_normal 
					: R.drawable.button_help_master);
	}
	
	final void applyVisibility() {
		final boolean showHelpButtons = sp.getBoolean("Preferences.SHOW_HELP_BUTTONS", true);
		// This calls super so that the requested value is not overwritten. For example, with a
		// request of VISIBLE and SHOW_HELP_BUTTONS false the button is GONE; once the setting is
		// true again, applyVisibility restores VISIBLE.
		super.setVisibility(showHelpButtons ? requestedVisibility : View.GONE);
		if (!showHelpButtons) {
			hideChildren();
		}
	}
	
	
	
	/**
	 * This method is called when the user wants the help buttons to
	 * become shown.
	 * 
	 * {@see #hideChildren}
	 */
	public final void showChildren() {
		this.childrenVisible = true;
		// commit writes synchronously and notifies the registered listeners, which is how each
		// attached HelpButton updates.
		sp.edit().putBoolean("Preferences.SHOW_HELP_BUTTON_CHILDREN", true).commit();
	}
	
	/**
	 * This method is called when the user wants the help buttons to
	 * become hidden. This is the reverse call to {@link #showChildren()}
	 */
	public final void hideChildren() {
		this.childrenVisible = false;
		sp.edit().putBoolean("Preferences.SHOW_HELP_BUTTON_CHILDREN", false).commit();		
	}
	
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new HelpMasterPrefsListener(this);
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (sp == null) sp = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		
		sp.registerOnSharedPreferenceChangeListener(preferenceListener);
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the flag on detach means the help buttons start hidden the next time.
		hideChildren();
		
		if (sp != null) sp.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int v) {		
		// The request is stored even while SHOW_HELP_BUTTONS hides the button, so it can take
		// effect later.
		requestedVisibility = v;
		applyVisibility();
	}
	
	 @Override
	 public void setBackgroundColor(int color) {
	
	 }
	
	 @Override
	 public void setBackgroundResource(int resid) {
	 }
	
	 @Override
	 public void setBackgroundDrawable(Drawable d) {
	 }

	
}
