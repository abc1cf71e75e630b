package com.zentelio.android.reminder.presets;

import android.view.View;

/**
 * Starts the widget's test run.
 */
final class TestClickListener implements View.OnClickListener {
	private PresetWidget p;
	TestClickListener(PresetWidget p)
	{
		this.p = p;
	}
	@Override
	public final void onClick(View v) {
		PresetWidget.runTest(p);
	}
}
