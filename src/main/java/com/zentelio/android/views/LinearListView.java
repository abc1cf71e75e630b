/*
 * Vertical layout that shows one child view per row of a CursorAdapter's cursor, with no scrolling
 * or recycling. refreshViews grows or shrinks the children to the cursor's row count, creating new
 * ones with newView. It then walks the cursor and binds the child at each row position with
 * bindView. refresh requeries the cursor first, and setAdapter(null) leaves the existing children
 * untouched.
 */
package com.zentelio.android.views;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {
	private CursorAdapter adapter;

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	private void refreshViews() {
		if (adapter != null) {
			Cursor cur = adapter.getCursor();
			if (cur != null) {
				int c = cur.getCount();
				int cd = getChildCount();


				// Existing children are reused; only the difference is added or removed. With 5
				// children and 3 rows, index 3 is removed twice.
				if (cd < c) {
					for (int i=cd; i<c; i++) { 
						addView(adapter.newView(getContext(), cur, this));
					}
				} else if (cd > c) {
					for (int i=c; i<cd; i++) {
						try {
							// Remaining children shift down, so always remove the first surplus one.
							removeViewAt(c);
						} catch (Exception e) {
						}
					}
				}

				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					View childView = getChildAt(cur.getPosition());
					if (childView != null) {
						adapter.bindView(childView, getContext(), cur);
					}

					cur.moveToNext();
				}
			}


		}
	}

	public final CursorAdapter getAdapter() {
		return adapter;
	}

	public final void setAdapter(CursorAdapter adapter) {
		this.adapter = adapter;
		refreshViews();
	}

	public final void refresh() {
		if (adapter != null) {
			Cursor cur = adapter.getCursor();
			if (cur != null) {
				cur.requery();
				refreshViews();
			}
		}
	}
}
