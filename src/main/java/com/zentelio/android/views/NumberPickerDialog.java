/*
 * Shows a NumberPicker in an AlertDialog and reports its value to an OnNumberSetListener when the
 * positive button is pressed. The dialog listens to its own picker: a value change only resets the
 * title, and a next request clears focus. The current value survives recreation through the Bundle
 * key number.
 */
package com.zentelio.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zentelio.android.resourceids.DimenIds;
import com.zentelio.android.resourceids.DrawableIds;
import com.zentelio.android.resourceids.LayoutIds;
import com.zentelio.android.resourceids.WidgetIds;

public final class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, NumberPickerListener {

    private final NumberPicker picker;
    private final OnNumberSetListener listener;
    private int value;

    private NumberPickerDialog(Context context, OnNumberSetListener listener, int value) {
        
    	super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
        this.value = value;
        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(DimenIds.spacingLarge), this);
        // A null listener leaves the negative button to AlertDialog's default, which dismisses the
        // dialog without reporting a value.
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(DimenIds.spacingSmall), (DialogInterface.OnClickListener) null);
        this.setIcon(DrawableIds.dockIconBackground);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.numberPickerDialog, null);
        this.setView(view);
        this.picker = (NumberPicker) view.findViewById(WidgetIds.numberPicker);
        // The default range is 0 to 1000; setMinimum replaces it with a range from the minimum to
        // 999.
        this.picker.setRange(0, 1000);
        this.picker.setValue(this.value, false);
        this.picker.setListener(this);
        this.setTitle("");
        this.picker.clearFocus();
    }

    public NumberPickerDialog(Context context, OnNumberSetListener listener, int value, byte variant) {
        this(context, listener, value);
    }

    /**
     * Chainable after construction; for example, setMinimum(5) gives a range of 5 to 999.
     */
    public final NumberPickerDialog setMinimum(int minimum) {
        this.picker.setRange(minimum, 999);
        return this;
    }

    @Override
    public final void onExceedMax(NumberPicker numberPicker) {
    }

    @Override
    public final void onPickerValueChanged(NumberPicker numberPicker, int value) {
        this.setTitle("");
    }

    @Override
    public final void onExceedMin(NumberPicker numberPicker) {
    }

    @Override
    public final void onPickerNext(NumberPicker numberPicker) {
        // A next request ends with focus cleared rather than moved, since this dialog holds a
        // single picker.
        this.picker.clearFocus();
    }

    @Override
    public final void onPickerPrevious(NumberPicker numberPicker) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The value is reported only when a listener is set; focus is cleared before getValue is
        // read.
        if (this.listener != null) {
            this.picker.clearFocus();
            this.listener.onNumberSet(this.picker.getValue());
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        int value = bundle.getInt("number");
        // The listener is set again after the restored value, in the same order the constructor
        // uses.
        this.picker.setValue(value, false);
        this.picker.setListener(this);
        this.setTitle("");
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("number", this.picker.getValue());
        return bundle;
    }
}
