/*
 * A spoken step in a preset. It stores the spoken text, an optional prefix with a flag for whether
 * to use it, and a let-finish flag. The label shows the text with its markers replaced by readable
 * placeholders. A label tap opens a VoiceEditor, whose checkbox listeners change the flags through
 * the setters. The drag icon hands its touches to the start touch handler, and toString writes the
 * step as a voice element.
 */
package com.zentelio.android.reminder.presets.modules;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.advanced.AdvancedActivity;

public final class VoiceModule extends ModuleItem {

	private String subjectText;
	/**
	 * Set from the prefix's emptiness by setVoiceTextPre; setIncludePreText can override it later.
	 */
	private boolean includePreText;
	private String preText;

	private View.OnTouchListener iconTouchListener = new VoiceTouchListener(this);

	private final ImageView dragIcon;

	private final TextView labelView;

	private boolean letFinish;

	public VoiceModule(final AlarmPresetEditor editor, String subjectText, String preText, boolean letFinish) {
		super(editor);
		dragIcon = (ImageView) getView().findViewById(R.id.dragndrop_icon);
		dragIcon.setOnTouchListener(iconTouchListener);

		labelView = (TextView) getView().findViewById(R.id.label);
		labelView.setOnTouchListener(new VoiceTapListener(this));

		// Both setters dereference their argument, so neither text may be null.
		this.setVoiceText(subjectText);
		this.setVoiceTextPre(preText);
		this.letFinish = letFinish;

	}

	public final void setVoiceText(final String text) {
		this.subjectText = text;
		// The stored text keeps its %s and %t markers; only the label swaps them for readable
		// placeholders, so Reminder %s shows the subject placeholder text.
		String res = subjectText.replace(
				"%s",
				getContext().getString(
						com.zentelio.android.reminder.R.string._subject_of_reminder_));
		res = res.replace("%t", getContext()
				.getString(com.zentelio.android.reminder.R.string._time_left_));
		labelView.setText(res);
	}

	public final void setIncludePreText(final boolean includePreText) {
		this.includePreText = includePreText;
	}

	public final void setVoiceTextPre(final String preText) {
		this.preText = preText;
		// A non-empty prefix turns inclusion on and an empty one turns it off, replacing any
		// earlier setIncludePreText value.
		if (preText.length() > 0) {
			this.includePreText = true;
		} else {
			this.includePreText = false;
		}
	}

	public final void setLetFinish(boolean letFinish) {
		this.letFinish = letFinish;
	}

	public final String getVoiceText() {
		return subjectText;
	}

	@Override
	public final View createView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.preset_module_voice, null);
	}

	public final String getVoiceTextPre() {
		return preText;
	}

	public final boolean isIncludePreText() {
		return includePreText;
	}

	public final boolean isLetFinish() {
		return letFinish;
	}

	@Override
	public final void openEditor() {
		// Opens the editor as a subview of the preset editor's activity, bound to this module.
		AdvancedActivity a = getEditor().getActivity();
		a.showSubView(new VoiceEditor(a, this));
	}

	@Override
	public final String toString() {
		String pre = "";
		// With inclusion off, the prefix is written as empty, although it stays stored in the
		// module.
		if (includePreText) {
			pre = preText;
		}
		// Texts are escaped, so quotes, ampersands and angle brackets in them keep the XML whole.
		return "<voice text=\"" + TextUtils.htmlEncode(subjectText) + "\" text_pre=\"" + TextUtils.htmlEncode(pre) + "\" let_finish=\""
				+ (letFinish ? "yes" : "no") + "\" />";
	}
}
