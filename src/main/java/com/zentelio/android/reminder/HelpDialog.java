/*
 * Builds an alert dialog that pages through help entries. Contents holds pairs of title and text
 * resource ids, and an odd trailing id is ignored. The previous and next listeners change page and
 * then call updateView, which redraws the text, the title and the arrow visibility. Call show
 * rather than the dialog itself, so that the first page is drawn before display.
 */
package com.zentelio.android.reminder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Show a help dialog with several pages. The contents are pairs of
 * title and text resource ids, one pair per page.
 */
public final class HelpDialog {
	private AlertDialog dialog;
	private TextView textView;
	/**
	 * Current page, kept within firstPage..lastPage by the page listeners.
	 */
	int page = 0;
	int firstPage = 0;
	int lastPage;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private int[] contents;

	public HelpDialog(Context context,int ...contents) {
		int pageCount = contents.length;
		if (pageCount%2!=0)
			pageCount = pageCount-1;
		pageCount = pageCount/2;

		this.contents=contents;
		// With five ids, pageCount is 2 and lastPage is 1.
		lastPage = pageCount - 1;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.help_dialog, null);
		textView = (TextView) view.findViewById(R.id.text);
		previousButton = (ImageButton) view.findViewById(R.id.previous);
		nextButton = (ImageButton) view.findViewById(R.id.next);
		previousButton.setOnClickListener(new PreviousPageListener(this));
		nextButton.setOnClickListener(new NextPageListener(this));

		AlertDialog.Builder alert = new AlertDialog.Builder(context)
		.setTitle(R.string.Help)
		.setView(view)
		.setIcon(R.drawable.ic_dialog_help)
		.setNegativeButton(
				context.getString(R.string.Close),
				new CancelDialogListener(this));
		dialog = alert.create();
	}

	final void updateView() {
		previousButton.setVisibility(page > firstPage ? View.VISIBLE
				: View.INVISIBLE);

		nextButton.setVisibility(page < lastPage ? View.VISIBLE
				: View.INVISIBLE);

		// Page p keeps its text id at index 2p+1 and its title id at 2p.
		String msg = dialog.getContext().getString(contents[page*2+1]);

		// A counter such as "(2/3)" is added only when there is more than one page.
		if (lastPage > firstPage) {
			msg+="\n("+(page+1)+"/"+(lastPage+1)+")";
		}

		textView.setText(msg);
		dialog.setTitle(contents[page*2]);
	}

	public final void show() {
		updateView();
		dialog.show();
	}
}
