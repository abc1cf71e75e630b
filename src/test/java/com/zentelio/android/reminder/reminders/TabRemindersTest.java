/*
 * Checks the reminders list of Main's first tab: how rows show subject, dates and colour. It also
 * checks what row taps, the expand icon, the row menu, Main's options menu, batch removal and the
 * dock do to the database and the views. Reminders are saved through RemindersHost before start,
 * so the list loads them; later saves show up after settle. Row positions follow the default
 * order, newest reminder first, so row 0 is the reminder made last.
 */
package com.zentelio.android.reminder.reminders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.dates.DateTimeEditor;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.views.DatePicker;
import com.zentelio.android.views.DatePickerDialog;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TabRemindersTest extends RemindersHost {
    /**
     * One hour from now, so one-off dates made from it still lie ahead.
     */
    private final long soon = System.currentTimeMillis() + HOUR;

    private String[] subjects() {
        return texts(list(), R.id.subject);
    }

    /**
     * The colours of the row's gradient background, used only to tell rows of different colour
     * apart.
     */
    private static int[] colours(View row) {
        return ((GradientDrawable) row.findViewById(R.id.root).getBackground()).getColors();
    }

    /**
     * Whether the item at this index of a row's long-press menu, read from the dialog's adapter as
     * a MenuItem, is enabled.
     */
    private static boolean enabled(AlertDialog rowMenu, int index) {
        return ((MenuItem) rowMenu.getListView().getAdapter().getItem(index)).isEnabled();
    }

    /** A tap that ends on the row's expand icon. */
    private void tapIcon(View row) {
        // Down and up at the same point, two pixels inside the expand icon's left edge and at y 5,
        // so the touch ends on the icon rather than being a plain row click.
        float x = row.findViewById(R.id.expand).getLeft() + 2;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        settle();
    }

    @Test
    public void listShowsSubjectDatesAndColourAndFollowsUpdates() {
        reminder("Alpha", soon);
        long blank = reminder("");
        Reminder daily = new Reminder(app);
        daily.setSubject("Daily");
        daily.setColor(0.5);
        daily.save();
        daily(daily.getId(), soon);
        start();

        // Newest first: Daily, then the blank reminder shown as its placeholder in brackets, then
        // Alpha.
        assertArrayEquals(new String[] {"Daily", "[" + app.getString(R.string.reminder_subject_empty) + "]", "Alpha"}, subjects());
        // A repeating date's text starts with an asterisk, a reminder with no date reads
        // Not_scheduled, and a one-off date ends with its formatted time.
        assertTrue(text(row(0), R.id.dates).startsWith("*"));
        assertEquals(app.getString(R.string.Not_scheduled), text(row(1), R.id.dates));
        assertTrue(text(row(2), R.id.dates).endsWith(", " + ReminderUtils.formatTime(app, soon)));
        // Daily's colour of 0.5 gives a gradient unlike Alpha's default.
        assertFalse(Arrays.equals(colours(row(0)), colours(row(2))));

        new ReminderDate(app, blank, soon).recalculateAndSave();
        reminder("Newest");
        settle();
        assertEquals("Newest", text(row(0), R.id.subject));
        // After settle, the new reminder is at the top, and the blank one, now dated at the same
        // time as Alpha, reads the same as Alpha below it.
        assertEquals(text(row(3), R.id.dates), text(row(2), R.id.dates));
    }

    @Test
    public void rowTapOpensTheEditorAndTheDockReturnsAfterIt() {
        long alpha = reminder("Alpha");
        reminder("Beta");
        start();
        row(1).performClick();
        settle();
        // Row 1 is Alpha, since Beta was saved later and is row 0; the dock hides while the editor
        // is open and comes back on Back.
        assertEquals(alpha, editor().reminder.getId());
        assertEquals(View.GONE, visibility(R.id.dockbar));

        back();
        assertFalse(tab().hasSubviews());
        assertEquals(View.VISIBLE, visibility(R.id.dockbar));

        // Without auto-hide the dock stays.
        tab().prefs.edit().putBoolean("Preferences.DOCKBAR_AUTO_HIDE", false).commit();
        row(0).performClick();
        settle();
        assertEquals(View.VISIBLE, visibility(R.id.dockbar));
    }

    @Test
    public void expandIconOpensThePanelWhoseButtonsAddDates() {
        long alpha = reminder("Alpha");
        reminder("Beta");
        start();
        tapIcon(row(1));
        // Only the tapped row shows the panel.
        assertNull(row(0).findViewById(R.id.reminder_time_add_time));
        View panel = row(1);
        for (int button : new int[] {R.id.reminder_time_add_time, R.id.reminder_time_add_datetime, R.id.reminder_time_countdown}) {
            click(panel, button);
            // Add date and time needs an OK for each of its two pickers.
            if (button == R.id.reminder_time_add_datetime)
                ok();
            ok();
        }
        long[] times = column("dates", "time", "pid=" + alpha);
        assertEquals(3, times.length);
        // Both picker-made dates start at the next full hour, as the pickers do; the countdown's
        // time is not checked.
        assertEquals(nextHour().getTimeInMillis(), times[0]);
        assertEquals(nextHour().getTimeInMillis(), times[1]);

        click(panel, R.id.reminder_time_add);
        assertTrue(tab().getCurrentSubview() instanceof DateTimeEditor);
        assertEquals(View.GONE, visibility(R.id.dockbar));
        back();
        assertEquals(View.VISIBLE, visibility(R.id.dockbar));
        // The full date editor, closed with Back, saves a fourth date, the only repeating one; the
        // panel is closed afterwards.
        assertArrayEquals(new long[] {0, 0, 0, 1}, column("dates", "repeating", "pid=" + alpha));
        assertNull(row(1).findViewById(R.id.reminder_time_add_time));
    }

    @Test
    public void rowMenuOffersTheSkipsOnlyWhereTheyApply() {
        reminder("none");
        reminder("once", soon);
        daily(reminder("daily"), soon);
        start();
        AlertDialog menu = rowMenu(0);
        // Items 2 and 3 are skip-until and skip-next. Both apply to the daily reminder in row 0,
        // only skip-next applies to the one-off in row 1, and neither applies to row 2, which has
        // no date.
        assertTrue(enabled(menu, 2) && enabled(menu, 3));
        menu = rowMenu(1);
        assertTrue(!enabled(menu, 2) && enabled(menu, 3));
        menu = rowMenu(2);
        assertTrue(!enabled(menu, 2) && !enabled(menu, 3));
    }

    @Test
    public void rowMenuEditsAndRemoves() {
        long a = reminder("A", soon);
        long b = reminder("B", soon);
        start();
        // Item 0 edits row 1, which is A; item 4 then removes A with its date, leaving only B in
        // both tables and in the list.
        choose(rowMenu(1), 0);
        assertEquals(a, editor().reminder.getId());
        back();

        choose(rowMenu(1), 4);
        assertArrayEquals(new long[] {b}, column("reminders", "_id", null));
        assertArrayEquals(new long[] {b}, column("dates", "pid", null));
        assertArrayEquals(new String[] {"B"}, subjects());
    }

    @Test
    public void duplicateCopiesSubjectAndPresetOnly() {
        Preset preset = new Preset(app);
        Reminder original = new Reminder(app);
        original.setSubject("Pills");
        original.setPreset(preset.getId());
        original.setColor(0.5);
        original.save();
        new ReminderDate(app, original.getId(), soon).recalculateAndSave();
        start();
        // Item 1 duplicates: the copy opens in the editor with the subject and preset, but with
        // colour 0 and no dates.
        choose(rowMenu(0), 1);
        Reminder copy = editor().reminder;
        assertNotEquals(original.getId(), copy.getId());
        assertEquals("Pills", copy.getSubject());
        assertEquals(preset.getId(), copy.getPreset());
        assertEquals(0, copy.getColor(), 0);
        assertEquals(0, column("dates", "_id", "pid=" + copy.getId()).length);
        back();
        assertArrayEquals(new String[] {"Pills", "Pills"}, subjects());
    }

    @Test
    public void skipNextDeletesAOneOffDateAndMovesARepeatingOneByItsInterval() {
        long once = reminder("once", soon);
        long date = daily(reminder("daily"), soon);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(column("dates", "next", "_id=" + date)[0]);
        start();
        // Row 1 is the one-off, and skipping its next date deletes it; skipping on row 0's daily
        // date moves it exactly one day on.
        choose(rowMenu(1), 3);
        assertEquals(0, column("dates", "_id", "pid=" + once).length);
        assertEquals(app.getString(R.string.Not_scheduled), text(row(1), R.id.dates));

        choose(rowMenu(0), 3);
        next.add(Calendar.DATE, 1);
        assertEquals(next.getTimeInMillis(), column("dates", "next", "_id=" + date)[0]);
    }

    @Test
    public void skippingPastTheEndOfARepeatingDateUnschedulesItAndItsPrealarm() {
        long id = reminder("daily");
        ReminderDate date = new ReminderDate(app, id, soon);
        date.setRepeating(true);
        date.setRepeatingUnit(2L);
        date.setRepeatingEvery(1L);
        // The repeat ends an hour after the first time, so skipping that first one leaves no
        // occurrence. Status becomes 0, and both alarms, the date's and the prealarm's, are
        // cancelled.
        date.setRepeatingEnd(soon + HOUR);
        date.recalculateAndSave();
        new PreAlarm(app, date.getId(), 0, 5 * MINUTE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Before the skip, the date and its prealarm have one alarm each.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        start();
        choose(rowMenu(0), 3);
        assertArrayEquals(new long[] {0}, column("dates", "status", "_id=" + date.getId()));
        assertEquals(app.getString(R.string.Not_scheduled), text(row(0), R.id.dates));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void skipAllDatesUntilHoldsRepeatingDatesBackUntilThePickedTime() {
        long date = daily(reminder("daily"), soon);
        start();
        choose(rowMenu(0), 2);
        // The pickers start at the next full hour; the date is moved three days on.
        Calendar until = nextHour();
        until.add(Calendar.DATE, 3);
        // Calendar months count from 0, so one is added for the picker's init.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).init(until.get(Calendar.YEAR),
                until.get(Calendar.MONTH) + 1, until.get(Calendar.DATE), picker);
        // Two OKs: one for the date picker and one for the dialog shown after it.
        ok();
        ok();
        long next = column("dates", "next", "_id=" + date)[0];
        // The daily date is held back until the picked time, so its next falls within the day
        // starting there.
        assertTrue(next >= until.getTimeInMillis() && next < until.getTimeInMillis() + DAY);
    }

    @Test
    public void newReminderFromTheMenuIsSavedWhenTheEditorCloses() {
        reminder("Old");
        start();
        menu(R.id.new_reminder);
        long id = editor().reminder.getId();
        ((EditText) editor().getView().findViewById(R.id.reminder_subject)).setText(" Call mum ");
        back();
        // The subject is saved trimmed when Back closes the editor, and the new reminder is listed
        // first.
        assertArrayEquals(new String[] {"Call mum", "Old"}, subjects());
        assertEquals("Call mum", new Reminder(app, id).getSubject());

        // Left blank, it keeps the keyboard hidden and is listed as having no subject.
        menu(R.id.new_reminder);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                tab().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        back();
        assertEquals("[" + app.getString(R.string.reminder_subject_empty) + "]", text(row(0), R.id.subject));
    }

    @Test
    public void sortOrdersAreAppliedAndRemembered() throws InterruptedException {
        Reminder[] r = new Reminder[3];
        String[] subjects = {"Beta", "alpha", "gamma"};
        double[] colours = {0.1, 0.9, 0.5};
        // Beta, alpha and gamma are saved in that order with colours 0.1, 0.9 and 0.5; only Beta
        // and alpha get dates, at soon and two hours after it.
        for (int i = 0; i < 3; i++) {
            r[i] = new Reminder(app);
            r[i].setSubject(subjects[i]);
            r[i].setColor(colours[i]);
            r[i].save();
        }
        new ReminderDate(app, r[0].getId(), soon).recalculateAndSave();
        new ReminderDate(app, r[1].getId(), soon + 2 * HOUR).recalculateAndSave();
        // Last changed: gamma, then Beta (a few ms apart).
        for (int i : new int[] {2, 0}) {
            // Without the pause, the two saves could share a timestamp and order 3 would not be
            // fixed.
            Thread.sleep(5);
            r[i].setNotes("changed");
            r[i].save();
        }
        start();
        // Traced per order: 0 is newest saved first; 1 is subject A to Z ignoring case; 2 is next
        // date, with the undated gamma last; 3 is last changed first; 4 is colour high to low,
        // 0.9, 0.5, 0.1.
        String[][] orders = {{"gamma", "alpha", "Beta"}, {"alpha", "Beta", "gamma"}, {"Beta", "alpha", "gamma"},
                {"Beta", "gamma", "alpha"}, {"alpha", "gamma", "Beta"}};
        for (int order = 0; order < 5; order++) {
            menu(R.id.sort_by);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog checks the order chosen before it, and item 0 before any choice.
            assertEquals(order == 0 ? 0 : order - 1, dialog.getListView().getCheckedItemPosition());
            choose(dialog, order);
            assertArrayEquals("order " + order, orders[order], subjects());
        }
    }

    @Test
    public void batchRemoveDeletesTheTickedRemindersWithTheirDates() {
        long a = reminder("A", soon);
        long b = reminder("B", soon);
        reminder("C");
        start();
        menu(R.id.remove_reminders);
        // Rows are C, B, A, newest first, so ticking rows 0 and 2 removes C and A and leaves B
        // with its date.
        click(row(0), R.id.batch);
        click(row(2), R.id.batch);
        click(tab().getWindow().getDecorView(), R.id.batch_remove_selected_reminders);
        assertArrayEquals(new long[] {b}, column("reminders", "_id", null));
        assertArrayEquals(new long[] {b}, column("dates", "pid", null));
        assertArrayEquals(new String[] {"B"}, subjects());
        // After removal the tick boxes hide and the dock is back.
        assertEquals(View.GONE, row(0).findViewById(R.id.batch).getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.dockbar));

        // Cancel removes nothing, and the next batch starts with nothing ticked.
        menu(R.id.remove_reminders);
        click(row(0), R.id.batch);
        click(tab().getWindow().getDecorView(), R.id.batch_cancel);
        assertEquals(View.GONE, tab().findViewById(R.id.batch_bar).getVisibility());
        menu(R.id.remove_reminders);
        assertFalse(((CheckBox) row(0).findViewById(R.id.batch)).isChecked());
        // Removing with nothing ticked deletes nothing.
        click(tab().getWindow().getDecorView(), R.id.batch_remove_selected_reminders);
        assertArrayEquals(new long[] {b}, column("reminders", "_id", null));
    }

    @Test
    public void pillReminderIsADailyReminderOf21DaysOnAnd7Off() {
        start();
        menu(R.id.new_pill_reminder);
        ok();
        choose((AlertDialog) ShadowDialog.getLatestDialog(), 2);
        ok();
        // Tomorrow at the next full hour.
        Calendar expected = nextHour(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        expected.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));

        assertEquals(app.getString(R.string.Pill_reminder), editor().reminder.getSubject());
        Cursor c = ReminderDb.query(app, "dates", new String[] {"repeating", "repeating_every", "repeating_unit",
                "constraints_pattern", "next"}, "pid=" + editor().reminder.getId(), null);
        assertTrue(c.moveToFirst());
        // The pill date is stored as repeating 1, every 1, unit 2 (the unit the daily helper also
        // uses), pattern "1;21,7", and next at tomorrow's next full hour.
        assertEquals("1 1 2 1;21,7 " + expected.getTimeInMillis(), c.getString(0) + " " + c.getString(1) + " "
                + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
        c.close();
    }

    @Test
    public void newReminderFromTheDockAndFromAPreset() {
        Preset preset = new Preset(app);
        start();
        main.findViewById(R.id.dock_new_reminder).performClick();
        settle();
        // From the dock, the new reminder has preset 0.
        assertEquals(0, editor().reminder.getPreset());
        back();

        main.onTabSelected(1);
        settle();
        // Tab 1's new-reminder button, with a preset saved, switches Main back to the reminders
        // tab and opens an editor on a reminder that uses that preset; both new reminders stay
        // saved.
        main.getCurrentActivity().findViewById(R.id.new_reminder).performClick();
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabReminders);
        assertEquals(preset.getId(), editor().reminder.getPreset());
        assertEquals(2, column("reminders", "_id", null).length);
    }
}
