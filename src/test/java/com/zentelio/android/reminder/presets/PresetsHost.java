/*
 * Builds a Robolectric fixture for the presets tab and drives it through the views a user touches.
 * The constructor sends AsyncTask work to a paused executor and clears the tables and the default
 * id. Tests then save presets and call open(), which fills the main and tab fields that every
 * later helper reads. settle() follows each action, so queued background work and posted
 * main-thread messages finish before a test asserts.
 */
package com.zentelio.android.reminder.presets;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zentelio.android.reminder.Main;
import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test host: empty preset tables, then Main started (licence app absent) on its presets tab,
 * driven as the user drives it. Test classes need TabHostShadows in their {@code @Config}.
 */
public final class PresetsHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * AsyncTask work waits here until settle() runs it, so results arrive only where the test
     * chooses.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    public Main main;
    public TabPresets tab;

    public PresetsHost() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A static field keeps its value between tests in one run, so it is reset to start Main on
        // the same tab each time.
        Main.currentTab = 0;
        for (String table : new String[] {"presets", "reminders", "prealarms"})
            ReminderDb.delete(app, table, null);
        // With no default id set, the first preset saved shows starred as the default, which the
        // list tests expect.
        Preset.setDefaultId(app, -1);
    }

    public void settle() {
        // Background tasks run first, so whatever they post to the main thread is handled by the
        // idle that follows.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public Preset preset(String title) {
        return preset(title, "<alarm></alarm>");
    }

    public Preset preset(String title, String config) {
        Preset p = new Preset(app);
        p.setTitle(title);
        p.setConfig(config);
        p.save();
        return p;
    }

    public TabPresets open() {
        // Binding to this action is refused under Robolectric.
        shadowOf(app).declareActionUnbindable("com.zentelio.android.reminder.pro.ILicenseCheckService");
        main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        main.findViewById(R.id.dock_tab_presets).performClick();
        settle();
        // Stored for list(), edit() and the other readers, so those need open() to have run first.
        return tab = (TabPresets) main.getCurrentActivity();
    }

    public ListView list() {
        return tab.findViewById(R.id.list);
    }

    public int rows() {
        return list().getAdapter().getCount();
    }

    public String row(int i) {
        // getChildAt counts laid-out child views, so i is a visible row, the same as the adapter
        // position only while the list is unscrolled.
        return ((TextView) list().getChildAt(i).findViewById(R.id.title)).getText().toString();
    }

    /** Taps row i, which opens the preset editor. */
    public PresetEditor edit(int i) {
        list().performItemClick(list().getChildAt(i), i, list().getAdapter().getItemId(i));
        settle();
        return (PresetEditor) tab.getCurrentSubview();
    }

    /** Long-presses row i and picks item (0 default, 1 new reminder, 2 edit, 3 remove, 4 duplicate). */
    public void contextItem(int i, int item) {
        list().showContextMenuForChild(list().getChildAt(i));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }

    public void back() {
        // Only the key-down event is sent, straight to the current tab's onKeyDown.
        main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The preset column of the first row of table that matches where. */
    public long presetOf(String table, String where) {
        // Needs at least one matching row, because the first row is read without checking
        // moveToFirst; a null where reads the table's first row.
        Cursor c = ReminderDb.query(app, table, new String[] {"preset"}, where, null);
        c.moveToFirst();
        long preset = c.getLong(0);
        c.close();
        return preset;
    }

    /** The title field of the preset editor on top of the current tab. */
    public String editedTitle() {
        // The cast is to AdvancedActivity, not TabPresets, so this also reads an editor opened
        // over the reminders tab.
        Subview top = ((AdvancedActivity) main.getCurrentActivity()).getCurrentSubview();
        return ((TextView) top.getView().findViewById(R.id.preset_title)).getText().toString();
    }

    public AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
