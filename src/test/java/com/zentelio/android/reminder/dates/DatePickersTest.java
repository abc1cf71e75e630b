/*
 * Tests the quick pickers that DateTimePickers opens for a date row: time only, date then time,
 * and countdown. Each test saves a date, opens a picker on a bare Robolectric activity, steps one
 * NumberPicker and presses OK through the base class's pick(), and then checks the alarm armed for
 * that date. Some tests also check the toast shown, the stored preference, or the order in which
 * the listener was called back. Every expected time is counted from NOW, which is Wednesday
 * 2025-01-15 10:20.
 */
package com.zentelio.android.reminder.dates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.zentelio.android.reminder.R;
import com.zentelio.android.views.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quick pickers of a date row: time, date then time, and countdown. */
@RunWith(RobolectricTestRunner.class)
public class DatePickersTest extends DatesTestBase {

    private Activity host;
    /**
     * Records each listener callback by name, in the order it arrives, so a test can assert the
     * exact sequence, such as "set" followed by "dismiss".
     */
    private final List<String> calls = new ArrayList<>();
    private final DateEditorListener listener = new DateEditorListener() {
        @Override public void onDateSet() { calls.add("set"); }
        @Override public void onDismiss() { calls.add("dismiss"); }
        @Override public void onCancel() { calls.add("cancel"); }
    };

    @Before
    public void setUpHost() {
        // The dialogs need a running activity to attach to. ShadowDialog.getLatestDialog() later
        // finds the dialog that this activity showed.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the value that a picker in the latest dialog currently shows, without stepping it or
     * pressing OK.
     */
    private static int shown(int pickerId) {
        return ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(pickerId)).getValue();
    }

    @Test
    public void aTimeAlreadyPassedTodayIsTakenForTomorrow() {
        // The date is at 11:00, so two hour decrements give 9:00. That is before NOW (10:20), so
        // the date is expected to move to 9:00 on the 16th, and the listener hears "set" and then
        // "dismiss".
        ReminderDate date = oneOff(at(2025, 1, 15, 11, 0));
        DateTimePickers.showTimePickerWithCallback(host, date, listener);
        pick(R.id.hour_picker, -2);
        assertEquals(at(2025, 1, 16, 9, 0), alarmOf(date.getId()).triggerAtTime);
        assertEquals(List.of("set", "dismiss"), calls);
    }

    @Test
    public void aPickedDateInThePastIsRefusedAndTheDateDeleted() {
        ReminderDate later = oneOff(at(2025, 1, 15, 11, 0));
        DateTimePickers.showDatePicker(host, later);
        // One day up gives the 16th, and zero hour steps just confirms the time, so the result is
        // 2025-01-16 11:00.
        pick(R.id.day_picker, 1);
        pick(R.id.hour_picker, 0);
        assertEquals(at(2025, 1, 16, 11, 0), alarmOf(later.getId()).triggerAtTime);

        ReminderDate past = oneOff(at(2025, 1, 15, 11, 0));
        DateTimePickers.showDatePickerWithCallback(host, past, listener);
        // One day down gives the 14th at 11:00, which is before NOW. The test then expects the
        // failure toast, expects the row to be gone (loading it by id yields id -1), and expects
        // the listener to have still received "set".
        pick(R.id.day_picker, -1);
        pick(R.id.hour_picker, 0);
        assertEquals(host.getString(R.string.failed_to_create_date), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, new ReminderDate(app, past.getId()).getId());
        assertTrue(calls.contains("set"));
    }

    @Test
    public void aCountdownStartsNowAndItsDurationIsRememberedPerReminder() {
        // A time of -1 opens the countdown with 1 minute preset. One hour step then gives 61
        // minutes from NOW.
        ReminderDate first = oneOff(-1);
        DateTimePickers.showCountdownPicker(host, first);
        assertEquals(1, shown(R.id.minute_picker));
        pick(R.id.hour_picker, 1);
        assertEquals(NOW + 61 * 60000L, alarmOf(first.getId()).triggerAtTime);

        ReminderDate second = oneOff(-1);
        DateTimePickers.showCountdownPicker(host, second);
        // A date of a different reminder opens with the hour showing 1, the duration entered just
        // before.
        assertEquals(1, shown(R.id.hour_picker));
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker)).setValue(700, false);
        pick(R.id.hour_picker, 0);
        assertEquals(NOW + 700 * 3600000L + 60000L, alarmOf(second.getId()).triggerAtTime);
        // The last countdown input is kept in the default preferences in milliseconds: 700 h plus
        // the 1 preset minute.
        assertEquals(700 * 3600000L + 60000L,
                PreferenceManager.getDefaultSharedPreferences(app).getLong("com.zentelio.android.reminder.reminders.CountdownInput.LAST_INPUT", 0));

        // Reopening the first reminder's date shows its own 1 hour rather than the 700 just
        // stored. This is the per-reminder memory named by the test.
        DateTimePickers.showCountdownPicker(host, new ReminderDate(app, first.getId()));
        assertEquals(1, shown(R.id.hour_picker));
    }
}
