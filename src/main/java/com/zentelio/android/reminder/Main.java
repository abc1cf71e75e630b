package com.zentelio.android.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TabHost;

import com.zentelio.android.reminder.license.MarketLicenseChecker;
import com.zentelio.android.reminder.license.PaypalLicenseChecker;
import com.zentelio.android.reminder.preferences.TabPreferences;
import com.zentelio.android.reminder.presets.TabPresets;
import com.zentelio.android.reminder.reminders.TabReminders;

/**
 * The launcher: hosts the reminders, presets, preferences and about tabs, switched by the dock
 * bar, and runs the licence check.
 */
public class Main extends TabActivity implements DockBarListener {
    /**
     * Sent by the tabs to switch Main's tab; EXTRA_TAB holds the index, 0 to 3 in dock order.
     */
    public static final String ACTION_SWITCH_TAB = "com.zentelio.android.reminder.SWITCH_TAB";
    public static final String EXTRA_TAB = "com.zentelio.android.reminder.EXTRA_TAB";

    /**
     * The last content tab, 0 or 1; back from preferences or about returns to it.
     */
    public static int currentTab = 0;

    SharedPreferences prefs;
    boolean noML = false;
    boolean noDonation = false;
    DockBar dockBar;
    private MarketLicenseChecker marketLicense;
    private PaypalLicenseChecker paypalLicense;
    /**
     * Built with this activity, registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver switchTabReceiver = new SwitchTabReceiver(this);

    /**
     * Slides the dock of the Main hosting the given tab activity in or out; does nothing outside
     * Main.
     */
    public static void toggleDockbar(Context c, boolean show) {
        if (c instanceof Activity && ((Activity) c).getParent() instanceof Main) {
            DockBar dockBar = ((Main) ((Activity) c).getParent()).dockBar;
            if (show)
                dockBar.show();
            else
                dockBar.hide();
        }
    }

    /**
     * The context must be an Activity. The fullscreen flag goes on the parent's window when there
     * is one, then the dock follows.
     */
    public static void toggleFullscreen(Context c, boolean showStatusBar, boolean showDock) {
        Activity top = (Activity) c;
        if (top.getParent() != null)
            top = top.getParent();
        if (showStatusBar)
            top.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            top.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toggleDockbar(c, showDock);
    }

    final PaypalLicenseChecker getPaypalLicense() {
        // Created on first use and kept, so one checker serves this activity.
        if (paypalLicense == null)
            paypalLicense = new PaypalLicenseChecker(this, new TrialCheckListener(this));
        return paypalLicense;
    }

    /**
     * Called from the licence callbacks, which may run on another thread.
     */
    final void showContent() {
        runOnUiThread(new ShowContentRunnable(this));
    }

    final void showAds() {
        // Posted to the UI thread for the same reason as showContent.
        runOnUiThread(new ShowAdsRunnable(this));
    }

    private void addTab(TabHost tabHost, String tag, Class<?> c) {
        // The indicator is empty because the dock bar, not the tab widget, switches tabs.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator("").setContent(new Intent(this, c)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is private mode.
        prefs = getSharedPreferences("prefs_general", 0);
        // Portrait unless the preference is set to false.
        setRequestedOrientation(prefs.getBoolean("Preferences.FORCE_SCREEN_PORTRAIT", true)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.main);

        // The dock comes first: the tabs ask for it as soon as they are created.
        dockBar = new DockBar(this, findViewById(R.id.dockbar), this);
        prefs.registerOnSharedPreferenceChangeListener(dockBar);

        // In dock order; the reminders tab is created at once, with its new-reminder receiver.
        TabHost tabHost = getTabHost();
        addTab(tabHost, "reminders", TabReminders.class);
        addTab(tabHost, "presets", TabPresets.class);
        addTab(tabHost, "preferences", TabPreferences.class);
        addTab(tabHost, "about", TabAbout.class);

        registerReceiver(switchTabReceiver, new IntentFilter(ACTION_SWITCH_TAB));
        // currentTab is static, so a recreated Main reopens the last content tab.
        onTabSelected(currentTab);

        // Last, since an unavailable licence app answers at once and the answer uses the dock.
        marketLicense = new MarketLicenseChecker(this, new LicenseCheckListener(this));
        marketLicense.check();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(switchTabReceiver);
        prefs.unregisterOnSharedPreferenceChangeListener(dockBar);
        marketLicense.disconnect();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are built each time in onPrepareOptionsMenu.
        return true;
    }

    /**
     * Builds the items of the current tab, then the items leading to preferences and about.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every opening, so the old items go first.
        menu.clear();
        switch (getTabHost().getCurrentTab()) {
            case 0:
                menu.add(0, R.id.new_reminder, 0, R.string.New_reminder);
                menu.add(0, R.id.new_pill_reminder, 1, R.string.Pill_reminder);
                menu.add(0, R.id.sort_by, 2, R.string.menu_sort_by);
                menu.add(0, R.id.remove_reminders, 3, R.string.Remove);
                break;
            case 1:
                menu.add(0, R.id.new_preset, 0, R.string.New_preset);
                menu.add(0, R.id.sort_by, 1, R.string.menu_sort_by);
                break;
        }
        // Orders 4 and 5 keep these after the tab's own items, which use 0 to 3.
        menu.add(0, R.id.dock_tab_preferences, 4, R.string.Preferences);
        menu.add(0, R.id.dock_tab_about, 5, R.string.About);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dock_tab_preferences:
                onTabSelected(2);
                return true;
            case R.id.dock_tab_about:
                onTabSelected(3);
                return true;
        }
        // Any other item goes to the current tab if it is a TabSubActivity, else to the default
        // handling.
        Activity tab = getCurrentActivity();
        return (tab instanceof TabSubActivity && ((TabSubActivity) tab).handleMenuItem(item))
                || super.onOptionsItemSelected(item);
    }

    public void onTabSelected(int i) {
        getTabHost().setCurrentTab(i);
        dockBar.selectTab(i);
        // The menu depends on the tab, so it is prepared again.
        invalidateOptionsMenu();
        // Tabs 2 and 3 leave currentTab unchanged.
        if (i <= 1)
            currentTab = i;
    }

    /**
     * Stand-in for the purchase, which isn't available here: says so.
     */
    public void onPurchaseClicked() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.purchase_not_available)
                .setNegativeButton(R.string.Close, new OnMainDialogCancelListener(this))
                .create().show();
    }
}
