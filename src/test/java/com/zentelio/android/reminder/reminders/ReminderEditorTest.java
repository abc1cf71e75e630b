/*
 * Drives the reminder editor inside Main's reminders tab and checks each edit against the
 * database, the scheduled alarms, the toasts and the tab's stack of subviews. Each test saves its
 * data through the RemindersHost helpers, opens the editor by tapping the first row, then clicks
 * views and dialog buttons. The helpers call settle after each step, so background tasks and the
 * main looper have finished before anything is asserted. The last test uses the widget
 * configuration activity's reminder picker instead.
 */
package com.zentelio.android.reminder.reminders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.dates.DateTimeEditor;
import com.zentelio.android.reminder.notification.NotificationService;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.presets.PresetEditor;
import com.zentelio.android.reminder.widget.ReminderWidgetConfigure;
import com.zentelio.android.views.TimePicker;
import com.zentelio.android.views.advanced.AdvancedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReminderEditorTest extends RemindersHost {
    /**
     * Two hours ahead, so dates made from it, and prealarms 15 or 20 minutes before them, still
     * lie in the future.
     */
    private final long later = System.currentTimeMillis() + 2 * HOUR;

    /** Starts Main and opens the only reminder's editor by tapping its row. */
    private View open() {
        start();
        row(0).performClick();
        settle();
        return editor().getView();
    }

    private static ViewGroup rowsOf(View editor, int listId) {
        return (ViewGroup) editor.findViewById(listId);
    }

    /**
     * Returns the operation of the first scheduled alarm whose trigger time equals the given time
     * exactly, or null if none does, which lets tests prove an alarm was cancelled.
     */
    private PendingIntent alarmAt(long time) {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (alarm.getTriggerAtMs() == time)
                return alarm.operation;
        return null;
    }

    private Preset preset(String title) {
        Preset preset = new Preset(app);
        preset.setTitle(title);
        preset.save();
        return preset;
    }

    /** Picks an offset in the prealarm dialog opened by "add prealarm". */
    private void addPrealarm(View editor, int minutes) {
        click(editor, R.id.add_prealarm);
        ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.time_picker)).setMinute(minutes);
        // The picker's minutes become the offset, so 15 is stored as 900000 ms.
        ok();
    }

    /** Page 0 is basic, page 1 advanced; Back returns to page 0 before it closes the editor. */
    @Test
    public void editorKeepsSubjectNotesColourAndQuickyOnItsTwoPages() {
        long id = reminder("Tea");
        View v = open();
        click(v, R.id.reminder_quicky);
        assertTrue(new Reminder(app, id).isQuicky());
        assertEquals(app.getString(R.string.toast_quicky_on), ShadowToast.getTextOfLatestToast());
        // The first quicky toggle shows a toast; with QUICKY_TOAST_COUNT set to 30, the second
        // toggle shows none, so the count stays at 1.
        app.getSharedPreferences("prefs_general", 0).edit().putInt("Preferences.QUICKY_TOAST_COUNT", 30).commit();
        click(v, R.id.reminder_quicky);
        assertFalse(new Reminder(app, id).isQuicky());
        assertEquals(1, ShadowToast.shownToastCount());

        ViewFlipper flipper = (ViewFlipper) v.findViewById(R.id.flipper);
        Button switcher = (Button) v.findViewById(R.id.switcher);
        click(v, R.id.switcher);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(app.getString(R.string.button_advanced), switcher.getText().toString());
        ((EditText) v.findViewById(R.id.reminder_notes)).setText("two bags ");
        // Notes are saved as typed, trimmed of the trailing space, without closing the editor.
        assertEquals("two bags", new Reminder(app, id).getNotes());
        SeekBar bar = (SeekBar) v.findViewById(R.id.color_seekbar);
        // A tap a quarter of the way along the bar; the saved colour is the progress as a fraction
        // of the bar's maximum.
        float x = bar.getWidth() / 4f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertTrue(bar.getProgress() > 0);
        assertEquals(bar.getProgress() / (double) bar.getMax(), new Reminder(app, id).getColor(), 1e-6);

        back();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(app.getString(R.string.button_basic), switcher.getText().toString());
        EditText subject = (EditText) v.findViewById(R.id.reminder_subject);
        assertEquals("Tea", subject.getText().toString());
        subject.setText("Green tea");
        // This second Back closes the editor and saves the changed subject, which the list row
        // then shows.
        back();
        assertFalse(tab().hasSubviews());
        assertEquals("Green tea", new Reminder(app, id).getSubject());
        assertEquals("Green tea", text(row(0), R.id.subject));
    }

    @Test
    public void editorDatesAreAddedOpenedAndDeleted() {
        long id = reminder("Tea", later);
        View v = open();
        // Add time and countdown each need one OK; add date and time needs two, one for each of
        // its picker dialogs.
        for (int button : new int[] {R.id.reminder_time_add_time, R.id.reminder_time_add_datetime, R.id.reminder_time_countdown}) {
            click(v, button);
            if (button == R.id.reminder_time_add_datetime)
                ok();
            ok();
        }
        click(v, R.id.reminder_time_add);
        assertTrue(tab().getCurrentSubview() instanceof DateTimeEditor);
        back();
        assertTrue(tab().getCurrentSubview() instanceof ReminderEditor);
        // In id order: the date made with the reminder, the three quick ones, and the one saved by
        // the full date editor, which is the only repeating one.
        assertArrayEquals(new long[] {0, 0, 0, 0, 1}, column("dates", "repeating", "pid=" + id));
        assertEquals(5, rowsOf(v, R.id.dates_list).getChildCount());

        View first = rowsOf(v, R.id.dates_list).getChildAt(0);
        String firstId = text(first, R.id.rowid);
        first.performClick();
        settle();
        assertTrue(tab().getCurrentSubview() instanceof DateTimeEditor);
        back();
        // Delete removes just that date, both from the table and from the editor's list.
        click(first, R.id.delete);
        assertEquals(0, column("dates", "_id", "_id=" + firstId).length);
        assertEquals(4, column("dates", "_id", "pid=" + id).length);
        assertEquals(4, rowsOf(v, R.id.dates_list).getChildCount());
    }

    @Test
    public void presetIsPickedEditedMadeNewAndDuplicated() {
        Preset soft = preset("Soft");
        long id = reminder("Tea");
        View v = open();
        click(v, R.id.reminder_preset);
        // Index 1 of the preset dialog is Soft, the only saved preset.
        choose((AlertDialog) ShadowDialog.getLatestDialog(), 1);
        assertEquals(soft.getId(), new Reminder(app, id).getPreset());
        assertEquals("Soft", ((Button) v.findViewById(R.id.reminder_preset)).getText().toString());

        click(v, R.id.reminder_preset_edit);
        assertTrue(tab().getCurrentSubview() instanceof PresetEditor);
        back();

        // Duplicate gives the reminder a new preset titled Copy_of plus the old title and opens
        // that preset's editor, hence the Back.
        click(v, R.id.reminder_preset_new_duplicate);
        long copy = new Reminder(app, id).getPreset();
        assertEquals(app.getString(R.string.Copy_of) + " Soft", Preset.getTitleById(app, copy));
        back();

        click(v, R.id.reminder_preset_new);
        long fresh = new Reminder(app, id).getPreset();
        // New makes a third preset, distinct from Soft and its copy, and opens it; Back then
        // returns to the reminder editor.
        assertTrue(fresh != copy && fresh != soft.getId());
        assertTrue(tab().getCurrentSubview() instanceof PresetEditor);
        back();
        assertTrue(tab().getCurrentSubview() instanceof ReminderEditor);
    }

    @Test
    public void prealarmIsScheduledBeforeEachDateFiresAndIsCancelled() throws PendingIntent.CanceledException {
        long id = reminder("Tea", later, later + DAY);
        long date = column("dates", "_id", "pid=" + id)[0];
        // next is the first date's next time; next2 is the second date's, row 1 of the pid query
        // in id order.
        long next = column("dates", "next", "_id=" + date)[0], next2 = column("dates", "next", "pid=" + id)[1];
        View v = open();
        click(v, R.id.switcher);
        addPrealarm(v, 15);
        // 900000 ms is the 15 minutes. The prealarm is stored with parent_type 1 against the
        // reminder's id, and it is scheduled before each of the reminder's dates, as next2 shows.
        long prealarm = column("prealarms", "_id", "parent_type=1 AND offset=900000 AND parent_id=" + id)[0];
        assertEquals(ReminderUtils.formatDuration(app, 15 * MINUTE, false, true),
                text(rowsOf(v, R.id.prealarms_list).getChildAt(0), R.id.offset));
        assertNotNull(alarmAt(next2 - 15 * MINUTE));

        // It rings: PreReceiver starts the notification service for the date and the prealarm.
        PendingIntent alarm = alarmAt(next - 15 * MINUTE);
        alarm.send();
        settle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.zentelio.android.reminder.notification.START", started.getAction());
        // The extras' keys are this prefix plus DATE_ID and PREALARM_ID; the default of -1 makes a
        // missing extra fail the check.
        String extra = "com.zentelio.android.reminder.notification.NotificationService.EXTRA_";
        assertEquals(date, started.getLongExtra(extra + "DATE_ID", -1));
        assertEquals(prealarm, started.getLongExtra(extra + "PREALARM_ID", -1));

        // The next one starts at the last offset used; deleting a prealarm cancels its alarm only.
        click(v, R.id.add_prealarm);
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.time_picker);
        assertEquals(15, (int) picker.getMinute());
        picker.setMinute(20);
        ok();
        // Row 0 is the 15-minute prealarm, so only the 20-minute one is left; its alarms before
        // both dates go away.
        click(rowsOf(v, R.id.prealarms_list).getChildAt(0), R.id.delete);
        assertArrayEquals(new long[] {20 * MINUTE}, column("prealarms", "offset", null));
        assertEquals(1, rowsOf(v, R.id.prealarms_list).getChildCount());
        assertNull(alarmAt(next - 15 * MINUTE));
        assertNull(alarmAt(next2 - 15 * MINUTE));
        assertNotNull(alarmAt(next - 20 * MINUTE));
    }

    @Test
    public void prealarmGetsACustomPresetByLongPressAndIsReadOnlyInTheDateEditor() {
        Preset soft = preset("Soft");
        long id = reminder("Tea", later);
        View v = open();
        click(v, R.id.switcher);
        addPrealarm(v, 10);
        View row = rowsOf(v, R.id.prealarms_list).getChildAt(0);
        // The long press opens a menu whose item 0 leads to a preset list; item 1 of that list is
        // Soft, and the row label then gains the title in brackets.
        row.findViewById(R.id.root).performLongClick();
        settle();
        choose((AlertDialog) ShadowDialog.getLatestDialog(), 0);
        choose((AlertDialog) ShadowDialog.getLatestDialog(), 1);
        assertArrayEquals(new long[] {soft.getId()}, column("prealarms", "preset", null));
        row = rowsOf(v, R.id.prealarms_list).getChildAt(0);
        assertTrue(text(row, R.id.offset).endsWith(" (Soft)"));

        row.findViewById(R.id.root).performLongClick();
        settle();
        // Item 1 of the long-press menu sets the prealarm's preset back to -1.
        choose((AlertDialog) ShadowDialog.getLatestDialog(), 1);
        assertArrayEquals(new long[] {-1}, column("prealarms", "preset", null));

        // In the date's editor the reminder's prealarm can't be deleted or changed.
        click(v, R.id.switcher);
        rowsOf(v, R.id.dates_list).getChildAt(0).performClick();
        settle();
        View date = tab().getCurrentSubview().getView();
        row = rowsOf(date, R.id.prealarms_linear_list).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
        // The long press is not handled there, so performLongClick returns false.
        assertFalse(row.findViewById(R.id.root).performLongClick());
    }

    @Test
    public void pickerOfTheWidgetSettingsListsRemindersAToZAndReportsTheTappedOne() {
        reminder("beta");
        reminder("Alpha");
        reminder("gamma");
        AdvancedActivity configure = Robolectric.buildActivity(ReminderWidgetConfigure.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)).setup().get();
        click(configure.getWindow().getDecorView(), R.id.select_reminder);
        ListView list = (ListView) configure.getCurrentSubview().getView().findViewById(R.id.list);
        // Listed A to Z regardless of case, though saved as beta, Alpha, gamma.
        assertArrayEquals(new String[] {"Alpha", "beta", "gamma"}, texts(list, R.id.text));
        // Before any choice, the row of gamma, the reminder saved last, is checked.
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.radio)).isChecked());

        list.getChildAt(1).performClick();
        settle();
        // Tapping beta closes the picker subview and sets the button's text.
        assertFalse(configure.hasSubviews());
        assertEquals("beta", ((Button) configure.findViewById(R.id.select_reminder)).getText().toString());
    }
}
