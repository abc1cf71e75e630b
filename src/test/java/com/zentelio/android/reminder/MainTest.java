package com.zentelio.android.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.zentelio.android.reminder.license.LicenseCallback3;
import com.zentelio.android.reminder.license.LicenseServiceStub;
import com.zentelio.android.reminder.preferences.TabPreferences;
import com.zentelio.android.reminder.presets.TabPresets;
import com.zentelio.android.reminder.reminders.TabReminders;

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
    private static final String LICENCE_SERVICE = "com.zentelio.android.reminder.pro.ILicenseCheckService";
    private Application app;
    private PausedExecutorService background;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Main.currentTab = 0;
    }

    /** Runs the trial check task, then the main looper past the dock's fades and slides. */
    private void settle() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Starts Main with the licence app absent (its bind is refused). */
    private Main start() {
        shadowOf(app).declareActionUnbindable(LICENCE_SERVICE);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        return main;
    }

    /** Appends the texts of the views shown under v, one a line, indented by depth. */
    static void printScreen(View v, String indent, StringBuilder out) {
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

    @Test
    public void startsOnTheRemindersTabWithTheDock() {
        Main main = start();
        assertTrue(main.getCurrentActivity() instanceof TabReminders);
        assertEquals(View.VISIBLE, visibility(main, R.id.dockbar));
        assertEquals("Reminders", ((TextView) main.findViewById(R.id.dock_tab_reminders)
                .findViewById(R.id.dockicon_text)).getText().toString());
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_new_reminder));
        assertEquals(View.GONE, visibility(main, R.id.dock_tab_preferences));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        StringBuilder screen = new StringBuilder();
        printScreen(main.getWindow().getDecorView(), "  ", screen);
        System.out.println("Main shows the tab " + main.getTabHost().getCurrentTabTag() + ":\n" + screen);
    }

    @Test
    public void dockIconSwitchTabBroadcastAndBackSwitchTabs() {
        Main main = start();
        main.findViewById(R.id.dock_tab_presets).performClick();
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabPresets);
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_new_preset));

        app.sendBroadcast(new Intent(Main.ACTION_SWITCH_TAB).putExtra(Main.EXTRA_TAB, 2));
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabPreferences);
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_tab_about));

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
        assertEquals(6, menu.size());

        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.remove_reminders)));
        settle();
        assertEquals(View.VISIBLE, main.getCurrentActivity().findViewById(R.id.batch_bar).getVisibility());
        assertEquals(View.GONE, visibility(main, R.id.dockbar));

        main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(View.VISIBLE, visibility(main, R.id.dockbar));

        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.dock_tab_about)));
        settle();
        assertTrue(main.getCurrentActivity() instanceof TabAbout);
        assertEquals("Version 1.0", ((TextView) main.getCurrentActivity().findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void dockLabelsFollowThePreference() {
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
        main.findViewById(R.id.dockbar_help_button).performClick();
        assertEquals(main.getString(R.string.help_tabreminders_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        main.findViewById(R.id.dockbar_help_button).performLongClick();
        Intent manual = shadowOf(app).getNextStartedActivity();
        assertEquals(Manual.class.getName(), manual.getComponent().getClassName());
        Manual page = Robolectric.buildActivity(Manual.class, manual).setup().get();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.previous).getVisibility());
        page.findViewById(R.id.next).performClick();
        assertEquals(main.getString(R.string.help_tabreminders_list_title), page.getTitle().toString());
    }

    @Test
    public void purchaseIsNotAvailable() {
        Main main = start();
        main.onTabSelected(3);
        settle();
        main.findViewById(R.id.dock_purchase).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.purchase_not_available), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void licenceAppAbsentLeadsToTheTrialCheckAndContent() {
        Main main = start();
        assertTrue(main.noML);
        assertFalse(main.noDonation);
        assertFalse(main.prefs.getBoolean("premium_market", true));
        assertEquals(View.GONE, visibility(main, R.id.dock_purchase));
    }

    @Test
    public void refusedTrialCheckShowsAds() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("paypal_user", "user").putString("paypal_pass", "pass").commit();
        Main main = start();
        assertTrue(main.noDonation);
        assertEquals(View.VISIBLE, visibility(main, R.id.dock_purchase));
    }

    @Test
    public void grantedMarketLicenceIsStored() {
        LicenseServiceStub service = new LicenseServiceStub() {
            public int checkLicense(LicenseCallback3 callback) throws android.os.RemoteException {
                callback.onLicensed();
                return 0;
            }

            public void release() {
            }

            public IBinder asBinder() {
                return this;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(LICENCE_SERVICE).setPackage("com.zentelio.android.reminder.pro"),
                new ComponentName("com.zentelio.android.reminder.pro", "LicenseService"), service);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        assertTrue(main.prefs.getBoolean("premium_market", false));
        assertFalse(main.noML);
    }

    @Test
    public void littleHelperClosesOnABadId() {
        Intent edit = new Intent(LittleHelperActivity.editReminderAction).putExtra("_id", -1L);
        assertTrue(Robolectric.buildActivity(LittleHelperActivity.class, edit).create().get().isFinishing());
    }
}
