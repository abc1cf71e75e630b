/*
 * Shows one help page at a time from a flat table of string ids, read in pairs as title and text.
 * A static page index picks the pair, so it is shared by every instance and is not reset in
 * onCreate: a page set through setPage before launch, or the last page viewed, is where the next
 * Manual opens. onCreate finds the views and hooks both arrow buttons to this activity. Each click
 * moves the index by one through setPage, which clamps it, and then redraws the title, the text
 * and which arrows show.
 */
package com.zentelio.android.reminder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The manual: the help texts of the tabs and the preset editor, one page each, with previous and
 * next buttons.
 */
public class Manual extends Activity implements View.OnClickListener {
	/** Pairs of title and text, one pair per page. */
	private static final int[] PAGES = {
			R.string.help_tabreminders_title, R.string.help_tabreminders_text,
			R.string.help_tabreminders_list_title, R.string.help_tabreminders_list_text,
			R.string.help_tabreminders_list_plus_title, R.string.help_tabreminders_list_plus_text,
			R.string.help_dockbar_title, R.string.help_dockbar_text,
			R.string.Presets, R.string.help_tabpresets_text,
			R.string.help_tabpresets_list_title, R.string.help_tabpresets_list_text,
			R.string.help_tabpresets_three_icons_title, R.string.help_tabpresets_three_icons_text,
			R.string.help_tabpresets_add_reminder_title, R.string.help_tabpresets_add_reminder_text,
			R.string.help_preseteditor_title, R.string.help_preseteditor_text,
			R.string.help_preseteditor_edit_title, R.string.help_preseteditor_edit_text,
			R.string.help_preseteditor_move_title, R.string.help_preseteditor_move_text,
			R.string.help_preseteditor_groups_title, R.string.help_preseteditor_groups_text
	};

	/**
	 * Kept across instances because it is static; onCreate reads it and never resets it.
	 */
	private static int page = 0;
	private TextView text;
	private ImageButton previous, next;

	/**
	 * Sets the page the manual opens at; out of range pages are clamped.
	 */
	public static void setPage(int p) {
		// PAGES holds 24 ids, so there are 12 pages with indexes 0 to 11: setPage(99) gives 11 and
		// setPage(-1) gives 0.
		page = Math.min(Math.max(p, 0), PAGES.length / 2 - 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_dialog);
		text = (TextView) findViewById(R.id.text);
		previous = (ImageButton) findViewById(R.id.previous);
		next = (ImageButton) findViewById(R.id.next);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		// Must come after the views are found, since showPage uses all three of them.
		showPage();
	}

	private void showPage() {
		// The previous arrow hides on page 0 and the next arrow hides on page 11; INVISIBLE keeps
		// their space in the layout.
		previous.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
		next.setVisibility(page < PAGES.length / 2 - 1 ? View.VISIBLE : View.INVISIBLE);
		// The title is at page * 2 and the text follows it: page 1 reads PAGES[2] and PAGES[3].
		setTitle(PAGES[page * 2]);
		text.setText(PAGES[page * 2 + 1]);
	}

	public void onClick(View v) {
		// Any view other than next counts as previous; setPage's clamp keeps the index within 0 to
		// 11.
		setPage(page + (v == next ? 1 : -1));
		showPage();
	}
}
