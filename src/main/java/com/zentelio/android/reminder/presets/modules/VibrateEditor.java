/*
 * Subview that edits a vibrate module's pattern as text. It loads the pattern when shown and
 * writes the field's text back on dismiss. The pattern listeners read patternEdit and
 * indicatorView directly, which is why those fields are package-visible.
 */
package com.zentelio.android.reminder.presets.modules;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

public final class VibrateEditor extends Subview {

	private final VibrateModule vibrateModule;
	final EditText patternEdit;
	final ImageView indicatorView;

	public VibrateEditor(AdvancedActivity activity, VibrateModule vibrateModule) {
		super(activity, null, R.layout.preset_module_vibrate_editor);
		this.vibrateModule = vibrateModule;

		// Initialize views:
		indicatorView = (ImageView) getView().findViewById(R.id.text_indicator);
		patternEdit = (EditText) getView().findViewById(R.id.edit_pattern);

		// The filter limits the field to digits and whitespace, while the key, touch and focus
		// handlers keep the caret indicator current.
		patternEdit.setFilters(new InputFilter[] { new PatternInputFilter(this) });
		patternEdit.setOnKeyListener(new PatternKeyListener(this));
		patternEdit.setOnTouchListener(new PatternTouchListener(this));
		patternEdit.setOnFocusChangeListener(new PatternFocusListener(this));
	}

	@Override
	public final void onShow() {
		super.onShow();
		patternEdit.setText(vibrateModule.getPattern());
	}

	@Override
	public final void dismiss() {
		// The edited text is written to the module before the base dismissal runs.
		vibrateModule.setPattern(patternEdit.getText().toString());
		super.dismiss();
	}
}
