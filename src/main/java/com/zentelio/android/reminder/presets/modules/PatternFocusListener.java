/*
 * Focus handler for the vibration pattern field. On gaining focus with a bare caret, it shows
 * whether the caret sits in a vibrate or a rest segment. Losing focus, or having a range selected,
 * hides the indicator.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.View;

import com.zentelio.android.reminder.R;

final class PatternFocusListener implements View.OnFocusChangeListener {
	private VibrateEditor owner;

	PatternFocusListener(VibrateEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		// Toggle visibility
		if (hasFocus) {
			int selectionStart = owner.patternEdit.getSelectionStart();
			if (selectionStart == owner.patternEdit.getSelectionEnd()) {
				int wordsHere = 0;
				String text = owner.patternEdit.getText().toString();

				// Strip hard-left spaces (as they would mess things up)
				while (text.startsWith(" ")) {
					text = text.substring(1);
					selectionStart -= 1;
				}

				if (selectionStart < 0)
					selectionStart = 0;

				String lastChar = "";
				// Counts runs of spaces before the caret; a run of several spaces counts once
				// because the previous character must not be a space.
				for (int i = 0; i < selectionStart && i < text.length(); i++) {
					String s = text.substring(i, i + 1);
					if (" ".equals(s) && !" ".equals(lastChar)) {
						wordsHere += 1;
					}
					lastChar = s;
				}
				// An even count means vibrate: in 100 200 300 with the caret after 100 2, one run
				// is counted, so the rest icon shows.
				boolean isVibrating = wordsHere % 2 == 0;

				owner.indicatorView.setImageResource(isVibrating ? R.drawable.indicator_vibrate
						: R.drawable.indicator_rest);
				owner.indicatorView.setVisibility(View.VISIBLE);
			} else {
				owner.indicatorView.setVisibility(View.INVISIBLE);
			}
		} else {
			owner.indicatorView.setVisibility(View.INVISIBLE);
		}

	}

}
