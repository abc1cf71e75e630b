/*
 * Edits which months of the year a date may use, with one button per month backed by the date's
 * month array. Clicks and the all, none and invert listeners write into that array, then repaint
 * buttons from it. These editing paths keep at least one month selected. Dismissal resets the
 * date's iteration and refreshes it asynchronously before the normal dismissal.
 */
package com.zentelio.android.reminder.dates;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.HashMap;

public final class MonthsOfYearEditor extends Subview implements android.view.View.OnClickListener {
    @SuppressWarnings({"unchecked"})
    private HashMap buttonIndex = new HashMap(); /* {@code <Button, int>} */
    ReminderDate date;

    public MonthsOfYearEditor(AdvancedActivity ctx,   SubviewFinishListener handler,  ReminderDate d) {
        super(ctx, handler, R.layout.datetime_editor_monthsofyear);
        date = d;
        LinearLayout l1 = (LinearLayout) getView().findViewById(R.id.linearlayout1);
        LinearLayout l2 = (LinearLayout) getView().findViewById(R.id.linearlayout2);

        String[] labels = getContext().getResources().getStringArray(R.array.Months);

        // The loop stops at the shorter of the labels and the month array, so no index goes past
        // either.
        int max = date.getMonthOfYear().length;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 3, 0, 3);

        for (int i = 0; i < labels.length && i < max; i++) {
            Button b = new Button(getContext());
            b.setText(labels[i]);
            b.setOnClickListener(this);
            b.setTextColor(Color.BLACK);
            buttonIndex.put(b, i);

            // The first six months go into the first layout, the rest into the second.
            if (i < 6) {
                l1.addView(b, params);
            } else {
                l2.addView(b, params);
            }

        }

        getView().findViewById(R.id.all).setOnClickListener(new MonthsOfYearSelectAllClickListener(this));
        getView().findViewById(R.id.none).setOnClickListener(new MonthsOfYearSelectNoneClickListener(this));
        getView().findViewById(R.id.invert).setOnClickListener(new MonthsOfYearInvertClickListener(this));
    }

    private static void setButtonState(Button b, boolean enable) {
        // A green frame marks a selected month, a grey frame an unselected one.
        b.setBackgroundResource(enable ? R.drawable.bg_frame_light_green : R.drawable.bg_frame_ddd);
    }

    static void selectAll(MonthsOfYearEditor editor) {
        // The array is changed in place, and refreshButtons reads it back through getMonthOfYear.
        boolean[] values = editor.date.getMonthOfYear();
        for (int i = 0; i < values.length; i++) {
            values[i] = true;
        }
        editor.refreshButtons();
    }

    // Clears the selection but keeps the first month selected
    static void selectNone(MonthsOfYearEditor editor) {
        boolean[] values = editor.date.getMonthOfYear();
        for (int i = 0; i < values.length; i++) {
            values[i] = false;
        }
        // Index 0 needs a non-empty month array.
        values[0] = true;
        editor.refreshButtons();
    }

    // Inverts the selection; falls back to the first month if nothing remains selected
    static void invertSelection(MonthsOfYearEditor editor) {
        boolean[] values = editor.date.getMonthOfYear();
        for (int i = 0; i < values.length; i++) {
            values[i] = !values[i];
        }
        if (!ReminderUtils.containsTrue(values)) {
            values[0] = true;
        }
        editor.refreshButtons();
    }

    /**
     * Repaints every button from the current value of its month.
     */
    final void refreshButtons() {
        for (Object o: buttonIndex.keySet()) {
            Button b = (Button) o;
            setButtonState(b, date.getMonthOfYear()[(Integer) buttonIndex.get(b)]);
        }
    }

    @Override
    public final  void onShow() {
        // Buttons are painted from the date each time the subview is shown.
        super.onShow();
        for (Object o: buttonIndex.keySet()) {
            Button b = (Button) o;
            setButtonState(b, date.getMonthOfYear()[(Integer) buttonIndex.get(b)]);
        }
    }

    @Override
    public final void dismiss() {
        // Resets iteration and refreshes asynchronously before the base dismissal, as the other
        // editors here do.
        date.resetIteratedTime();
        date.refreshAsync();
        super.dismiss();
    }

    @Override
    public final  void onClick(View v) {
        Button b;
        // Clicks from views that are not Buttons are ignored.
        try {
            b = (Button) v;
        } catch (ClassCastException e) {
            return;
        }
        boolean[] values = date.getMonthOfYear();
        values[(Integer) buttonIndex.get(b)] = !values[(Integer) buttonIndex.get(b)];
        // At least one month has to stay selected
        if (values[(Integer) buttonIndex.get(b)] || ReminderUtils.containsTrue(values)) {
            setButtonState(b, values[(Integer) buttonIndex.get(b)]);
        } else {
            // Undoes a toggle that would clear the last selected month; the button keeps its look.
            // For example, with only March selected, clicking March flips it to false. No month is
            // then true, so it is set back to true.
            values[(Integer) buttonIndex.get(b)] = true;
        }
    }

    


}
