/*
 * Subview that edits a sequence group's process mode and repeat rule through two buttons. Each
 * button opens a single-choice dialog whose listener receives this editor. updateModeText and
 * updateRepeatText rebuild the button labels from the group module. The repeat rule lives in two
 * values: a TriggerMode unit and a long count. Under TIMES the count is a number of repeats, with
 * -1 meaning endless; under MILLISECONDS it is a delay. showRepeatTimesPicker and
 * showRepeatDelayPicker open pickers seeded from the stored count.
 */
package com.zentelio.android.reminder.presets.modules;

import android.app.AlertDialog;
import android.widget.Button;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.notification.TriggerMode;
import com.zentelio.android.text.TimeSpan;
import com.zentelio.android.views.NumberPickerDialog;
import com.zentelio.android.views.TimePickerDialog;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

public final class GroupEditor extends Subview {

	/**
	 * The group being edited; every label and every preselected dialog item is read from it.
	 */
	final SequenceGroupModule groupModule;
	private final Button repeatButton, modeButton;

	public GroupEditor(AdvancedActivity activity, SequenceGroupModule groupModule) {
		super(activity, null, R.layout.preset_module_group_editor);
		this.groupModule = groupModule;
		modeButton = (Button) getView().findViewById(R.id.mode);
		modeButton.setOnClickListener(new GroupModeClickListener(this));
		repeatButton = (Button) getView().findViewById(R.id.repeat);
		repeatButton.setOnClickListener(new GroupRepeatClickListener(this));
	}

	final void showRepeatChoices() {
		String[] repeatChoices = getContext().getResources().getStringArray(
				com.zentelio.android.reminder.R.array.edit_repeat);
		// Passed to the choice listener as the unit that was in force when the dialog opened.
		TriggerMode currentUnit = groupModule.getRepeatUnit();
		// 0: endlessly, 1: a number of times, 2: after a delay
		int selectedItem = groupModule.getRepeatUnit() == TriggerMode.TIMES
				? (groupModule.getRepeatCount() < 0 ? 0 : 1) : 2;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(com.zentelio.android.reminder.R.string.Repeat_group_);
		builder.setSingleChoiceItems(repeatChoices, selectedItem, new RepeatChoiceListener(this, currentUnit));
		builder.create().show();
	}

	final void updateModeText() {
		switch (groupModule.getMode()) {
			case PARALLEL:
				modeButton.setText(com.zentelio.android.reminder.R.string.mode_process_in_parallel);
			break;
			case SEQUENTIAL:
				modeButton
						.setText(com.zentelio.android.reminder.R.string.mode_process_sequentially);
			break;

		}
	}

	/**
	 * Builds the label from the repeat title plus the setting: a formatted duration under
	 * MILLISECONDS, the endless text for a TIMES count of -1, or the count and the times word, so
	 * a count of 3 gives the title followed by 3 times.
	 */
	final void updateRepeatText() {
		String s = getContext()
				.getString(com.zentelio.android.reminder.R.string.Repeat_group_) + " ";
		// Any other unit leaves only the title and its trailing space.
		switch (groupModule.getRepeatUnit()) {
			case MILLISECONDS:
				String time = ReminderUtils.formatDuration(getContext(),
						groupModule.getRepeatCount(), false, true);
				s += time;
			break;
			case TIMES:
				long rc = groupModule.getRepeatCount();
				if (rc == -1) {// Endlessly
					s += getContext().getString(
							com.zentelio.android.reminder.R.string.endlessly);
				} else {
					s += rc
							+ " "
							+ getContext().getString(
									com.zentelio.android.reminder.R.string.times);
				}
			break;
		}
		repeatButton.setText(s);
	}

	final void showRepeatTimesPicker() {
		// The stored count is a long and is narrowed to int for the number picker.
		int times = (int) groupModule.getRepeatCount();
		// Start the picker at least at one
		int initialTimes = times <= 0 ? 1 : times;
		GroupRepeatTimesListener listener = new GroupRepeatTimesListener(this);
		// Counts of 0 or -1 open the picker at 1, which matches its minimum of 1.
		new NumberPickerDialog(getActivity(), listener, initialTimes, (byte) 0).setMinimum(1).show();
	}

	final void showRepeatDelayPicker() {
		GroupRepeatDelayListener listener = new GroupRepeatDelayListener(this);
		TimeSpan t = new TimeSpan();
		// fromMillis fills the hours, minutes and seconds fields from the stored delay, and these
		// fields seed the time picker.
		t.fromMillis(groupModule.getRepeatCount());
		new TimePickerDialog(getActivity(), listener, t.hours, t.minutes, t.seconds, true, (byte) 0)
				.showHours().showMinutes().setSecondsVisible(true).show();
	}

	@Override
	public final void onShow() {
		// Both labels are rebuilt each time the subview is shown, so they follow the group's
		// current values.
		super.onShow();
		updateModeText();
		updateRepeatText();
	}

	public final void showModeChoices() {
		CharSequence[] modeChoices = { getContext().getString(com.zentelio.android.reminder.R.string.mode_parallel),
				getContext().getString(com.zentelio.android.reminder.R.string.mode_sequential) };
		// Index 0 is parallel and 1 is sequential, matching the order of modeChoices.
		int selectedItem = groupModule.getMode() == ProcessMode.PARALLEL ? 0 : 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(com.zentelio.android.reminder.R.string.Mode);
		builder.setSingleChoiceItems(modeChoices, selectedItem, new ModeChoiceListener(this));
		AlertDialog modeChooserDialog = builder.create();
		modeChooserDialog.show();
	}

}
