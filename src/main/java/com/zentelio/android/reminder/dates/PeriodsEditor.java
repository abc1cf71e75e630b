/*
 * Edits the date's restricted periods through PeriodRow objects. Rows are built from the date's
 * spans when the editor is constructed, redrawn on each onShow, and removed through
 * PeriodRowRemover. Dismissal overwrites the date's span list with each row's range in row order.
 * It then resets the date's iteration and refreshes it asynchronously.
 */
package com.zentelio.android.reminder.dates;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.Vector;

public final class PeriodsEditor extends Subview {
	private final LinearLayout container;
	private final TextView emptyView;
    private ReminderDate date;
    final Vector rows = new Vector();
    private final Button addButton;
    /**
     * Field initializers run before the constructor body, so listener is set before setDate hands
     * it to each row.
     */
    PeriodListener listener = new PeriodRowRemover(this);
    

	public PeriodsEditor(AdvancedActivity ctx, SubviewFinishListener handler,
			ReminderDate d) {
		super(ctx, handler, R.layout.datetime_editor_periods);
		
		setDate(d);
		
		
		
		container = (LinearLayout)getView().findViewById(R.id.layout);
		emptyView = (TextView)getView().findViewById(R.id.alt_nothing_selected);
		addButton = (Button)getView().findViewById(R.id.new_timespan);
		addButton.setOnClickListener(new NewTimespanClickListener(this));
	
	}

    private void setDate(ReminderDate d) {
        date = d;

        // Cleared first, so the rows mirror only the date's current spans.
        rows.clear();
        Vector timespans = date.getDateSpans();
        for (int i = 0; i < timespans.size(); i++) {
            TimeSpan ts = (TimeSpan) timespans.get(i);
            rows.add(new PeriodRow(date.getContext(), listener, ts.from, ts.to));
        }
    }

    @Override
    public final void onShow() {
		super.onShow();
		refreshRows();
    }

    @Override
    public final void dismiss() {
        Vector vec = date.getDateSpans();
        // The date's own list is emptied and refilled, so periods removed in the editor are
        // dropped from the date.
        vec.clear();
        for (int i = 0; i < rows.size(); i++) {
            vec.add(((PeriodRow) rows.get(i)).getPeriodRange());
        }
        Log.d("RemindDroid", "Saved " + vec.size() + " restricted periods to Date#" + date.getId());

        date.resetIteratedTime();
        date.refreshAsync();
        super.dismiss();
    }

    public final void refreshRows() {
        // All row views are rebuilt from the rows list on each refresh.
        container.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            container.addView(((PeriodRow) rows.get(i)).getRowView());
        }

        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}


}
