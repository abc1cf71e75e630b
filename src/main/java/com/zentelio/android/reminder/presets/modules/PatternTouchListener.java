/*
 * Touch-release handler for the pattern field that redraws the vibrate or rest indicator for the
 * caret position, using the same space-run count as the key and focus handlers.
 */
package com.zentelio.android.reminder.presets.modules;

import android.view.MotionEvent;
import android.view.View;

import com.zentelio.android.reminder.R;

final class PatternTouchListener implements View.OnTouchListener {
	private VibrateEditor owner;

	PatternTouchListener(VibrateEditor owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int selectionStart = owner.patternEdit.getSelectionStart();
				// Only a bare caret picks a segment; a selected range hides the indicator instead.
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
					// The loop stops at the caret or at the end of the text, whichever comes
					// first, so a caret beyond the stripped text stays in range.
					for (int i = 0; i < selectionStart && i < text.length(); i++) {
						String s = text.substring(i, i + 1);
						if (" ".equals(s) && !" ".equals(lastChar)) {
							wordsHere += 1;
						}
						lastChar = s;
					}
					boolean isVibrating = wordsHere % 2 == 0;

					owner.indicatorView.setImageResource(isVibrating ? R.drawable.indicator_vibrate
							: R.drawable.indicator_rest);
					owner.indicatorView.setVisibility(View.VISIBLE);
				} else {
					owner.indicatorView.setVisibility(View.INVISIBLE);
				}
			break;
		}
		// Returns false so the EditText still receives the touch and can move its caret.
		return false;
	}
}
