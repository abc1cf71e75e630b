package com.zentelio.android.reminder.reminders;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.TabHostShadows;
import com.zentelio.android.reminder.dates.ReminderDate;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts Main as MainTest does (licence app absent) and makes reminders through the app's classes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
        TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
        TabHostShadows.TabChildren.class})
public abstract class RemindersHost {
    // Millisecond units, as the app stores times and as System.currentTimeMillis returns them.
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    Application app;
    PausedExecutorService background;
    Main main;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks queue on this paused executor and run only when settle() drains it, so each
        // test decides when background work happens.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The field is static and outlives each test, so every test starts Main on the first tab.
        Main.currentTab = 0;
        clearTables();
    }

    /** ReminderDb keeps one connection for the whole JVM: each test starts and ends on empty tables. */
    @After
    public void clearTables() {
        for (String table : new String[] {"reminders", "dates", "prealarms", "presets"})
            ReminderDb.delete(app, table, null);
    }

    /** Runs the background tasks and the main looper until both are quiet. */
    void settle() {
        // A background task can post to the main looper and a looper message can queue another
        // task, so both are drained until neither leaves work behind.
        do {
            background.runAll();
            // Idling two seconds also runs messages posted with a delay shorter than that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } while (background.hasQueuedTasks());
    }

    TabReminders start() {
        // The bind for this action fails, so Main starts as it does with the licence app absent.
        shadowOf(app).declareActionUnbindable("com.zentelio.android.reminder.pro.ILicenseCheckService");
        main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        return tab();
    }

    TabReminders tab() {
        // The cast fails if a tab other than the reminders tab is current.
        return (TabReminders) main.getCurrentActivity();
    }

    /** A saved reminder with one one-off date per given time (or none). */
    long reminder(String subject, long... times) {
        Reminder r = new Reminder(app);
        r.setSubject(subject);
        // The reminder is saved first because each date needs its id.
        r.save();
        for (long t : times)
            new ReminderDate(app, r.getId(), t).recalculateAndSave();
        return r.getId();
    }

    /** A daily repeating date of the reminder, first at the given time. */
    long daily(long reminderId, long time) {
        ReminderDate d = new ReminderDate(app, reminderId, time);
        d.setRepeating(true);
        d.setRepeatingUnit(2L);
        d.setRepeatingEvery(1L);
        d.recalculateAndSave();
        return d.getId();
    }

    /** The next full hour, where the app's date and time pickers start. */
    static Calendar nextHour() {
        // Worked example: 10:37:12.345 becomes 11:00:00.000. At 23:xx the add carries into the
        // next day at 00:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.HOUR_OF_DAY, 1);
        return c;
    }

    ListView list() {
        return (ListView) tab().findViewById(R.id.list);
    }

    View row(int i) {
        // Only rows laid out on screen are children, so i counts visible rows and is null past
        // them.
        return list().getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    ReminderEditor editor() {
        return (ReminderEditor) tab().getCurrentSubview();
    }

    /** Chooses an item of Main's options menu, as the MENU key does. */
    void menu(int id) {
        RoboMenu menu = new RoboMenu(main);
        // The menu is prepared before the lookup so the chosen item is one Main offers at that
        // moment.
        main.onPrepareOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(id));
        settle();
    }

    /** Long-presses the row: its context menu, shown as a list dialog. */
    AlertDialog rowMenu(int position) {
        row(position).performLongClick();
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void choose(AlertDialog dialog, int index) {
        shadowOf(dialog).clickOnItem(index);
        settle();
    }

    /** Presses OK (the positive button) of the latest dialog. */
    void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    void back() {
        // The key goes to the tab, not Main, so the tab's own back handling for open subviews
        // runs.
        tab().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** The text of a view in each row of a list. */
    static String[] texts(ViewGroup list, int id) {
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = text(list.getChildAt(i), id);
        return texts;
    }

    int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** One column of the rows of a table that match the selection, in id order. */
    long[] column(String table, String column, String selection) {
        // The cursor is sized by getCount; column 0 is the single requested column, and an empty
        // result gives an empty array.
        Cursor c = ReminderDb.query(app, table, new String[] {column}, selection, "_id ASC");
        long[] values = new long[c.getCount()];
        for (int i = 0; c.moveToNext(); i++)
            values[i] = c.getLong(0);
        c.close();
        return values;
    }
}
