/*
 * Edits the date's pattern, a list of intervals counted in the date's repeating unit. The Vector
 * from getPatternDays is edited directly. addValue appends 1 and opens a number picker,
 * removeValue deletes at a position, and refreshRows matches the row views to the list.
 * refreshRows also sets the checkbox from isUsePattern. The description's single-line setting is
 * read from shared preferences. On dismissal an empty pattern is switched off, and the date's
 * iteration is reset and refreshed asynchronously.
 */
package com.zentelio.android.reminder.dates;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.NumberPickerDialog;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.Vector;

public final class PatternEditor extends Subview {
	private final LinearLayout container;
	private final TextView emptyView;
    ReminderDate date;
    /**
     * Integer values from getPatternDays; every add, remove, edit and refresh works on this list.
     */
    Vector values;
    private final CheckBox enableBox;
    private final Button addButton;

    public PatternEditor(AdvancedActivity ctx, SubviewFinishListener handler, ReminderDate date) {
        super(ctx, handler, R.layout.datetime_editor_pattern);
        this.date = date;

        values = this.date.getPatternDays();
        container = (LinearLayout) getView().findViewById(R.id.layout);
        emptyView = (TextView) getView().findViewById(R.id.alt_nothing_selected);
        enableBox = (CheckBox) getView().findViewById(R.id.enable);
        addButton = (Button) getView().findViewById(R.id.add);


        addButton.setOnClickListener(new AddValueClickListener(this));
        enableBox.setOnClickListener(new UsePatternClickListener(this));


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        final TextView desc = (TextView) getView().findViewById(R.id.description);
        // The preference defaults to false, so the description wraps over several lines until
        // toggled.
        desc.setSingleLine(prefs.getBoolean("com.zentelio.android.reminder.dates.DateEditorPattern.SHOW_DESCRIPTION", false));
        desc.setOnClickListener(new ShowDescriptionToggleListener(this, prefs, desc));


    }

    /**
     * Positions past the end are ignored; the picker is given the current value with a minimum
     * of 1.
     */
    final void editValue(int position) {
        if (position < values.size()) {
            new NumberPickerDialog(getContext(), new PatternValueListener(this, position),
                    (Integer) values.get(position), (byte) 0).setMinimum(1).show();
        }
    }

    // Appends a new value of 1 and opens the editor for it
    static void addValue(PatternEditor editor) {
        editor.values.add(Integer.valueOf(1));
        // The new value is last, so its index is size minus one.
        editor.editValue(editor.values.size() - 1);
    }

    static void removeValue(PatternEditor editor, int position) {
        // The position must be in range; Vector throws for an index outside it.
        editor.values.removeElementAt(position);
        editor.refreshRows();
    }

    final void refreshRows() {
        int visibility;
        boolean didUsePattern = date.isUsePattern();
        // When the pattern is off, the group and the empty hint are hidden and the rows are left
        // alone.
        if (didUsePattern) {
            visibility = View.VISIBLE;
            enableBox.setChecked(true);
        } else {
            enableBox.setChecked(false);
            visibility = View.GONE;
        }

        getView().findViewById(R.id.pattern_group).setVisibility(visibility);
        emptyView.setVisibility(visibility);
        if (didUsePattern) {
            int patternSize = values.size();
            int viewsCount = container.getChildCount();
            // Existing rows are reused: missing rows are added at the end and extra rows removed
            // from the end. Each row's position and text are then rewritten, so a row can show a
            // different value after a removal.
            if (viewsCount < patternSize) {
                for (int i = viewsCount; i < patternSize; i++) {
                    container.addView(createRow(i));
                }
            } else {
                int diff = viewsCount - patternSize;

                for (int i = 0; i < diff; i++) {
                    container.removeViewAt(container.getChildCount() - 1);
                }
            }

            for (int i = 0; i < values.size(); i++) {
                ViewHolder holder = (ViewHolder) container.getChildAt(i).getTag();
                // Updates the holder's index so its click listeners act on the value now at this
                // row.
                holder.position = i;

                int value = (Integer) values.get(i);
                String description = value + " ";

                // Units 0 to 5 run from minutes to years, and a value of 1 takes the singular,
                // e.g. value 2 with unit 2 gives "2 days". Any other unit replaces the whole text.
                switch ((int) date.getRepeatingUnit()) {
                    case 0:
                        description += getContext().getText((value == 1) ? R.string.minute : R.string.minutes);
                        break;
                    case 1:
                        description += getContext().getText((value == 1) ? R.string.hour : R.string.hours);
                        break;
                    case 2:
                        description += getContext().getText((value == 1) ? R.string.day : R.string.days);
                        break;
                    case 3:
                        description += getContext().getText((value == 1) ? R.string.week : R.string.weeks);
                        break;
                    case 4:
                        description += getContext().getText((value == 1) ? R.string.month : R.string.months);
                        break;
                    case 5:
                        description += getContext().getText((value == 1) ? R.string.year : R.string.years);
                        break;
                    default:
                        description = "Error: Invalid unit!";
                        break;
                }

                holder.titleView.setText(description);
            }

            // The add button continues the row stripes: with an even count it sits at the next
            // even index, which is green. For example, with 2 values, row 0 is green, row 1 is
            // plain, and the add button is green.
            if ((values.size() % 2) == 0) {
                addButton.setBackgroundResource(R.drawable.bg_frame_light_green);
            } else {
                addButton.setBackgroundDrawable(null);
            }

            // Overrides the visibility set above, so the hint shows only when the pattern is on
            // but empty.
            emptyView.setVisibility(values.isEmpty() ? View.VISIBLE : View.GONE);

        }
    }

    private View createRow(final int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.datetime_editor_pattern_row, null);
        ViewHolder holder = new ViewHolder(this);
        holder.titleView = (TextView) view.findViewById(R.id.text);
        holder.imageButton = (ImageButton) view.findViewById(R.id.delete);
        view.setTag(holder);

        // Stripes are fixed when the row is made; rows are only added or removed at the end, so
        // the stripes stay in step.
        if ((position % 2) == 0) {
            view.setBackgroundResource(R.drawable.bg_frame_light_green);
        } else {
            view.setBackgroundDrawable(null);
        }

        view.setOnClickListener(new EditValueClickListener(this, holder));
        holder.imageButton.setOnClickListener(new RemoveValueClickListener(this, holder));


        return view;
    }

    @Override
    public final void onShow() {
        super.onShow();
        refreshRows();
    }

    @Override
    public final void dismiss() {
        // An enabled pattern with no values is turned off.
        if (values.isEmpty()) {
            date.setUsePattern(false);
        }

        date.resetIteratedTime();
        date.refreshAsync();
        super.dismiss();
    }
}
