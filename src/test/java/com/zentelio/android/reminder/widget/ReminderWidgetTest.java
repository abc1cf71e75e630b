/*
 * Tests the single-reminder widget end to end under Robolectric, from a launcher placing it
 * through to taps on the home screen. A widget is created, set up in ReminderWidgetConfigure with
 * a reminder and an action option, and then checked in two places: the stored widgets row and the
 * views the host draws. Taps are followed into ReminderWidgetDialog, its menu and its pickers, and
 * the activity each one starts is read back from the started-activity queue. Every step that saves
 * dates, reminders or the widget is followed by settle(), so background saves and redraws have
 * finished before anything is asserted.
 */
package com.zentelio.android.reminder.widget;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zentelio.android.reminder.LittleHelperActivity;
import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.reminders.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderWidgetTest extends WidgetTestCase {

    /**
     * setup() runs create, start and resume, so the configure screen's views exist and are bound
     * before any click is made on them.
     */
    private ReminderWidgetConfigure configure(Intent intent) {
        return Robolectric.buildActivity(ReminderWidgetConfigure.class, intent).setup().get();
    }

    /**
     * Builds the same intent a launcher sends, so the activity reads the widget id from
     * EXTRA_APPWIDGET_ID exactly as it does on a device.
     */
    private ReminderWidgetConfigure configure(int widgetId) {
        return configure(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(EXTRA_APPWIDGET_ID, widgetId));
    }

    /**
     * Does not settle; callers call settle() themselves once a click has saved something the next
     * assertion depends on.
     */
    private static void click(ReminderWidgetConfigure configure, int id) {
        configure.findViewById(id).performClick();
    }

    /** Adds a reminder widget as a launcher does and saves its configure screen with one action option. */
    private int place(int option) {
        // Follows the launcher's order: the host creates the widget first, then the configure
        // screen runs, and only its save writes the row and draws the widget.
        int id = launcher.createWidget(ReminderWidgetProvider.class, R.layout.appwidget_reminder);
        ReminderWidgetConfigure configure = configure(id);
        click(configure, option);
        click(configure, R.id.save);
        settle();
        return id;
    }

    /** Picks the reminder at that list position (sorted by subject) in the configure screen. */
    private void pick(ReminderWidgetConfigure configure, int position) {
        // The settle after opening the selection lets the list fill before it is looked up. The
        // row view is built straight from the adapter and clicked, so position 1 means the second
        // reminder by subject.
        click(configure, R.id.select_reminder);
        settle();
        ListView list = configure.findViewById(R.id.list);
        list.getAdapter().getView(position, null, list).performClick();
        settle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call uses up one launch and
     * calls must follow launch order.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the widget and opens the dialog activity that the tap starts. */
    private ReminderWidgetDialog open(int widgetId, int viewId) {
        // The tap alone only queues the dialog activity. It has to be built from the started
        // intent and settled before its menu or picker exists.
        tap(widgetId, viewId);
        Intent intent = started();
        assertEquals(ReminderWidgetDialog.class.getName(), intent.getComponent().getClassName());
        ReminderWidgetDialog dialog = Robolectric.buildActivity(ReminderWidgetDialog.class, intent).setup().get();
        settle();
        return dialog;
    }

    /**
     * Takes whatever dialog was shown last, which is the picker the previous step opened.
     */
    private static void confirmLatestPicker() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
    }

    /** The earliest date of the reminder. */
    private long nextDate(long reminderId) {
        // Sorting by next ascending puts the earliest date first. The reminder must already have
        // at least one date, because the cursor is read without checking moveToFirst.
        Cursor c = ReminderDb.query(app, "dates", new String[] {"next"}, "pid=" + reminderId, "next ASC");
        c.moveToFirst();
        long next = c.getLong(0);
        c.close();
        return next;
    }

    /**
     * With Pills and Gym saved in that order, Gym is preselected as the newest. Picking position 1
     * of the sorted list, Gym then Pills, selects Pills. The info text shows only once countdown
     * is chosen. Saving stores action 1 for countdown and draws count 2 from the two dates, with
     * the sandglass icon.
     */
    @Test
    public void configureSavesThePickedReminderAndActionThatTheWidgetShows() {
        long pills = reminder("Pills", tomorrowAt(9), tomorrowAt(21));
        reminder("Gym", tomorrowAt(18));
        int id = launcher.createWidget(ReminderWidgetProvider.class, R.layout.appwidget_reminder);
        ReminderWidgetConfigure configure = configure(id);
        Button select = configure.findViewById(R.id.select_reminder);
        assertEquals("Gym", select.getText().toString()); // the newest reminder comes preselected
        assertEquals(View.GONE, configure.findViewById(R.id.info_text).getVisibility());

        pick(configure, 1);
        click(configure, R.id.option_countdown);
        assertEquals("Pills", select.getText().toString());
        assertTrue(((RadioButton) configure.findViewById(R.id.option_countdown)).isChecked());
        assertFalse(((RadioButton) configure.findViewById(R.id.option_no_action)).isChecked());
        assertEquals(View.VISIBLE, configure.findViewById(R.id.info_text).getVisibility());
        click(configure, R.id.save);
        settle();

        assertEquals(RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, 0));
        ContentValues row = row(id);
        assertEquals(pills, (long) row.getAsLong("presetid"));
        assertEquals(1, (int) row.getAsInteger("action"));
        assertEquals(Widget.TYPE_REMINDER_WIDGET, (int) row.getAsInteger("type"));
        assertEquals("Pills", text(id, R.id.text));
        assertEquals("2", text(id, R.id.count));
        ImageView action = (ImageView) view(id, R.id.action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(R.drawable.button_icon_sandglass, shadowOf(action.getDrawable()).getCreatedFromResId());
    }

    /**
     * With no dates the count is 0, and the no-action option hides the action image. The widget
     * then redraws on its own after a date is added and after the subject is renamed.
     */
    @Test
    public void redrawsWhenItsReminderOrItsDatesChange() {
        long gym = reminder("Gym");
        int id = place(R.id.option_no_action);
        assertEquals("0", text(id, R.id.count));
        assertEquals(View.GONE, view(id, R.id.action).getVisibility());

        new ReminderDate(app, gym, tomorrowAt(18)).recalculateAndSave();
        settle();
        assertEquals("1", text(id, R.id.count));

        Reminder reminder = new Reminder(app, gym);
        reminder.setSubject("Swim");
        reminder.save();
        settle();
        assertEquals("Swim", text(id, R.id.text));
    }

    /**
     * The picker's default of one minute is accepted, so the new date is about now + 60000 ms; the
     * 2000 ms tolerance covers the time taken by the steps in between. The count rises from 1 to
     * 2, and the dialog activity finishes.
     */
    @Test
    public void iconAddsACountdownDate() {
        long pills = reminder("Pills", tomorrowAt(9));
        int id = place(R.id.option_countdown);
        ReminderWidgetDialog dialog = open(id, R.id.icon);
        long now = System.currentTimeMillis();
        confirmLatestPicker(); // the countdown picker starts at one minute
        settle();

        assertEquals("2", text(id, R.id.count));
        assertEquals(now + 60000, nextDate(pills), 2000);
        assertTrue(dialog.isFinishing());
    }

    /**
     * The six menu items are used by index across these tests: 0 countdown, 1 time, 2 date and
     * time, 3 editor, 4 configure screen, 5 app. After the date picker the dialog must stay open,
     * because the time picker still follows; it finishes only after the second confirm.
     */
    @Test
    public void menuAddsADateByTimeOrByDateAndTime() {
        long pills = reminder("Pills");
        int id = place(R.id.option_no_action);
        open(id, R.id.root);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pills", shadowOf(menu).getTitle().toString());
        assertEquals(6, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(1); // add a time
        confirmLatestPicker();
        settle();
        assertEquals("1", text(id, R.id.count));
        long untilNext = nextDate(pills) - System.currentTimeMillis();
        assertTrue(untilNext > 0 && untilNext <= 3600000); // the picker starts at the next full hour

        ReminderWidgetDialog dialog = open(id, R.id.root);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // add a date and time
        confirmLatestPicker(); // the date
        settle();
        assertFalse(dialog.isFinishing());
        confirmLatestPicker(); // then the time
        settle();
        assertEquals("2", text(id, R.id.count));
        assertTrue(dialog.isFinishing());
    }

    /**
     * Cancelling the menu, or cancelling the countdown picker opened from item 0, finishes the
     * dialog. Neither path leaves any dates row for the reminder.
     */
    @Test
    public void cancellingTheMenuOrAPickerAddsNoDateAndCloses() {
        long pills = reminder("Pills");
        int id = place(R.id.option_no_action);
        ReminderWidgetDialog dialog = open(id, R.id.root);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        settle();
        assertTrue(dialog.isFinishing());

        dialog = open(id, R.id.root);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // add a countdown
        ShadowDialog.getLatestDialog().cancel();
        settle();
        assertTrue(dialog.isFinishing());
        assertEquals("0", text(id, R.id.count));
        assertEquals(0, ReminderDb.query(app, "dates", null, "pid=" + pills, null).getCount());
    }

    /**
     * Under launch_app the icon opens Main directly, with no dialog. Item 4 reopens the configure
     * screen with the saved choices checked. Re-saving with option_time keeps a single widgets
     * row, stores action 2 and switches the icon to the clock.
     */
    @Test
    public void menuAndIconOpenTheReminderEditorTheConfigureScreenAndTheApp() {
        long pills = reminder("Pills");
        int id = place(R.id.option_launch_app);
        assertEquals(R.drawable.launcher2, shadowOf(((ImageView) view(id, R.id.action)).getDrawable()).getCreatedFromResId());
        tap(id, R.id.icon);
        assertEquals(Main.class.getName(), started().getComponent().getClassName());

        open(id, R.id.root);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent editor = started();
        assertEquals(LittleHelperActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(LittleHelperActivity.editReminderAction, editor.getAction());
        assertEquals(pills, editor.getLongExtra("_id", 0));

        open(id, R.id.root);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals(Main.class.getName(), started().getComponent().getClassName());

        ReminderWidgetDialog dialog = open(id, R.id.root);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertTrue(dialog.isFinishing());
        ReminderWidgetConfigure configure = configure(started());
        assertTrue(((RadioButton) configure.findViewById(R.id.option_launch_app)).isChecked());
        assertEquals("Pills", ((Button) configure.findViewById(R.id.select_reminder)).getText().toString());
        click(configure, R.id.option_time);
        click(configure, R.id.save);
        settle();
        assertEquals(1, ReminderDb.query(app, "widgets", null, null, null).getCount()); // updated, not added
        assertEquals(2, (int) row(id).getAsInteger("action"));
        assertEquals(Widget.TYPE_REMINDER_WIDGET, (int) row(id).getAsInteger("type"));
        assertEquals(R.drawable.button_icon_clock, shadowOf(((ImageView) view(id, R.id.action)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Once its reminder is deleted, the widget shows count 0. A tap on the icon opens no picker
     * and forwards to the configure screen, whose button is back on Select_reminder. Position 0 is
     * Gym, the only reminder left.
     */
    @Test
    public void aReminderDeletedUnderItsWidgetSendsTheTapToTheConfigureScreen() {
        long gym = reminder("Gym");
        long pills = reminder("Pills", tomorrowAt(9));
        int id = place(R.id.option_countdown);
        Reminder.delete(app, pills);
        settle();
        assertEquals("0", text(id, R.id.count));

        ReminderWidgetDialog dialog = open(id, R.id.icon);
        assertNull(ShadowDialog.getLatestDialog()); // no picker
        assertTrue(dialog.isFinishing());
        ReminderWidgetConfigure configure = configure(started());
        assertEquals(app.getString(R.string.Select_reminder),
                ((Button) configure.findViewById(R.id.select_reminder)).getText().toString());
        pick(configure, 0);
        click(configure, R.id.save);
        settle();
        assertEquals(gym, (long) row(id).getAsLong("presetid"));
        assertEquals("Gym", text(id, R.id.text));
    }

    /**
     * Cancel gives RESULT_CANCELED and writes no row. Save with no reminders still gives RESULT_OK
     * but stores presetid -1, and a tap on such a widget leads straight back to the configure
     * screen.
     */
    @Test
    public void withNoRemindersCancelSavesNothingAndSaveLeavesATapThatAsksForAReminder() {
        int id = launcher.createWidget(ReminderWidgetProvider.class, R.layout.appwidget_reminder);
        ReminderWidgetConfigure configure = configure(id);
        click(configure, R.id.cancel);
        assertEquals(RESULT_CANCELED, shadowOf(configure).getResultCode());
        assertNull(row(id));

        configure = configure(id);
        assertEquals(app.getString(R.string.Select_reminder),
                ((Button) configure.findViewById(R.id.select_reminder)).getText().toString());
        click(configure, R.id.save);
        settle();
        assertEquals(RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(-1, (long) row(id).getAsLong("presetid"));
        assertEquals("0", text(id, R.id.count));
        open(id, R.id.root);
        assertEquals(ReminderWidgetConfigure.class.getName(), started().getComponent().getClassName());
    }
}
