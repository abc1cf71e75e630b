package com.zentelio.android.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Tab 3 of Main: the app's name and version, and a button for feedback by e-mail.
 */
public class TabAbout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_about);
		// The same version string goes into the label and to the feedback listener.
		String version = ReminderUtils.getAppVersion(this);
		((TextView) findViewById(R.id.version)).setText(getString(R.string.Version, version));
		findViewById(R.id.feedback).setOnClickListener(new FeedbackEmailListener(this, version));
	}

	/**
	 * Back returns to the last content tab, as in the preferences tab.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Main switches tabs through its receiver; currentTab holds the last content tab.
			sendBroadcast(new Intent(Main.ACTION_SWITCH_TAB).putExtra(Main.EXTRA_TAB, Main.currentTab));
			// Returning true keeps the default back handling from running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
