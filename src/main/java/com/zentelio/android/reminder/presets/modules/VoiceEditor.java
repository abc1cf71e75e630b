/*
 * Subview that edits one VoiceModule. onShow copies the module's text, prefix text,
 * alternative-text flag and let-finish flag into the form. dismiss copies the text, the prefix and
 * the alternative-text flag back before closing.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

public final class VoiceEditor extends Subview {

	final VoiceModule voiceModule;
	final EditText textInput;
	final EditText prefixInput;
	final TextView alternativeLabel;
    private final CheckBox alternativeCheck;
    private final CheckBox finishCheck;

	public VoiceEditor(AdvancedActivity activity,
			VoiceModule voiceModule) {
		super(activity, null, R.layout.preset_module_voice_editor);

		this.voiceModule = voiceModule;
        this.textInput = (EditText)getView().findViewById(R.id.edit_text);
        this.prefixInput = (EditText)getView().findViewById(R.id.edit_text_pre);

        alternativeCheck = (CheckBox)getView().findViewById(R.id.alternative_text);
        alternativeLabel = (TextView)getView().findViewById(R.id.alternative_text_label);


        finishCheck = (CheckBox)getView().findViewById(R.id.let_finish_checkbox);

        // Toggling the alternative-text box is handled by AlternativeTextCheckedListener.
        alternativeCheck.setOnCheckedChangeListener(new AlternativeTextCheckedListener(this));
        finishCheck.setOnCheckedChangeListener(new LetFinishCheckedListener(this));

	}

	@Override
	public void onShow() {
		super.onShow();

		textInput.setText(voiceModule.getVoiceText());

		prefixInput.setText(voiceModule.getVoiceTextPre());
        final boolean includePreText = voiceModule.isIncludePreText();

        alternativeCheck.setChecked(includePreText);
        // The prefix field and its label show only while the alternative-text box is checked; here
        // both are set from the module's flag.
        final int visibility = includePreText ? View.VISIBLE : View.GONE;
        alternativeLabel.setVisibility(visibility);
        prefixInput.setVisibility(visibility);
        finishCheck.setChecked(voiceModule.isLetFinish());
	}

	@Override
	public void dismiss() {
		// The values are written back before super.dismiss(); the prefix is saved even while its
		// field is hidden.
		voiceModule.setVoiceText(textInput.getText().toString());
		voiceModule.setVoiceTextPre(prefixInput.getText().toString());
        voiceModule.setIncludePreText(alternativeCheck.isChecked());

		super.dismiss();
	}


}
