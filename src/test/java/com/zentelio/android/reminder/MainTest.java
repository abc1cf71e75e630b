/*
 * Robolectric tests drive Main through a real tab host, supplied by the custom shadows in Config:
 * the dock, the options menu, tab broadcasts, preferences, help and manual, the licence checks and
 * the little helper activity. Every AsyncTask goes to a paused executor. settle() runs that work
 * and then advances the main looper two seconds, so background results and delayed dock updates
 * land before the asserts. The licence cases differ only in how the licence service bind is
 * answered: refused, or bound to a stub that answers licensed, unavailable or with a message.
 * setUp resets the static Main.currentTab, which would otherwise carry over between tests.
 */
package com.zentelio.android.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.android.reminder.dates.DateTimeEditor;
import com.zentelio.android.reminder.dates.ReminderDate;

import com.zentelio.android.reminder.license.LicenseCallback3;
import com.zentelio.android.reminder.license.LicenseServiceStub;
import com.zentelio.android.reminder.preferences.TabPreferences;
import com.zentelio.android.reminder.presets.Preset;
import com.zentelio.android.reminder.presets.TabPresets;
import com.zentelio.android.reminder.reminders.Reminder;
import com.zentelio.android.reminder.reminders.ReminderEditor;
import com.zentelio.android.reminder.reminders.TabReminders;
import com.zentelio.android.views.advanced.AdvancedActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
        TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
        TabHostShadows.TabChildren.class})
public class MainTest {
    // Action of the licence service intent; start() refuses binds to it, and licenceApp binds it
    // to a stub.
    private static final String LICENCE_SERVICE = "com.zentelio.android.reminder.pro.ILicenseCheckService";
    private Application app;
    private PausedExecutorService background;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With this override no AsyncTask runs until settle() calls runAll, so the order of work
        // is fixed.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // onCreate opens on Main.currentTab, so a previous test that ended on presets would
        // otherwise start this one on tab 1.
        Main.currentTab = 0;
    }

    /** Runs the trial check task, then the main looper past the dock's fades and slides. */
    private void settle() {
        // Background work runs first so the results it posts reach the looper; two seconds then
        // covers delayed posts such as ShowAdsRunnable's 1000 ms one.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Starts Main with the licence app absent (its bind is refused). */
    private Main start() {
        // With the bind refused, Main behaves as if the licence app were absent; the absent-app
        // test expects noML to end up true.
        shadowOf(app).declareActionUnbindable(LICENCE_SERVICE);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        return main;
    }

    /** Appends the texts of the views shown under v, one a line, indented by depth. */
    static void printScreen(View v, String indent, StringBuilder out) {
        // Subtrees that are not VISIBLE are skipped whole, children included.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append(indent).append(v.getClass().getSimpleName()).append(": ").append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                printScreen(((android.view.ViewGroup) v).getChildAt(i), indent + "  ", out);
    }

    private static int visibility(Main main, int id) {
        return main.findViewById(id).getVisibility();
    }

    // Only ACTION_DOWN; a test that sends it through dispatchKeyEvent adds the matching ACTION_UP
    // with changeAction.
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /** The first view of the given class in the tree. */
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first and in pre-order: the root itself is returned if it matches, and null if
        // nothing in the tree does.
        if (type.isInstance(v))
            return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps a preference's edit button and picks an item of the choice it opens. */
    private void choose(Activity tab, int edit, int item) {
        tab.findViewById(edit).performClick();
        // clickOnItem picks by list position; settle() then lets the stored change reach its
        // listeners, such as the dock.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }

    private static String text(Activity tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheRemindersTabWithTheDock() {
        // The reminders tab is expected first and in portrait, because FORCE_SCREEN_PORTRAIT
        // defaults to true in onCreate; preferences has no dock icon on this tab.
        Main main = start();
        assertTrue(main.getCurrentActivity() instanceof TabReminders);
        assertEquals(View.VISIBLE, visibility(main, R.id.dockbar));
        assertEquals("Reminders", ((TextView) main.findViewById(R.id.dock_tab_reminders)
                .findViewById(R.id.dockicon_text)).getText().toString());
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_new_reminder));
        assertEquals(View.GONE, visibility(main, R.id.dock_tab_preferences));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // A fresh database is expected to have no rows in these three tables.
        for (String table : new String[]{"tasks", "tasklists", "gtask_updates"})
            assertEquals(0, ReminderDb.countRows(main, table));
        StringBuilder screen = new StringBuilder();
        printScreen(main.getWindow().getDecorView(), "  ", screen);
        // Printed for inspection only; nothing here is asserted.
        System.out.println("Main shows the tab " + main.getTabHost().getCurrentTabTag() + ":\n" + screen);
    }

    @Test
    public void dockIconSwitchTabBroadcastAndBackSwitchTabs() {
        // Three routes to a tab: a dock click, the SWITCH_TAB broadcast received by Main, and back
        // from preferences.
        Main main = start();
        main.findViewById(R.id.dock_tab_presets).performClick();
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabPresets);
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_new_preset));

        app.sendBroadcast(new Intent(Main.ACTION_SWITCH_TAB).putExtra(Main.EXTRA_TAB, 2));
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabPreferences);
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_tab_about));

        // Back from preferences should land on presets: currentTab is still 1, because
        // onTabSelected stores only tabs 0 and 1, so selecting 2 left it unchanged.
        main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabPresets);
    }

    @Test
    public void optionsMenuHandsItsChoiceToTheTab() {
        Main main = start();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        // On the reminders tab the menu holds four tab items plus preferences and about, six in
        // all.
        assertEquals(6, menu.size());

        // Main's switch does not handle remove_reminders, so it goes to
        // TabReminders.handleMenuItem, which shows the batch bar and hides the dock.
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.remove_reminders)));
        settle();
        assertEquals(View.VISIBLE, main.getCurrentActivity().findViewById(R.id.batch_bar).getVisibility());
        assertEquals(View.GONE, visibility(main, R.id.dockbar));

        // Back should leave the batch mode and bring the dock back.
        main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(View.VISIBLE, visibility(main, R.id.dockbar));

        // Main handles this item itself and calls onTabSelected(3).
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.dock_tab_about)));
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabAbout);
        // The version line and the mail subject both use the version that TabAbout reads once in
        // onCreate.
        assertEquals("Version 1.0", ((TextView) main.getCurrentActivity().findViewById(R.id.version)).getText().toString());
        main.getCurrentActivity().findViewById(R.id.feedback).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(main.getString(R.string.app_name) + " 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void windowMenuFollowsTheTabAndBackReachesTheTab() {
        Main main = start();
        main.findViewById(R.id.dock_tab_presets).performClick();
        settle();
        assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.new_preset, 0));
        app.sendBroadcast(new Intent(Main.ACTION_SWITCH_TAB).putExtra(Main.EXTRA_TAB, 0));
        settle();
        assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.new_reminder, 0));
        settle();
        AdvancedActivity tab = (AdvancedActivity) main.getCurrentActivity();
        assertTrue(tab.getCurrentSubview() instanceof ReminderEditor);
        // Down and up through Main's dispatch should close the editor subview and leave Main
        // running.
        main.dispatchKeyEvent(BACK);
        main.dispatchKeyEvent(KeyEvent.changeAction(BACK, KeyEvent.ACTION_UP));
        settle();
        assertFalse(main.isFinishing());
        assertFalse(tab.getCurrentSubview() instanceof ReminderEditor);
    }

    @Test
    public void dockLabelsFollowThePreference() {
        // Item 1 of the labels choice stores false, and the dock, registered in onCreate as a
        // preferences listener, hides its label texts.
        Main main = start();
        main.onTabSelected(2);
        settle();
        main.getCurrentActivity().findViewById(R.id.pref_dockbar_labels_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertFalse(main.prefs.getBoolean("Preferences.SHOW_DOCKICON_LABELS", true));
        assertEquals(View.GONE, main.findViewById(R.id.dock_tab_reminders).findViewById(R.id.dockicon_text).getVisibility());
    }

    @Test
    public void helpButtonOpensTheHelpAndLongPressTheManual() {
        Main main = start();
        // A tap shows the current tab's help (here the reminders one); a long press starts Manual.
        main.findViewById(R.id.dockbar_help_button).performClick();
        assertEquals(main.getString(R.string.help_tabreminders_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        main.findViewById(R.id.dockbar_help_button).performLongClick();
        Intent manual = shadowOf(app).getNextStartedActivity();
        assertEquals(Manual.class.getName(), manual.getComponent().getClassName());
        // The manual is built from the intent the long press started; a hidden previous arrow
        // means it opened on page 0.
        Manual page = Robolectric.buildActivity(Manual.class, manual).setup().get();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.previous).getVisibility());
        page.findViewById(R.id.next).performClick();
        // One step forward is page 1, whose title is PAGES[2].
        assertEquals(main.getString(R.string.help_tabreminders_list_title), page.getTitle().toString());
        // 99 clamps to 11, the last page; a new instance is needed because setPage alone does not
        // redraw, and on that page the next arrow hides.
        Manual.setPage(99);
        page = Robolectric.buildActivity(Manual.class, manual).setup().get();
        assertEquals(main.getString(R.string.help_preseteditor_groups_title), page.getTitle().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void purchaseIsNotAvailable() {
        Main main = start();
        main.onTabSelected(3);
        settle();
        // The dialog expected here is the one from Main.onPurchaseClicked, with
        // purchase_not_available as its message.
        main.findViewById(R.id.dock_purchase).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.purchase_not_available), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void licenceAppAbsentLeadsToTheTrialCheckAndContent() {
        // With the bind refused, noML is set, premium_market is stored as false and the trial
        // check runs; without stored credentials it leads to content, so the purchase button is
        // GONE.
        Main main = start();
        assertTrue(main.noML);
        assertFalse(main.noDonation);
        assertFalse(main.prefs.getBoolean("premium_market", true));
        assertEquals(View.GONE, visibility(main, R.id.dock_purchase));
    }

    @Test
    public void refusedTrialCheckShowsAds() {
        // With these credentials stored, the trial check, run by settle() on the paused executor,
        // fails: onCheckFailed sets noDonation and calls showAds, whose 1000 ms post shows the
        // purchase button within settle's two seconds.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("paypal_user", "user").putString("paypal_pass", "pass").commit();
        Main main = start();
        assertTrue(main.noDonation);
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_purchase));
    }

    /** Installs the licence app; its service answers each check with the given message, or null. */
    private void licenceApp(final String answer) {
        // Answers synchronously inside checkLicense: "licensed" calls onLicensed, null calls
        // onUnavailable and any other text goes to onMessage.
        LicenseServiceStub service = new LicenseServiceStub() {
            public int checkLicense(LicenseCallback3 callback) throws android.os.RemoteException {
                if ("licensed".equals(answer))
                    callback.onLicensed();
                else if (answer == null)
                    callback.onUnavailable();
                else
                    callback.onMessage(answer);
                return 0;
            }

            public void release() {
            }

            public IBinder asBinder() {
                // Returns itself, so the bind hands this stub to the licence checker.
                return this;
            }
        };
        // The bind is matched by the intent's action together with its package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(LICENCE_SERVICE).setPackage("com.zentelio.android.reminder.pro"),
                new ComponentName("com.zentelio.android.reminder.pro", "LicenseService"), service);
    }

    // Unlike start(), the bind is not refused, so the stub set by licenceApp answers.
    private Main startWithLicenceApp() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void grantedMarketLicenceIsStored() {
        // onLicensed is expected to store premium_market as true and leave noML false.
        licenceApp("licensed");
        Main main = startWithLicenceApp();
        assertTrue(main.prefs.getBoolean("premium_market", false));
        assertFalse(main.noML);
    }

    @Test
    public void licenceAppErrorChangesNothingAndItsRefusalClearsPremium() {
        // premium_market starts as true; a message answer such as "server error" should leave it
        // and noML as they were.
        app.getSharedPreferences("prefs_general", 0).edit().putBoolean("premium_market", true).commit();
        licenceApp("server error");
        Main main = startWithLicenceApp();
        assertTrue(main.prefs.getBoolean("premium_market", false));
        assertFalse(main.noML);

        // Rebinding the same intent replaces the stub; onUnavailable then clears premium, sets
        // noML and keeps the purchase button GONE, as when the app is absent.
        licenceApp(null);
        main = startWithLicenceApp();
        assertFalse(main.prefs.getBoolean("premium_market", true));
        assertTrue(main.noML);
        assertEquals(View.GONE, visibility(main, R.id.dock_purchase));
    }

    @Test
    public void littleHelperClosesOnABadIdOrADateThatIsGone() {
        // An id of -1 matches no reminder, so the helper should finish already in create.
        Intent edit = new Intent(LittleHelperActivity.editReminderAction).putExtra("_id", -1L);
        assertTrue(Robolectric.buildActivity(LittleHelperActivity.class, edit).create().get().isFinishing());

        // Saving and then deleting the date gives a real id that no longer has a row.
        ReminderDate gone = new ReminderDate(app, -1, -1);
        gone.recalculateAndSave();
        gone.deleteDate();
        edit = new Intent(LittleHelperActivity.editDateAction).putExtra("_id", gone.getId());
        assertTrue(Robolectric.buildActivity(LittleHelperActivity.class, edit).create().get().isFinishing());
    }

    @Test
    public void preferencesPageOneStoresShowsAndIsReadBack() {
        Main main = start();
        main.onTabSelected(2);
        settle();
        Activity tab = main.getCurrentActivity();
        // By list position: autohide off, orientation unlocked, stream item 2 (stored as
        // STREAM_ALARM) and help buttons hidden.
        choose(tab, R.id.pref_autohide_dock_edit, 1);
        choose(tab, R.id.pref_screen_orientation_edit, 1);
        choose(tab, R.id.pref_stream_edit, 2);
        choose(tab, R.id.pref_helpbutton_edit, 1);
        assertEquals(main.getString(R.string.pref_autohide_off), text(tab, R.id.pref_autohide_dock_descr));
        assertEquals(main.getString(R.string.pref_screen_orientation_descr_off), text(tab, R.id.pref_screen_orientation_descr));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
        assertEquals(AudioManager.STREAM_ALARM, main.prefs.getInt("Preferences.STREAM", 0));
        assertEquals(main.getString(R.string.pref_stream_STREAM_ALARM), text(tab, R.id.pref_stream_descr));
        assertEquals(main.getString(R.string.pref_help_buttons_hide), text(tab, R.id.pref_helpbutton_descr));

        // Back returns to reminders; the help button should be gone and, with autohide off, the
        // dock should stay visible while the editor is open.
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        settle();
        assertEquals(View.GONE, visibility(main, R.id.dockbar_help_button));
        main.findViewById(R.id.dock_new_reminder).performClick();
        settle();
        assertTrue(((AdvancedActivity) main.getCurrentActivity()).getCurrentSubview() instanceof ReminderEditor);
        assertEquals(View.VISIBLE, visibility(main, R.id.dockbar));
        // A new Main reads FORCE_SCREEN_PORTRAIT in onCreate, so the choice made above holds after
        // a restart.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                Robolectric.buildActivity(Main.class).setup().get().getRequestedOrientation());
    }

    @Test
    public void preferencesPagesTwoAndThreeStoreShowAndAreReadBack() {
        Main main = start();
        main.onTabSelected(2);
        settle();
        Activity tab = main.getCurrentActivity();
        // The switchers move to the second and third preference pages before the edit buttons
        // there are clicked.
        tab.findViewById(R.id.switcher2).performClick();
        choose(tab, R.id.pref_make_popup_edit, 1);
        tab.findViewById(R.id.switcher3).performClick();
        choose(tab, R.id.when_turning_on_the_screen_edit, 1);
        choose(tab, R.id.screen_on_when_notifying_edit, 0);
        assertFalse(main.prefs.getBoolean("Preferences.MAKE_POPUP", true));
        assertEquals(main.getString(R.string.pref_make_popup_descr_0), text(tab, R.id.pref_make_popup_descr));
        assertEquals(main.getString(R.string.preset_opt_stop_when_turning_screen_on_1),
                text(tab, R.id.when_turning_on_the_screen_text));
        assertEquals(main.getString(R.string.preset_opt_notify_when_screen_on_0),
                text(tab, R.id.screen_on_when_notifying_text));
        // A preset whose options are -1 is expected to read back the global choices made above: 1
        // for stopping on screen-on and 0 for screen-on when notifying.
        Preset preset = new Preset(app);
        preset.setStopOnScreenOption(-1);
        preset.setScreenOnOption(-1);
        assertEquals(1, preset.getStopOnScreenOption());
        assertEquals(0, preset.getScreenOnOption());
    }

    @Test
    public void helpMasterInTheEditorTogglesItsHelpButtons() {
        Main main = start();
        // In a new reminder editor the help buttons start hidden, and each tap on the master
        // button flips them.
        main.findViewById(R.id.dock_new_reminder).performClick();
        settle();
        View editor = ((AdvancedActivity) main.getCurrentActivity()).getCurrentSubview().getView();
        HelpButton help = find(editor, HelpButton.class);
        assertEquals(View.GONE, help.getVisibility());
        find(editor, HelpMasterButton.class).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(main.getString(R.string.help_remindereditor_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        find(editor, HelpMasterButton.class).performClick();
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void littleHelperEditsAReminderOrADateByIdAndClosesWithTheEditor() {
        // A reminder saved here gets a real id, so the helper opened with that id shows its
        // subject; back should finish the helper, not only close the editor.
        Reminder reminder = new Reminder(app);
        reminder.setSubject("Dentist");
        reminder.save();
        Intent edit = new Intent(LittleHelperActivity.editReminderAction).putExtra("_id", reminder.getId());
        LittleHelperActivity helper = Robolectric.buildActivity(LittleHelperActivity.class, edit).setup().get();
        assertEquals("Dentist", ((EditText) helper.findViewById(R.id.reminder_subject)).getText().toString());
        helper.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(helper.isFinishing());

        // The date is tied to the saved reminder's id; the helper opened with the date's id should
        // show the date editor.
        ReminderDate date = new ReminderDate(app, reminder.getId(), -1);
        date.recalculateAndSave();
        edit = new Intent(LittleHelperActivity.editDateAction).putExtra("_id", date.getId());
        helper = Robolectric.buildActivity(LittleHelperActivity.class, edit).setup().get();
        assertTrue(helper.getCurrentSubview() instanceof DateTimeEditor);
        helper.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(helper.isFinishing());
    }
}
