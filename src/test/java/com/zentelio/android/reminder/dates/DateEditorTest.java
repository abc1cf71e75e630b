/*
 * Drives the date editor as a user would: LittleHelperActivity is opened with the edit-date action
 * and a date id, views on the current subview are clicked, list dialogs and pickers are answered,
 * and the back key leaves sub-editors or closes and saves. Each test then reloads the date from
 * storage and checks the saved fields, the armed alarm and the computed next time. The view, text
 * and click helpers look ids up in whatever subview is current, so the same helpers keep working
 * after a constraint editor opens on top of the date editor.
 */
package com.zentelio.android.reminder.dates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zentelio.android.reminder.LittleHelperActivity;
import com.zentelio.android.reminder.R;
import com.zentelio.android.views.advanced.Subview;

import java.text.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The date editor and its constraint editors, opened as LittleHelperActivity opens them for EDIT_DATE. */
@RunWith(RobolectricTestRunner.class)
public class DateEditorTest extends DatesTestBase {

    /**
     * Set by open and used by page and back, so open must run first in each test.
     */
    private LittleHelperActivity activity;

    private DateTimeEditor open(ReminderDate date) {
        activity = Robolectric.buildActivity(LittleHelperActivity.class,
                new Intent(LittleHelperActivity.editDateAction).putExtra("_id", date.getId())).setup().get();
        // The first subview shown for an edited date is the DateTimeEditor.
        return (DateTimeEditor) activity.getCurrentSubview();
    }

    private Subview page() {
        return activity.getCurrentSubview();
    }

    private View view(int id) {
        // Resolved against the current subview, so after a constraint editor opens the same id is
        // looked up inside that editor rather than the date editor.
        return page().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Settles after each click so dialogs and posted work have finished before the next step
        // or assertion.
        settle();
    }

    private void back() {
        // The same key leaves a constraint editor for the date editor, and from the date editor
        // closes the activity and saves.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private void chooseItem(int index) {
        // Answers the most recent list dialog; the tests name the items they rely on: 0 Select a
        // date, 1 Today, 2 Tomorrow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle();
    }

    private String time(long millis) {
        // Uses the app's time format so the expected text matches the button whether it shows 12
        // or 24 hours.
        return android.text.format.DateFormat.getTimeFormat(app).format(millis);
    }

    @Test
    public void startDateAndTimeAreSetAndSavedWhenTheEditorCloses() {
        ReminderDate date = oneOff(at(2025, 1, 15, 14, 0));
        open(date);
        assertEquals(time(at(2025, 1, 15, 14, 0)), text(R.id.button_time));
        // A one-off date in the future shows neither the warning nor the repeat settings.
        assertEquals(View.GONE, view(R.id.warning).getVisibility());
        assertEquals(View.GONE, view(R.id.group_repeating).getVisibility());

        click(R.id.button_date);
        chooseItem(2); // Tomorrow
        click(R.id.button_time);
        pick(R.id.hour_picker, 1);
        // Tomorrow moves 14:00 on the 15th to the 16th, and one hour up on the picker gives 15:00.
        assertEquals(time(at(2025, 1, 16, 15, 0)), text(R.id.button_time));

        back();
        assertTrue(activity.isFinishing());
        // Closing arms the alarm at the new time and writes it to the date's row.
        assertEquals(at(2025, 1, 16, 15, 0), alarmOf(date.getId()).triggerAtTime);
        assertEquals(at(2025, 1, 16, 15, 0), new ReminderDate(app, date.getId()).getTime());
    }

    @Test
    public void repeatEveryUnitAndUntilAreSetAndRemembered() {
        ReminderDate date = oneOff(at(2025, 1, 15, 11, 0));
        open(date);
        click(R.id.checkbox_repeating);
        assertEquals(View.VISIBLE, view(R.id.group_repeating).getVisibility());
        assertEquals("Every", text(R.id.checkbox_repeating));
        click(R.id.button_every);
        // The picker raises every by one, to the 2 stored below.
        pick(R.id.number_picker, 1);
        click(R.id.button_interval);
        // Unit item 3 shows as weeks and is stored as unit 3.
        chooseItem(3);
        assertEquals("weeks", text(R.id.button_interval));

        click(R.id.check_until);
        assertEquals(View.VISIBLE, view(R.id.button_until_day).getVisibility());
        click(R.id.button_until_day);
        chooseItem(0); // Select a date
        pick(R.id.month_picker, 1);
        click(R.id.button_until_time);
        pick(R.id.hour_picker, -1);
        // The end set above must survive switching until off and on, as the stored end checked
        // below shows.
        click(R.id.check_until); // off, then on again with the same end
        assertEquals(View.GONE, view(R.id.button_until_day).getVisibility());
        click(R.id.check_until);
        back();

        ReminderDate stored = new ReminderDate(app, date.getId());
        assertTrue(stored.isRepeating());
        assertEquals(2, stored.getRepeatingEvery());
        assertEquals(3, stored.getRepeatingUnit());
        assertEquals(at(2025, 2, 16, 10, 0), stored.getRepeatingEnd());
        // The alarm stays at the start time, since the first occurrence of the repeat is the start
        // itself.
        assertEquals(at(2025, 1, 15, 11, 0), alarmOf(date.getId()).triggerAtTime);
        // A new date takes the last every and unit.
        ReminderDate fresh = new ReminderDate(app, date.getReminderId(), -1);
        assertEquals(2, fresh.getRepeatingEvery());
        assertEquals(3, fresh.getRepeatingUnit());
    }

    @Test
    public void aWarningShowsWhileNoNextTimeIsLeftAndSuchADateGoesOnClose() {
        ReminderDate date = repeating(at(2025, 1, 16, 11, 0), 2, 1);
        date.setRepeatingEnd(at(2025, 1, 20, 11, 0));
        open(saved(date));
        click(R.id.button_until_day);
        chooseItem(1); // Today: the end lies before the start
        assertEquals(View.VISIBLE, view(R.id.warning).getVisibility());
        assertEquals(app.getString(R.string.invalid_next_date_after_rep_end), text(R.id.warning_msg));

        // Turning repeating off drops the end, so the warning disappears.
        click(R.id.checkbox_repeating);
        assertEquals(View.GONE, view(R.id.warning).getVisibility());
        click(R.id.button_date);
        chooseItem(1); // Today
        click(R.id.button_time);
        // Two hours back on today puts the start in the past, which gives the other warning text.
        pick(R.id.hour_picker, -2);
        assertEquals(app.getString(R.string.invalid_time_passed_by), text(R.id.warning_msg));
        assertEquals(View.VISIBLE, view(R.id.warning).getVisibility());

        back();
        // A date with no next time is deleted on close: no alarm is left and loading its id gives
        // back id -1.
        assertNull(alarmOf(date.getId()));
        assertEquals(-1, new ReminderDate(app, date.getId()).getId());
    }

    /** Opens each mask editor from its constraint button; none, invert and a tap on the last one keep one selected. */
    @Test
    public void maskEditorsKeepOneSelectedAndSaveOnClose() {
        ReminderDate date = repeating(at(2025, 1, 15, 11, 0), 1, 1);
        DateTimeEditor editor = open(saved(date));
        // The constraint buttons stay hidden until the constraints checkbox is ticked.
        assertEquals(View.GONE, view(R.id.button_constrain_dayofweek).getVisibility());
        click(R.id.checkbox_constraints);
        int[] buttons = {R.id.button_constrain_dayofweek, R.id.button_constrain_dayofmonth, R.id.button_constrain_weekofmonth,
                R.id.button_constrain_weekofyear, R.id.button_constrain_monthofyear};
        for (int button : buttons) {
            String allowedAll = ((TextView) editor.getView().findViewById(button)).getText().toString();
            click(button);
            assertTrue(page() != editor);
            // None clears every entry, the tap turns the first one back on, and invert leaves all
            // but the first, which is what the stored arrays show.
            click(R.id.none);
            Button first = (Button) ((ViewGroup) view(R.id.linearlayout1)).getChildAt(0);
            first.performClick();
            click(R.id.invert);
            if (button == R.id.button_constrain_weekofyear) {
                // Even and then odd leaves week indices 0 and 2 on and index 1 off, as checked
                // below.
                click(R.id.even);
                click(R.id.odd);
            }
            back();
            assertTrue(page() == editor);
            String summary = ((TextView) editor.getView().findViewById(button)).getText().toString();
            // Any change from all allowed must change the summary shown on the button.
            assertFalse(summary, summary.equals(allowedAll));
        }
        ReminderDate stored = new ReminderDate(app, date.getId());
        boolean[] allButFirst = {false, true, true, true, true, true, true};
        assertArrayEquals(allButFirst, stored.getDayOfWeek());
        assertFalse(stored.getDayOfMonth()[0]);
        assertTrue(stored.getDayOfMonth()[30]);
        assertArrayEquals(new boolean[]{false, true, true, true, true}, stored.getWeekOfMonth());
        assertTrue(stored.getWeekOfYear()[0] && !stored.getWeekOfYear()[1] && stored.getWeekOfYear()[2]);
        assertFalse(stored.getMonthOfYear()[0]);
        // Hourly, not on Mondays, the 1st, a month's first week, an even week of the year or in January.
        assertEquals(at(2025, 2, 9, 0, 0), stored.getNextTime());
    }

    @Test
    public void timesOfDayAndPeriodsEditorsAddEditAndRemoveRows() {
        ReminderDate date = repeating(at(2025, 1, 15, 11, 0), 1, 1);
        DateTimeEditor editor = open(saved(date));
        click(R.id.checkbox_constraints);
        click(R.id.button_constrain_timesoftheday);
        // The empty-state view shows while the editor has no rows.
        assertEquals(View.VISIBLE, view(R.id.alt_nothing_selected).getVisibility());
        click(R.id.new_timespan);
        click(R.id.new_timespan);
        ViewGroup rows = (ViewGroup) view(R.id.layout);
        rows.getChildAt(1).findViewById(R.id.remove).performClick();
        // Two rows were added and the second removed, leaving one.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.from).performClick();
        pick(R.id.hour_picker, 2); // 9:30 becomes 11:30
        back();
        assertTrue(page() == editor);
        assertTrue(text(R.id.button_constrain_timesoftheday).startsWith(app.getString(R.string.Only_the_following_times_of_day_are_allowed)));
        // Hourly from 11:00 with 11:30 as the earliest allowed time, the first occurrence that
        // fits is 12:00.
        assertEquals(at(2025, 1, 15, 12, 0), new ReminderDate(app, date.getId()).getNextTime());

        click(R.id.button_constrain_periods);
        click(R.id.new_timespan); // now until a day later
        click(R.id.new_timespan);
        rows = (ViewGroup) view(R.id.layout);
        rows.getChildAt(1).findViewById(R.id.remove).performClick();
        rows.getChildAt(0).findViewById(R.id.to_date).performClick();
        pick(R.id.day_picker, 1);
        back();
        assertTrue(text(R.id.button_constrain_periods).startsWith(app.getString(R.string.Restricted_periods)));
        ReminderDate stored = new ReminderDate(app, date.getId());
        // Start hours are stored as fractions of an hour, so 11:30 is 11.5.
        assertEquals(11.5, stored.getTimeSpans().get(0).startHour, 0.001);
        assertEquals(at(2025, 1, 17, 10, 20), stored.getDateSpans().get(0).to);
        assertEquals(at(2025, 1, 17, 12, 0), stored.getNextTime());
    }

    private String rowText(int index) {
        return ((TextView) ((ViewGroup) view(R.id.layout)).getChildAt(index).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void patternEditorAddsEditsAndDeletesRuns() {
        ReminderDate date = repeating(at(2025, 1, 10, 9, 7), 1, 1);
        open(saved(date));
        click(R.id.checkbox_constraints);
        click(R.id.button_constrain_pattern);
        TextView description = (TextView) view(R.id.description);
        boolean singleLine = description.isSingleLine();
        click(R.id.description);
        assertEquals(!singleLine, description.isSingleLine());
        assertEquals(View.GONE, view(R.id.pattern_group).getVisibility());
        click(R.id.enable);
        assertEquals(View.VISIBLE, view(R.id.pattern_group).getVisibility());
        click(R.id.add);
        pick(R.id.number_picker, 0);
        click(R.id.add);
        pick(R.id.number_picker, 2);
        ((ViewGroup) view(R.id.layout)).getChildAt(1).performClick();
        pick(R.id.number_picker, 1);
        click(R.id.add);
        pick(R.id.number_picker, 0);
        ((ViewGroup) view(R.id.layout)).getChildAt(2).findViewById(R.id.delete).performClick();
        assertEquals(2, ((ViewGroup) view(R.id.layout)).getChildCount());
        assertEquals("1 hour", rowText(0));
        assertEquals("4 hours", rowText(1));
        back();
        // Only the end of the summary is checked, leaving the label text before it open.
        assertTrue(text(R.id.button_constrain_pattern).endsWith(" 1 (4)"));
        // One hour on, four off, counted from the start on the 10th at 9:07.
        assertEquals(at(2025, 1, 15, 14, 7), new ReminderDate(app, date.getId()).getNextTime());
    }

    @Test
    public void aPrealarmAddedInTheEditorIsListedAndItsOffsetRemembered() {
        open(oneOff(at(2025, 1, 15, 14, 0)));
        click(R.id.add_prealarm);
        pick(R.id.minute_picker, 5);
        assertEquals(1, ((ViewGroup) view(R.id.prealarms_linear_list)).getChildCount());
        // The offset is stored in milliseconds, 600000 being ten minutes.
        assertEquals(600000, app.getSharedPreferences("prefs_general", 0).getLong("last_prealarm_offset", 0));
    }

    /** Opens the date's editor, taps its test button and gives the lines the debug window shows. */
    private String[] debugLines(ReminderDate date) {
        open(saved(date));
        click(R.id.test_repeat);
        // The test button only starts the activity, so the test checks its class and then builds
        // DebugWindow itself from the same intent.
        Intent debug = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugWindow.class.getName(), debug.getComponent().getClassName());
        DebugWindow window = Robolectric.buildActivity(DebugWindow.class, debug).setup().get();
        settle();
        return window.textView.getText().toString().split("\n");
    }

    @Test
    public void theTestButtonOpensTheDebugWindowWithTheComingOccurrences() {
        String[] lines = debugLines(repeating(at(2025, 1, 15, 11, 0), 2, 1));
        DateFormat day = android.text.format.DateFormat.getDateFormat(app);
        assertTrue(lines[2], lines[2].startsWith(" 1  " + day.format(at(2025, 1, 15, 11, 0))));
        assertTrue(lines[3], lines[3].startsWith(" 2  " + day.format(at(2025, 1, 16, 11, 0))));
        assertTrue(lines[51], lines[51].startsWith("50  "));
        // The listing stops at 50 occurrences and marks the cut with a line of three dots.
        assertEquals("...", lines[52]);
    }

    @Test
    public void theDebugWindowClosesAListThatFitsWithTheUnderline() {
        ReminderDate date = repeating(at(2025, 1, 15, 11, 0), 2, 1);
        date.setRepeatingEnd(at(2025, 3, 4, 11, 0));
        String[] lines = debugLines(date);
        assertTrue(lines[50], lines[50].startsWith("49  "));
        assertEquals(lines[1], lines[51]);
    }
}
