/*
 * Key-release handler for the pattern field that redraws the vibrate or rest indicator from the
 * caret position. It counts runs of spaces before the caret, and a selected range hides the
 * indicator.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.KeyEvent;
import android.view.View;

import com.zentelio.android.reminder.R;

final class PatternKeyListener implements View.OnKeyListener {
	private VibrateEditor owner;

	PatternKeyListener(VibrateEditor owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				int selectionStart = owner.patternEdit.getSelectionStart();
				if (selectionStart == owner.patternEdit.getSelectionEnd()) {
					int wordsHere = 0;
					String text = owner.patternEdit.getText().toString();

					// Strip hard-left spaces (as they would mess things up)
					while (text.startsWith(" ")) {
						text = text.substring(1);
						// Each stripped leading space moves the caret index one left, so it still
						// points into the shortened text.
						selectionStart -= 1;
					}

					if (selectionStart < 0)
						selectionStart = 0;

					String lastChar = "";
					for (int i = 0; i < selectionStart && i < text.length(); i++) {
						String s = text.substring(i, i + 1);
						if (" ".equals(s) && !" ".equals(lastChar)) {
							wordsHere += 1;
						}
						lastChar = s;
					}
					// An odd run count means rest: with 500 250 and the caret at the end, one run
					// is counted, so the rest icon shows.
					boolean isVibrating = wordsHere % 2 == 0;

					owner.indicatorView.setImageResource(isVibrating ? R.drawable.indicator_vibrate
							: R.drawable.indicator_rest);
					owner.indicatorView.setVisibility(View.VISIBLE);
				} else {
					owner.indicatorView.setVisibility(View.INVISIBLE);
				}
			break;
		}
		// Returning false lets the EditText still process the key itself.
		return false;
	}
}
