/*
 * Tests the custom time, date and number picker dialogs and their NumberPicker fields on a plain
 * activity. Each dialog is shown, changed through its pickers, buttons or typed digits, and then
 * closed with a button. Each listener copies what it receives into result and may count its calls
 * in sets, so a test can tell the positive button, which delivers the value, from the negative
 * button, which delivers nothing.
 */
package com.zentelio.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentelio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

    private Activity activity;
    /**
     * Slots 0 to 2 hold hour, minute or year, month, day, depending on the listener. JUnit makes a
     * new test instance for each test, so these values start at zero every time.
     */
    private final int[] result = new int[3];
    private int sets;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling the main looper runs the work the button posts, so the listener call and the dismiss
     * have happened before the asserts.
     */
    private void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starting at 15:42 in 24-hour mode, one step of the minute picker gives 15:43.
     */
    @Test
    public void timeDialogHandsBackTheTimeIn24Hours() {
        TimePickerDialog dialog = new TimePickerDialog(activity, (h, m, s) -> { result[0] = h; result[1] = m; sets++; },
                15, 42, 0, true);
        dialog.show();
        ((NumberPicker) dialog.findViewById(R.id.minute_picker)).increment();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, sets);
        assertEquals(15, result[0]);
        assertEquals(43, result[1]);
        assertFalse(dialog.isShowing());
    }

    /**
     * In 12-hour mode the listener still gets 24-hour hours: 15 comes back unchanged. In the
     * second dialog the hour goes from 3 PM to 4 PM, the toggle turns it to AM, and the listener
     * gets 4.
     */
    @Test
    public void timeDialogKeepsThePmHourIn12HoursAndTheToggleSwitchesIt() {
        TimePickerDialog dialog = new TimePickerDialog(activity, (h, m, s) -> { result[0] = h; sets++; }, 15, 5, 0, false);
        dialog.show();
        Button amPm = (Button) dialog.findViewById(R.id.ampm_button);
        assertEquals(View.VISIBLE, amPm.getVisibility());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(15, result[0]);

        dialog = new TimePickerDialog(activity, (h, m, s) -> result[0] = h, 15, 5, 0, false);
        dialog.show();
        ((NumberPicker) dialog.findViewById(R.id.hour_picker)).increment();
        amPm = (Button) dialog.findViewById(R.id.ampm_button);
        amPm.performClick();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, result[0]);
    }

    @Test
    public void cancelledTimeDialogHandsBackNothing() {
        TimePickerDialog dialog = new TimePickerDialog(activity, (h, m, s) -> sets++, 8, 0, 0, true);
        dialog.show();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, sets);
        assertFalse(dialog.isShowing());
    }

    /**
     * This constructor form, with setMaxHour(999), is used as a duration, so 30 hours stays 30 and
     * is not turned into a time of day.
     */
    @Test
    public void durationOfMoreThanADayKeepsItsHours() {
        TimePickerDialog dialog = new TimePickerDialog(activity, (h, m, s) -> result[0] = h, 30, 0, 0, true, (byte) 0)
                .setMaxHour(999);
        dialog.show();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(30, result[0]);
    }

    /**
     * Months are 1-based here: month 1 has 31 days, and the next month in 2024 has 29, so the day
     * range shrinks and 2024-2-29 is returned.
     */
    @Test
    public void dateDialogHandsBackTheDateAndItsDayRangeFollowsTheMonth() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (y, m, d) -> { result[0] = y; result[1] = m; result[2] = d; },
                2024, 1, 31);
        dialog.show();
        NumberPicker day = (NumberPicker) dialog.findViewById(R.id.day_picker);
        assertEquals(31, day.getMaxValue());
        ((NumberPicker) dialog.findViewById(R.id.month_picker)).increment();
        assertEquals(29, day.getMaxValue());
        day.setValue(29, false);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2024, result[0]);
        assertEquals(2, result[1]);
        assertEquals(29, result[2]);
    }

    /**
     * With a minimum of 1 and a start value of 0, a decrement wraps to the top of the range, 999,
     * and an increment wraps back to 1. One more step gives 2.
     */
    @Test
    public void numberDialogHandsBackTheNumberWithinItsMinimum() {
        NumberPickerDialog dialog = new NumberPickerDialog(activity, n -> result[0] = n, 0, (byte) 0).setMinimum(1);
        dialog.show();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        picker.decrement();
        assertEquals(999, picker.getValue());
        picker.increment();
        assertEquals(1, picker.getValue());
        picker.increment();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, result[0]);
    }

    /**
     * The +/- views step by one, and stepping past 12 in 0..12 wraps to 0. For typed digits, "1"
     * then "3" leaves the value at 1 rather than 13, which is outside the range. "1" then "2"
     * gives 12 and clears the field.
     */
    @Test
    public void numberPickerStepsWrapsAndTakesTypedDigits() {
        NumberPickerDialog dialog = new NumberPickerDialog(activity, n -> result[0] = n, 5, (byte) 0);
        dialog.show();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        picker.findViewById(R.id.increment).performClick();
        assertEquals(6, picker.getValue());
        picker.findViewById(R.id.decrement).performClick();
        picker.findViewById(R.id.decrement).performClick();
        assertEquals(4, picker.getValue());
        picker.setRange(0, 12);
        picker.setValue(12, false);
        picker.increment();
        assertEquals(0, picker.getValue());

        TextView input = (TextView) picker.findViewById(R.id.picker_input);
        input.setText("1");
        input.setText("3");
        assertEquals(1, picker.getValue());
        input.setText("2");
        assertEquals(12, picker.getValue());
        assertEquals("", input.getText().toString());
    }

    /**
     * Typing 9 into the hour field moves focus to the minutes, where 3 and then 7 build 37, so the
     * result is 9:37.
     */
    @Test
    public void typedDigitsMoveOnToTheNextField() {
        TimePickerDialog dialog = new TimePickerDialog(activity, (h, m, s) -> { result[0] = h; result[1] = m; }, 0, 0, 0, true);
        dialog.show();
        NumberPicker hours = (NumberPicker) dialog.findViewById(R.id.hour_picker);
        TextView hourInput = (TextView) hours.findViewById(R.id.picker_input);
        hourInput.setText("9");
        NumberPicker minutes = (NumberPicker) dialog.findViewById(R.id.minute_picker);
        TextView minuteInput = (TextView) minutes.findViewById(R.id.picker_input);
        assertTrue(minuteInput.isFocused());
        minuteInput.setText("3");
        minuteInput.setText("7");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(9, result[0]);
        assertEquals(37, result[1]);
    }
}
