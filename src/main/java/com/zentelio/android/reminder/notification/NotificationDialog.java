/*
 * Activity shown for a firing reminder. It reads the reminder, date and notification ids and the
 * alarm time from its intent. It shows the subject, the notes, the time relative to the alarm and
 * the time until the next date, and offers skip, later, settings and close actions. onCreate
 * starts a one-second Timer and registers a receiver for notification and date broadcasts. Static
 * package helpers such as refreshTimeView and handleIntent reach the private updates. A non-forced
 * update posts its change to the view, so it may be called off the UI thread.
 */
package com.zentelio.android.reminder.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentelio.android.reminder.LittleHelperActivity;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.dates.ReminderDate;

import java.util.Iterator;
import java.util.Timer;

public class NotificationDialog extends Activity implements View.OnClickListener {

    /**
     * Ids passed to showDialog and handled in onCreateDialog.
     */
    private static final int DIALOG_SKIP_CONFIRM = 0;
    private static final int DIALOG_LATER = 1;

    /**
     * One receiver instance is registered for four actions in onCreate and unregistered once in
     * onDestroy.
     */
    private BroadcastReceiver notificationReceiver = new NotificationEventReceiver(this);

    Button skipNextDateButton;
    Button laterButton;
    /**
     * Package-visible because createReminderDate reads it.
     */
    long reminderId;
    private long dateId;
    private int notificationId;
    private long alarmTime;
    TextView timeView;
    TextView nextView;
    private long nextDate;
    private Button goToDateSettingsButton;
    private Button goToReminderSettingsButton;
    private Button closeButton;
    private Timer updateTimer;
    /**
     * Holds the last shown minute-rounded difference; it begins at the current time so the first
     * comparison in updateTimeView always differs.
     */
    long lastTimeDelta = System.currentTimeMillis(); // Used to find out whether the time view has changed and needs to be updated
    /**
     * Zero never equals the positive difference computed in updateNextView, so the first next-date
     * text is always built.
     */
    long lastNextDelta = 0; // Used to find out whether the next view has changed and needs to be updated
    /**
     * Set by skipNextDate and cleared by clearSkipping; while true, the later button stays enabled
     * even before the alarm time.
     */
    boolean skipping = false;
    private TextView notesView;
    SharedPreferences prefs;

    /**
     * A null cursor stores 0, which updateNextView treats as having no upcoming date because 0 is
     * never after the current time.
     */
    final void loadNextDate() {
        Cursor c = ReminderDate.findNextCursor(this, reminderId);
        if (c != null) {
            nextDate = c.getLong(c.getColumnIndex("next"));
            c.close();
        } else
            nextDate = 0;
    }

    /**
     * Missing ids default to -1 and a missing time to 0, which counts as long past: the skip
     * button is hidden and the later button is enabled.
     */
    private void applyIntent(Intent intent) {
        reminderId = intent.getLongExtra("com.zentelio.android.reminder.REMINDER_ID", -1);
        notificationId = intent.getIntExtra("com.zentelio.android.reminder.NOTIFICATION_ID", -1);
        dateId = intent.getLongExtra("com.zentelio.android.reminder.DATE_ID", -1);
        alarmTime = intent.getLongExtra("com.zentelio.android.reminder.TIME", 0);
        setTitle(intent.getStringExtra("com.zentelio.android.reminder.SUBJECT"));

        String s = intent.getStringExtra("com.zentelio.android.reminder.NOTES");
        // Empty or missing notes hide the view, so notes from an earlier intent do not remain.
        if (s == null || s.length() <= 0)
            notesView.setVisibility(View.GONE);
        else {
            notesView.setText(s);
            notesView.setVisibility(View.VISIBLE);
        }

        updateSkipButton();
        updateLaterButton();
        // Forced, so the time and next texts are written at once rather than posted.
        updateTimeView(true);
        updateNextView(true);
    }

    static void handleIntent(NotificationDialog dialog, Intent intent) {
        dialog.applyIntent(intent);
    }

    private void updateTimeView(boolean forceUpdate) {
        // Update time view
        long diff = System.currentTimeMillis() - alarmTime;
        // For a future alarm the remainder truncates toward zero, so one minute is subtracted first
        // to round away from zero; -30000 ms becomes -90000 ms and then -60000 ms, which shows
        // "in 1 minute" rather than "now".
        if (diff % DateUtils.MINUTE_IN_MILLIS < 0) diff -= DateUtils.MINUTE_IN_MILLIS;
        // Truncates to whole minutes: 150000 ms past becomes 120000.
        diff -= diff % DateUtils.MINUTE_IN_MILLIS;
        // An unchanged minute skips building the text; ShowTextRunnable receives diff along with
        // the text.
        if (diff != lastTimeDelta) {
            String text;
            if (diff == 0)
                text = getString(R.string.Now);
            else if (diff < 0)
                text = getString(R.string.In__t).replace("%t", ReminderUtils.formatDuration(this, -diff, true, false));
            else
                text = getString(R.string.time_ago).replace("%", ReminderUtils.formatDuration(this, diff, true, false));

            // A forced run writes the view on the calling thread; otherwise the change is posted
            // to the view's UI thread.
            Runnable r = new ShowTextRunnable(this, text, diff);
            if (forceUpdate)
                r.run();
            else
                timeView.post(r);
        }
    }

    final void updateSkipButton() {
        int visibility = View.VISIBLE;
        // Uses >=, so the button is already hidden at exactly the alarm time.
        if (System.currentTimeMillis() >= alarmTime)
            visibility = View.INVISIBLE;
        if (skipNextDateButton.getVisibility() != visibility)
            skipNextDateButton.post(new SetVisibilityRunnable(this, visibility));
    }

    static void clearSkipping(NotificationDialog dialog) {
        dialog.skipping = false;
    }

    final void updateNextView(boolean forceUpdate) {
        // Update next view
        if (nextDate > System.currentTimeMillis()) {
            // Not rounded to minutes, so nearly every call sees a new value and rebuilds the text.
            long nextDiff = nextDate - System.currentTimeMillis();

            if (nextDiff != lastNextDelta) {
                String text = getString(R.string.next_reminder)
                        .replace("%", ReminderUtils.formatDuration(this, nextDiff, true, true));

                Runnable r = new ShowDetailRunnable(this, text, nextDiff);
                if (forceUpdate)
                    r.run();
                else
                    nextView.post(r);
            }
        } else {
            // The visibility check avoids posting a hide for a view that is already gone.
            if (nextView.getVisibility() != View.GONE)
                nextView.post(new HideDetailRunnable(this));
        }
    }

    final void updateLaterButton() {
        // The button is enabled once the alarm time has passed or while a skip is in progress;
        // otherwise it stays disabled.
        boolean enable = System.currentTimeMillis() > alarmTime;
        if (skipping || enable)
            enable = true;
        if (laterButton.isEnabled() != enable)
            laterButton.post(new SetEnabledRunnable(this, enable));
    }

    /**
     * The service is asked to stop this notification before the activity closes.
     */
    final void dismissAndFinish() {
        stopNotificationService();
        finish();
    }

    static void refreshTimeView(NotificationDialog dialog) {
        dialog.updateTimeView(false);
    }

    /**
     * Disabling the button at once blocks a second press; skipping keeps the later button enabled.
     */
    final void skipNextDate() {
        skipping = true;
        skipNextDateButton.setEnabled(false);
        new ReminderDate(this, dateId).reschedule();
    }

    static void refreshNextView(NotificationDialog dialog) {
        dialog.updateNextView(false);
    }

    /**
     * The STOP intent carries only the notification id, so NotificationService finds the
     * notification by that id.
     */
    private void stopNotificationService() {
        startService(new Intent(this, NotificationService.class)
            .setAction("com.zentelio.android.reminder.notification.STOP")
            .putExtra("com.zentelio.android.reminder.NOTIFICATION_ID", notificationId));
    }

    static ReminderDate createReminderDate(NotificationDialog dialog) {
        return new ReminderDate(dialog, dialog.reminderId, -1L);
    }

    @Override
    public void onClick(View view) {
        // Each settings button closes the dialog first and then opens the editor with the date or
        // reminder id as "_id".
        if (view == goToDateSettingsButton) {
            finish();
            Intent i = new Intent(this, LittleHelperActivity.class);
            i.setAction(LittleHelperActivity.editDateAction);
            i.putExtra("_id", dateId);
            startActivity(i);
        } else if (view == goToReminderSettingsButton) {
            finish();
            Intent i = new Intent(this, LittleHelperActivity.class);
            i.setAction(LittleHelperActivity.editReminderAction);
            i.putExtra("_id", reminderId);
            startActivity(i);
        } else if (view == closeButton) {
            dismissAndFinish();
        } else if (view == skipNextDateButton) {
            // Preferences load lazily on the first skip; the confirmation shows unless the flag is
            // explicitly false.
            if(prefs == null)
                prefs = getSharedPreferences("prefs_general", MODE_PRIVATE);
            if(prefs.getBoolean("Preferences.SHOW_CONFIRM_DIALOG_ON_DATE_SKIP", true))
                showDialog(DIALOG_SKIP_CONFIRM);
            else
                skipNextDate();
        } else if (view == laterButton) {
            showDialog(DIALOG_LATER);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is about to be created.
        super.onCreate(savedInstanceState);

        // Only the extra keys are logged, numbered in iteration order.
        Intent intent = getIntent();
        // getExtras() returns null for an intent without extras; an empty bundle stands in.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Iterator<String> keys = extras.keySet().iterator();
        Log.d("RemindDroid", "NotificationDialog started by " + intent);
        for (int i = 0; keys.hasNext(); i++)
            Log.d("RemindDroid", "key #" + i + ": " + keys.next());

        // requestWindowFeature must come before setContentView, so the left icon is set after the
        // content.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);

        setContentView(R.layout.notification_dialog);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.launcher2);

        // The window fills the width, and its height follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(params);

        skipNextDateButton = (Button) findViewById(R.id.skip_next_date);
        laterButton = (Button) findViewById(R.id.later);
        goToDateSettingsButton = (Button) findViewById(R.id.go_to_date_settings);
        goToReminderSettingsButton = (Button) findViewById(R.id.go_to_reminder_settings);
        closeButton = (Button) findViewById(R.id.close);
        timeView = (TextView) findViewById(R.id.time);
        nextView = (TextView) findViewById(R.id.next);
        notesView = (TextView) findViewById(R.id.notes);

        skipNextDateButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        goToDateSettingsButton.setOnClickListener(this);
        goToReminderSettingsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The title is set only when a subject is present, although applyIntent later sets it
        // again unconditionally.
        String s = intent.getStringExtra("com.zentelio.android.reminder.SUBJECT");
        if (s != null)
            setTitle(s);

        // The first tick is aligned to the next whole second: for now 12345678 the target is
        // 12346000, and a second reading of 12345680 gives a 320 ms delay.
        updateTimer = new Timer();
        long now = System.currentTimeMillis();
        long delay = now - now % 1000 + 1000 - System.currentTimeMillis();
        updateTimer.schedule(new RefreshTimerTask(this), delay, 1000);

        // Notes stay hidden here when absent; applyIntent sets them again either way.
        String notes = intent.getStringExtra("com.zentelio.android.reminder.NOTES");
        if (notes != null && notes.length() > 0) {
            notesView.setText(notes);
            notesView.setVisibility(View.VISIBLE);
        }

        // Get notified about notification, date and reminder changes.
        registerReceiver(notificationReceiver, new IntentFilter("com.zentelio.android.reminder.notification.NOTIFICATION_STARTED"));
        registerReceiver(notificationReceiver, new IntentFilter("com.zentelio.android.reminder.notification.NOTIFICATION_CANCELLED"));
        registerReceiver(notificationReceiver, new IntentFilter("com.zentelio.android.reminder.dates.UPDATE"));
        registerReceiver(notificationReceiver, new IntentFilter("com.zentelio.android.reminder.reminders.UPDATE"));

        // applyIntent runs before loadNextDate, so its forced next-view update still sees nextDate
        // at 0; the loaded date shows only on a later updateNextView call.
        applyIntent(intent);
        loadNextDate();

        // A missing extra counts as started by the user, so the notification is stopped at once;
        // only an explicit false keeps it running while the dialog shows.
        if(intent.getBooleanExtra("com.zentelio.android.reminder.notification.EXTRA_STARTED_BY_USER", true))
            stopNotificationService();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_SKIP_CONFIRM:
            {
                LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The inflated layout supplies the checkbox, which is passed to both button
                // listeners.
                final View layout = factory.inflate(R.layout.dialog_with_checkbox, (ViewGroup)findViewById(R.id.root));

                final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.check);
                checkbox.setText(R.string.do_not_show_again);
                checkbox.setChecked(false);

                adb.setTitle(R.string.skip_next_date)
                        .setView(layout)
                        .setMessage(R.string.Skip_next_date_message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.Yes, new SkipConfirmClickListener(this, checkbox))
                        .setNegativeButton(R.string.No, new CancelConfirmClickListener(this, checkbox));

                return adb.create();
            }
            case DIALOG_LATER:
            {
                // LaterClickListener receives the index of the chosen item in this order: time,
                // date and time, countdown.
                final String[] items = { getString(R.string.Time), getString(R.string.Date_and_time), getString(R.string.Countdown) } ;

                adb.setTitle(R.string.Remind_me_later);
                adb.setItems(items, new LaterClickListener(this));
                return adb.create();
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further refresh ticks once the activity is destroyed.
        updateTimer.cancel();
        updateTimer = null;

        // One call removes all four filters, because they were all registered with the same
        // receiver.
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }
}
