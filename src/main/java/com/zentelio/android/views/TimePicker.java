/*
 * Composite time picker built from three NumberPickers for hours, minutes and seconds, plus an
 * AM/PM button. It keeps the fields hour, minute and second as the time, with hour counted from
 * midnight in both display modes. It listens to its own pickers: value changes update the fields,
 * and running past either end of the minute or second picker steps the next larger unit. Next and
 * previous requests move focus only between columns whose enabled flags are set. Changes are
 * reported to a single OnTimeChangedListener.
 */
package com.zentelio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zentelio.android.resourceids.DrawableIds;
import com.zentelio.android.resourceids.LayoutIds;
import com.zentelio.android.resourceids.WidgetIds;

import java.text.DateFormatSymbols;

public class TimePicker extends FrameLayout implements NumberPickerListener {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    /**
     * Package-visible, like hour, isAm, amString and pmString, so AmPmToggleListener can flip the
     * half of day and relabel the button.
     */
    final Button amPmButton;
    private final LinearLayout hoursContainer;
    private final LinearLayout minutesContainer;
    private final LinearLayout secondsContainer;
    private final ValueFormatter paddedValueFormatter;
    
    private OnTimeChangedListener listener;
    /**
     * Stored from midnight in both display modes; in 12-hour mode isAm records which half of the
     * day the button shows.
     */
    int hour = 0;
    private int minute = 0;
    private int second = 0;
    boolean isAm;
    /**
     * Starts true, so the hour picker has the range 0 to 23 until set24HourView(false) is called.
     */
    private Boolean is24Hour = true;
    /**
     * These flags decide which columns next and previous focus can reach, and which parts
     * TimePickerDialog puts in its title.
     */
    private boolean hoursEnabled = true;
    private boolean minutesEnabled = true;
    private boolean secondsEnabled = true;

    final String pmString;
    final String amString;

    public TimePicker(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TimePicker(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.timePicker, this, true);

        hoursContainer = (LinearLayout)this.findViewById(WidgetIds.hoursContainer);
        minutesContainer = (LinearLayout)this.findViewById(WidgetIds.minutesContainer);
        secondsContainer = (LinearLayout)this.findViewById(WidgetIds.secondsContainer);

        paddedValueFormatter = new PaddedValueFormatter(2);

        hourPicker = (NumberPicker) this.findViewById(WidgetIds.hourPicker);
        hourPicker.setFormatter(paddedValueFormatter);
        hourPicker.setAnimationDuration(250L);
        hourPicker.setListener(this);
        
        minutePicker = (NumberPicker) this.findViewById(WidgetIds.minutePicker);
        minutePicker.setFormatter(paddedValueFormatter);
        // Calling updateView after setRange refreshes the shown text; the hour picker gets its
        // range from updateVisibility below.
        minutePicker.setRange(0, 59);
        minutePicker.updateView();
        minutePicker.setAnimationDuration(125L);
        minutePicker.setListener(this);
        
        secondPicker = (NumberPicker) this.findViewById(WidgetIds.secondPicker);
        secondPicker.setFormatter( paddedValueFormatter );
        secondPicker.setBackgroundResource( DrawableIds.helpIcon );
        secondPicker.setRange(0, 59);
        secondPicker.updateView();
        secondPicker.setAnimationDuration(75L);
        secondPicker.setListener(this);

        amPmButton = (Button) this.findViewById(WidgetIds.amPmButton);
        // Runs while is24Hour is still true, so the hour picker gets 0 to 23 with padding and the
        // AM/PM button is hidden.
        this.updateVisibility();

        this.isAm = this.hour < 12;
        // DateFormatSymbols for the default locale lists the AM marker at index 0 and the PM
        // marker at index 1.
        String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
        this.amString = amPmStrings[0];
        this.pmString = amPmStrings[1];
        this.amPmButton.setText(this.isAm ? this.amString : this.pmString);
        this.amPmButton.setOnClickListener(new AmPmToggleListener(this));

        // Calling the override pushes a disabled state already on this view down to the three
        // pickers and the AM/PM button.
        if (!this.isEnabled()) {
            this.setEnabled(false);
        }
        this.setOnKeyListener(new TimePickerKeyListener(this));
    }

    private void updateDisplay() {
        // In 12-hour mode, 13 to 23 show as 1 to 11, 0 shows as 12, and 12 stays 12.
        int shownHour = this.hour;
        if (!this.is24Hour) {
            if (shownHour > 12) {
                shownHour -= 12;
            } else if (shownHour == 0) {
                shownHour = 12;
            }
        }
        this.hourPicker.setValue(shownHour, true);

        this.isAm = this.hour < 12;
        this.amPmButton.setText(this.isAm ? this.amString : this.pmString);
        this.notifyListener();
    }

    private void updateVisibility() {
        if (this.is24Hour) {
            this.hourPicker.setRange(0, 23);
            this.hourPicker.setFormatter(this.paddedValueFormatter);
            this.hourPicker.updateView();
            this.amPmButton.setVisibility(View.GONE);
        } else {
            this.hourPicker.setRange(1, 12);
            // In 12-hour mode the hours are shown without zero padding; 24-hour mode pads them again.
            this.hourPicker.setFormatter(null);
            this.amPmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-visible so AmPmToggleListener can report its change; it reports the stored fields,
     * not the picker values.
     */
    final void notifyListener() {
        if (this.listener != null) {
            this.listener.onTimeChanged(this.hour, this.minute, this.second);
        }
    }

    /**
     * Returns the first picker in editing mode, checking hours, then minutes, then seconds. It
     * returns null when none is editing, which focusNext and focusPrevious treat as starting from
     * outside the columns.
     */
    private NumberPicker getFocusedPicker() {
        return this.hourPicker.isEditing() ? this.hourPicker : this.minutePicker.isEditing() ? this.minutePicker : this.secondPicker.isEditing() ? this.secondPicker : null;
    }

    public final Integer getHour() {
        return this.hour;
    }

    public final Integer getMinute() {
        return this.minute;
    }

    public final Integer getSecond() {
        return this.second;
    }

    public final boolean areSecondsVisible() {
        return this.secondsEnabled;
    }

    public final boolean areMinutesEnabled() {
        return this.minutesEnabled;
    }

    public final boolean areHoursEnabled() {
        return this.hoursEnabled;
    }

    @Override
    public int getBaseline() {
        return this.hourPicker.getBaseline();
    }

    /**
     * The minute picker going below its minimum decrements the hour, and the second picker going
     * below its minimum decrements the minute.
     */
    @Override
    public final void onExceedMin(NumberPicker numberPicker) {
        if (numberPicker == this.minutePicker) {
            this.hourPicker.decrement();
        } else if (numberPicker == this.secondPicker) {
            this.minutePicker.decrement();
        }
    }

    /**
     * Moves focus forward to the next enabled column; from the last reachable column, editing just
     * stops. A null picker, meaning none is editing, focuses the first enabled column.
     */
    @Override
    public final void onPickerNext(NumberPicker numberPicker) {
        if (numberPicker == this.hourPicker) {
            if(minutesEnabled) minutePicker.requestFocus();
            else if (secondsEnabled) secondPicker.requestFocus();
            else hourPicker.stopEditing();
        } else if (numberPicker == this.minutePicker) {
            if (secondsEnabled) secondPicker.requestFocus();
            else minutePicker.stopEditing();
        } else if (numberPicker == this.secondPicker) {
            secondPicker.stopEditing();
        } else {
            if(hoursEnabled) hourPicker.requestFocus();
            else if(minutesEnabled) minutePicker.requestFocus();
            else if(secondsEnabled) secondPicker.requestFocus();
        }
    }

    /**
     * Moves focus back to the nearest enabled column before the current one; from hours, or when
     * no enabled column lies before, editing stops. A null picker focuses the last enabled column.
     */
    @Override
    public final void onPickerPrevious(NumberPicker numberPicker) {
        if (numberPicker == this.hourPicker) {
            hourPicker.stopEditing();
        } else if (numberPicker == this.minutePicker) {
            if(hoursEnabled) hourPicker.requestFocus();
            else minutePicker.stopEditing();
        } else if (numberPicker == this.secondPicker) {
            if(minutesEnabled) minutePicker.requestFocus();
            else if(hoursEnabled) hourPicker.requestFocus();
            else secondPicker.stopEditing();
        } else {
            if(secondsEnabled) secondPicker.requestFocus();
            else if(minutesEnabled) minutePicker.requestFocus();
            else if(hoursEnabled) hourPicker.requestFocus();
        }
    }

    /**
     * Mirror of onExceedMin: the second picker passing its maximum increments the minute, and the
     * minute picker increments the hour. Reports from the hour picker change nothing.
     */
    @Override
    public final void onExceedMax(NumberPicker numberPicker) {
        if (numberPicker == this.minutePicker) {
            this.hourPicker.increment();
        } else if (numberPicker == this.secondPicker) {
            this.minutePicker.increment();
        }
    }

    @Override
    public final void onPickerValueChanged(NumberPicker numberPicker, int value) {
        if (numberPicker == this.hourPicker) {
            // In 12-hour mode the current half of the day is kept: 12 shown in PM gives 12, 3
            // shown in PM gives 15, and 12 shown in AM gives 0.
            this.hour = this.is24Hour ? value : (value % 12) + (this.hour >= 12 ? 12 : 0);
        } else if (numberPicker == this.minutePicker) {
            this.minute = value;
        } else if (numberPicker == this.secondPicker) {
            this.second = value;
        }
        this.notifyListener();
    }

    /**
     * Switching resets the hour picker's range, formatter and AM/PM button, then shows the stored
     * hour again in the new mode without changing it.
     */
    public final void set24HourView(Boolean is24HourView) {
        if (this.is24Hour != is24HourView) {
            this.is24Hour = is24HourView;
            this.updateVisibility();
            this.updateDisplay();
        }
    }

    /**
     * The value is clamped to the hour picker's current range before any conversion, so in 24-hour
     * mode 30 becomes 23.
     */
    public final void setHour(Integer hour) {
        if (hour > this.hourPicker.getMaxValue()) {
            hour = this.hourPicker.getMaxValue();
        }
        if (hour < this.hourPicker.getMinValue()) {
            hour = this.hourPicker.getMinValue();
        }
        // In 12-hour mode during PM, a morning number moves to the afternoon, so 3 becomes 15.
        this.hour = !this.is24Hour && !this.isAm && hour < 12 ? hour + 12 : hour;
        this.updateDisplay();
    }

    /**
     * Only the flag and the range change; the formatter and AM/PM button stay as they were, which
     * is why TimePickerDialog calls set24HourView(true) first.
     */
    public final void setMaxHour(int maxHour) {
        this.is24Hour = true;
        this.hourPicker.setRange(0, maxHour);
    }

    /**
     * Clamps to the minute picker's range, moves the picker, and reports the change directly
     * rather than through notifyListener.
     */
    public final void setMinute(Integer minute) {
        if (minute > this.minutePicker.getMaxValue()) {
            minute = this.minutePicker.getMaxValue();
        }
        this.minute = minute < this.minutePicker.getMinValue() ? this.minutePicker.getMinValue() : minute;
        this.minutePicker.setValue(this.minute, true);
        if (this.listener != null) {
            this.listener.onTimeChanged(this.hour, this.minute, this.second);
        }
    }

    public final void setSecond(Integer second) {
        if (second > this.secondPicker.getMaxValue()) {
            second = this.secondPicker.getMaxValue();
        }
        this.second = second < this.secondPicker.getMinValue() ? this.secondPicker.getMinValue() : second;
        this.secondPicker.setValue(this.second, true);
        if (this.listener != null) {
            this.listener.onTimeChanged(this.hour, this.minute, this.second);
        }
    }
    
    public final void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.listener = onTimeChangedListener;
    }

    public final void showHours() {
       hoursContainer.setVisibility(View.VISIBLE);
       hoursEnabled = true;
    }
    
    public final void showMinutes() {
        minutesContainer.setVisibility(View.VISIBLE);
        minutesEnabled = true;
    }

    /**
     * Unlike showHours and showMinutes, this can also hide its column; a hidden seconds column is
     * skipped by focus moves.
     */
    public final void setSecondsVisible(boolean showSeconds) {
        secondsContainer.setVisibility( showSeconds ? View.VISIBLE : View.GONE );
        secondsEnabled = showSeconds;
    }
    
    /**
     * Used by DialogKeyListener for D-pad left; when nothing is editing, focus goes to the last
     * enabled column.
     */
    public final void focusPrevious() {
        this.onPickerPrevious(this.getFocusedPicker());
    }

    /**
     * The D-pad right counterpart; when nothing is editing, focus goes to the first enabled
     * column.
     */
    public final void focusNext() {
        this.onPickerNext(this.getFocusedPicker());
    }

    public final void clearCurrent() {
        NumberPicker numberPicker = this.getFocusedPicker();
        if (numberPicker != null) {
            numberPicker.clearInput();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.minutePicker.setEnabled(enabled);
        this.hourPicker.setEnabled(enabled);
        this.secondPicker.setEnabled(enabled);
        this.amPmButton.setEnabled(enabled);
    }
}
