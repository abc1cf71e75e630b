/*
 * A pause step that holds a duration in milliseconds and shows it in a label. A tap on the label
 * opens a time picker, and PausePeriodListener feeds the picked time back through setPeriod, which
 * also rewrites the label. The drag icon hands its touches to the module's start touch handler.
 * toString writes the step as a pause element.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.text.TimeSpan;
import com.zentelio.android.views.TimePickerDialog;

public final class PauseModule extends ModuleItem {
	private long periodMillis;

	private View.OnTouchListener iconTouchListener = new PauseTouchListener(this);
	private final ImageView dragIcon;

	private final TextView labelView;

	public PauseModule(final AlarmPresetEditor editor, long periodMillis) {
		super(editor);
		dragIcon = (ImageView) getView().findViewById(R.id.dragndrop_icon);
		dragIcon.setOnTouchListener(iconTouchListener);

		labelView = (TextView) getView().findViewById(R.id.label);
		labelView.setOnTouchListener(new PauseTapListener(this));
		setPeriod(periodMillis);
	}

	public final void setPeriod(long period) {
		this.periodMillis = period;
		String s = ReminderUtils.formatDuration(getContext(), this.periodMillis, false,
				true);
		// The percent marker in the string resource is replaced with the formatted duration.
		labelView.setText(getContext().getString(
				com.zentelio.android.reminder.R.string.module_pause_text).replace("%", s));
	}

	@Override
	public final View createView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.preset_module_pause, null);
	}

	@Override
	public final void openEditor() {
		// The picker starts at the current period split into hours, minutes and seconds, with
		// hours capped at 9999.
		TimeSpan t = new TimeSpan().fromMillis(periodMillis);
		(new TimePickerDialog(getContext(), new PausePeriodListener(this), t.hours,
				t.minutes, t.seconds)).showHours().showMinutes().setSecondsVisible(true).setMaxHour(9999)
				.show();
	}

	@Override
	public final String toString() {
		// Written as a self-closing element carrying the raw millisecond count, such as
		// period="30000".
		return "<pause period=\"" + periodMillis + "\" />";
	}

}
