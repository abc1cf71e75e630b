/*
 * An activity that only runs the base activity setup and sets no view of its own.
 */
package com.zentelio.android.reminder.widget;

import android.app.Activity;
import android.os.Bundle;

public class PresetWidgetConfigure extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
