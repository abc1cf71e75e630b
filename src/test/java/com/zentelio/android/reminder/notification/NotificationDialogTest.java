/*
 * Tests NotificationDialog, the popup a fired alert opens. A test saves a reminder with an empty
 * alarm preset, fires either a prealarm or the date itself through the alarm manager and
 * NotificationService, keeps the activity intent the service started in popup and builds the
 * dialog from it. Buttons are checked by the service intents and activities they start and by the
 * DateReceiver alarm left on the alarm manager. Since popup is kept, a test can build the dialog
 * again after an earlier one finished.
 */
package com.zentelio.android.reminder.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zentelio.android.reminder.LittleHelperActivity;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.dates.DateReceiver;
import com.zentelio.android.reminder.dates.ReminderDate;
import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.reminder.prealarms.PreReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/** The popup of a fired alert: its lines and each of its buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {
    private final Application app = Fired.app();
    private long reminder;
    private ReminderDate date;
    /**
     * The activity intent the alert started; open builds a new dialog from it each time.
     */
    private Intent popup;

    @Before
    public void setUp() {
        // Fired.host is not used here, so AsyncTasks are made to run inline directly.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An empty config, so the alert adds no sound, vibration or voice to what is checked.
        reminder = Fired.reminder(Fired.preset(""));
    }

    @After
    public void tearDown() {
        Fired.clean();
    }

    private NotificationDialog open() {
        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, popup).setup().get();
        // Lets work the dialog posted while starting run before the test reads its views.
        Fired.idle();
        return dialog;
    }

    /** Fires the 15-minute prealarm of a daily date an hour ahead. */
    private NotificationDialog beforeTheDate() throws Exception {
        date = Fired.date(reminder, System.currentTimeMillis() + 3600000, true);
        // 900000 ms is the 15 minutes before the date; the alarm PreReceiver gets is taken off the
        // alarm manager next.
        new PreAlarm(app, date.getId(), 0, 900000);
        Fired.start(Fired.send(Fired.alarmTo(PreReceiver.class).operation));
        popup = shadowOf(app).getNextStartedActivity();
        return open();
    }

    /** Fires a one-off date when it is due, as the system does. */
    private NotificationDialog atTheDate() throws Exception {
        date = Fired.date(reminder, System.currentTimeMillis() + 2000, false);
        ShadowAlarmManager.ScheduledAlarm alarm = Fired.alarmTo(DateReceiver.class);
        // Sleeps in real time until 1 ms past the trigger, so the receiver sees the date as due;
        // max(0, ...) keeps Thread.sleep from getting a negative time, which it rejects.
        Thread.sleep(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis() + 1));
        Fired.start(Fired.send(alarm.operation));
        popup = shadowOf(app).getNextStartedActivity();
        return open();
    }

    private void assertStopsAndCloses(NotificationDialog dialog) {
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.zentelio.android.reminder.notification.STOP", stop.getAction());
        // Different defaults, -1 and -2, keep a missing extra on both sides from passing as a
        // match.
        assertEquals(popup.getIntExtra("com.zentelio.android.reminder.NOTIFICATION_ID", -1),
                stop.getIntExtra("com.zentelio.android.reminder.NOTIFICATION_ID", -2));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void beforeTheDateSkipAsksThenMovesItToItsNextTime() throws Exception {
        NotificationDialog dialog = beforeTheDate();
        assertEquals("In 15 minutes", dialog.timeView.getText().toString());
        // The next-date line is filled in later, so it is polled in real time.
        Fired.await(() -> "Next reminder in 1 hour".equals(dialog.nextView.getText().toString()));
        assertEquals(View.VISIBLE, dialog.skipNextDateButton.getVisibility());
        // Remind-me-later is disabled before the date itself is due.
        assertFalse(dialog.laterButton.isEnabled());

        dialog.skipNextDateButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.check)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fired.idle();

        Calendar next = Calendar.getInstance();
        // date still holds the time from before the skip, while the reloaded row holds the new
        // one, a day later because the date repeats daily.
        next.setTimeInMillis(date.getNextTime());
        next.add(Calendar.DATE, 1);
        assertEquals(next.getTimeInMillis(), new ReminderDate(app, date.getId()).getNextTime());
        assertFalse(dialog.skipNextDateButton.isEnabled());
        assertFalse(app.getSharedPreferences("prefs_general", Context.MODE_PRIVATE).getBoolean("Preferences.SHOW_CONFIRM_DIALOG_ON_DATE_SKIP", true));
    }

    @Test
    public void atTheDateLaterSetsANewDateByTimeDateOrCountdownThenStopsAndCloses() throws Exception {
        NotificationDialog dialog = atTheDate();
        assertEquals("Now", dialog.timeView.getText().toString());
        // A one-off date has no next time to show.
        assertEquals(View.GONE, dialog.nextView.getVisibility());
        assertEquals(View.INVISIBLE, dialog.skipNextDateButton.getVisibility());
        assertTrue(dialog.laterButton.isEnabled());

        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MILLISECOND, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MINUTE, 0);
        // The top of the next hour, e.g. 14:37:12.500 becomes 15:00:00.000.
        hour.add(Calendar.HOUR, 1);
        // Item 0 has one picker and item 1 two; both default to the next full hour.
        assertEquals(hour.getTimeInMillis(), later(dialog, 0, 1));
        // The previous dialog finished, so a new one is built from the same popup intent.
        assertEquals(hour.getTimeInMillis(), later(open(), 1, 2));
        long countdown = later(open(), 2, 1) - System.currentTimeMillis();
        // The countdown item sets a date about a minute ahead; the lower bound allows for time
        // spent in the test.
        assertTrue(countdown > 50000 && countdown <= 60000);
    }

    /** Picks a "remind me later" item, confirms its pickers and returns the time of the new date. */
    private long later(NotificationDialog dialog, int item, int pickers) {
        dialog.laterButton.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        for (int i = 0; i < pickers; i++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each confirm may open the next picker, so idle runs before the latest dialog is
            // looked up again.
            Fired.idle();
        }
        assertStopsAndCloses(dialog);
        // alarmTo cancels the new alarm, so a later call finds the next new one instead of this
        // one.
        ShadowAlarmManager.ScheduledAlarm later = Fired.alarmTo(DateReceiver.class);
        // The new date's alarm carries the reminder id as its pid extra.
        assertEquals(reminder, shadowOf(later.operation).getSavedIntent().getLongExtra("pid", -1));
        return later.triggerAtTime;
    }

    @Test
    public void startedWithoutExtrasItOpensAndStops() throws Exception {
        popup = new Intent(app, NotificationDialog.class);
        // Without extras there is no next time to show, and the dialog still sends STOP.
        assertEquals(View.GONE, open().nextView.getVisibility());
        assertEquals("com.zentelio.android.reminder.notification.STOP", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void closeStopsTheAlertAndTheSettingsButtonsOpenTheEditors() throws Exception {
        NotificationDialog dialog = beforeTheDate();
        // Close sends STOP with the popup's notification id and finishes the dialog.
        dialog.findViewById(R.id.close).performClick();
        assertStopsAndCloses(dialog);

        dialog = open();
        // Opens the date editor for the fired date and finishes the popup.
        dialog.findViewById(R.id.go_to_date_settings).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(LittleHelperActivity.editDateAction, edit.getAction());
        assertEquals(date.getId(), edit.getLongExtra("_id", -1));
        assertTrue(dialog.isFinishing());

        dialog = open();
        // Opens the reminder editor for the fired reminder and finishes the popup.
        dialog.findViewById(R.id.go_to_reminder_settings).performClick();
        edit = shadowOf(app).getNextStartedActivity();
        assertEquals(LittleHelperActivity.editReminderAction, edit.getAction());
        assertEquals(reminder, edit.getLongExtra("_id", -1));
        assertTrue(dialog.isFinishing());
    }
}
