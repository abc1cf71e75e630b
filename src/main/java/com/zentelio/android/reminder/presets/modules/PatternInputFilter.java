/*
 * Input filter for vibration patterns that lets only digits and whitespace into the field.
 */
package com.zentelio.android.reminder.presets.modules;

import android.text.InputFilter;
import android.text.Spanned;

final class PatternInputFilter implements InputFilter {
	private VibrateEditor owner;

	PatternInputFilter(VibrateEditor owner) {
		this.owner = owner;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// If any inserted character is neither a digit nor whitespace, the whole chunk is
		// rejected: the empty result drops it, while null keeps the input as typed.
		for (int i = start; i < end; i++) {
			if (!((Character.isDigit(source.charAt(i))) || Character.isSpace(source.charAt(i)))) {
				return "";
			}
		}
		return null;
	}

}
