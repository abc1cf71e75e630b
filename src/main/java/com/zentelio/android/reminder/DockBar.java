/*
 * Runs the bottom dock of tab icons and action buttons: clicks on its tabs and buttons go through
 * small listener classes either to a DockBarListener or out as broadcasts, and the owner calls
 * selectTab to restyle icons, fade the extra buttons and move the slider. show and hide only
 * record the wanted state in active and let updateVisibility slide the whole bar in or out. The
 * animating flag makes requests made during a slide wait until the slide's end clears it and calls
 * updateVisibility again. The label setting is read at construction and read again when its
 * preference key changes.
 */
package com.zentelio.android.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

public final class DockBar implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final DockIcon aboutTab;
    /**
     * May be null; every tab and purchase click listener checks it and drops the click then.
     */
    final DockBarListener listener;
    private final DockIcon remindersTab;
    private final DockIcon presetsTab;
    private final DockIcon preferencesTab;
    private final ImageButton newReminderButton;
    private final ImageButton newPresetButton;
    final ImageButton purchaseButton;
    private final HelpMasterButton helpButton;
    private final DockSlideAnimator slider;
    /**
     * Wanted state set by show and hide; updateVisibility compares it with the view's real
     * visibility.
     */
    private boolean active;
    final View view;
    final Context context;
    final ViewGroup extraIcons;
    /**
     * True while a show or hide slide runs; updateVisibility returns at once then, so a request
     * made meanwhile is applied only after the slide ends.
     */
    boolean animating;
    /**
     * Last index given to selectTab; OnHelpClickListener reads it to choose the help text.
     */
    int tabIndex;

    /**
     * Every child is looked up by id inside v, so v must be the dock's root view; the help button
     * starts GONE and the tab labels follow the stored setting.
     */
    public DockBar(Context c, View v, DockBarListener dockBarListener) {
        active = true;
        animating = false;
        tabIndex = 0;
        context = c;
        listener = dockBarListener;
        view = v;
        view.setBackgroundResource(R.drawable.dockbar_background);
        remindersTab = (DockIcon) view.findViewById(R.id.dock_tab_reminders);
        presetsTab = (DockIcon) view.findViewById(R.id.dock_tab_presets);
        preferencesTab = (DockIcon) view.findViewById(R.id.dock_tab_preferences);
        aboutTab = (DockIcon) view.findViewById(R.id.dock_tab_about);

        extraIcons = (ViewGroup) view.findViewById(R.id.extra_icons);

        newReminderButton = (ImageButton) view.findViewById(R.id.dock_new_reminder);
        newPresetButton = (ImageButton) view.findViewById(R.id.dock_new_preset);
        purchaseButton = (ImageButton) view.findViewById(R.id.dock_purchase);
        helpButton = (HelpMasterButton) view.findViewById(R.id.dockbar_help_button);
        helpButton.setVisibility(View.GONE);

        remindersTab.setOnClickListener(new OnReminderTabClickListener(this));
        presetsTab.setOnClickListener(new OnPresetsTabClickListener(this));
        preferencesTab.setOnClickListener(new OnPreferencesTabClickListener(this));
        aboutTab.setOnClickListener(new OnAboutTabClickListener(this));

        newReminderButton.setOnClickListener(new OnNewReminderClickListener(this));
        newPresetButton.setOnClickListener(new OnNewPresetClickListener(this));


        helpButton.setOnClickListener(new OnHelpClickListener(this));
        purchaseButton.setOnClickListener(new OnPurchaseClickListener(this));

        // Reads the private prefs_general file; when the key is absent the labels show, since the
        // default is true.
        applyPreferences(context.getSharedPreferences("prefs_general", Context.MODE_PRIVATE));

        // The slider is looked up in the same view as the dock and is given to the reminders tab
        // as its size listener.
        DockSlider dockSlider = (DockSlider) v.findViewById(R.id.slider);
        slider = new DockSlideAnimator(dockSlider);
        remindersTab.setSizeListener(dockSlider);
    }

    private void applyPreferences(SharedPreferences prefs) {
        boolean showDockBarTabLabels = prefs.getBoolean("Preferences.SHOW_DOCKICON_LABELS", true);
        remindersTab.setLabelVisible(showDockBarTabLabels);
        presetsTab.setLabelVisible(showDockBarTabLabels);
        aboutTab.setLabelVisible(showDockBarTabLabels);
        preferencesTab.setLabelVisible(showDockBarTabLabels);
    }

    /**
     * Only a view that is not yet VISIBLE is animated, so calling this on a shown tab changes
     * nothing; the view is made visible right after the 0-to-1 alpha starts, so it fades in over
     * 1000 ms.
     */
    private static void fadeIn(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            Animation a = new AlphaAnimation(0, 1);
            a.setDuration(1000);
            view.startAnimation(a);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the whole extra-icon group and hands the given views to a ShowViewsListener attached
     * to that fade; when the group is not visible the duration is 0, so the fade ends at once
     * instead of taking 300 ms.
     */
    private void fadeOutViews(View[] views) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(extraIcons.getVisibility() == View.VISIBLE ? 300 : 0);
        fadeOut.setAnimationListener(new ShowViewsListener(this, views));
        extraIcons.startAnimation(fadeOut);
    }

    /**
     * Skips a view that is not VISIBLE; otherwise a 300 ms fade runs with a HideViewListener
     * attached, and the view's visibility itself is left to that listener.
     */
    private void fadeOut(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new HideViewListener(this, view));
            view.startAnimation(fadeOut);
        }
    }

    public final void show() {
        active = true;
        updateVisibility();
    }

    /**
     * Takes 0 reminders, 1 presets, 2 preferences, 3 about; any other value is still stored in
     * tabIndex but changes no icon, fade or slider position.
     */
    public final void selectTab(int tabId) {
        tabIndex = tabId;
        // Cases 0 and 1 set only the reminders and presets icons; cases 2 and 3 set all four.
        switch (tabId) {
            case 0: // tab reminders
                remindersTab.setIconResource(R.drawable.tabicon_reminders_active);
                presetsTab.setIconResource(R.drawable.tabicon_presets);
                break;
            case 1: // tab presets
                remindersTab.setIconResource(R.drawable.tabicon_reminders);
                presetsTab.setIconResource(R.drawable.tabicon_presets_active);
                break;
            case 2: // tab preferences
                remindersTab.setIconResource(R.drawable.tabicon_reminders);
                presetsTab.setIconResource(R.drawable.tabicon_presets);
                preferencesTab.setIconResource(R.drawable.tabicon_settings_active);
                aboutTab.setIconResource(R.drawable.tabicon_about);
                break;
            case 3: // about
                remindersTab.setIconResource(R.drawable.tabicon_reminders);
                presetsTab.setIconResource(R.drawable.tabicon_presets);
                preferencesTab.setIconResource(R.drawable.tabicon_settings);
                aboutTab.setIconResource(R.drawable.launcher2);
                break;
        }

        // Tabs 0 and 1 fade out the preferences and about tabs and pass their own new-item button
        // plus the help button to fadeOutViews; tabs 2 and 3 fade those tabs in and pass the
        // purchase button. The slider goes to the same index, e.g. selectTab(1) calls slideTo(1).
        switch (tabId) {
            case 0: // tab reminders
                fadeOut(preferencesTab);
                fadeOut(aboutTab);
                fadeOutViews(new View[]{
                        newReminderButton,
                        helpButton
                });
                slider.slideTo(0);
                break;
            case 1: // tab presets
                fadeOut(preferencesTab);
                fadeOut(aboutTab);
                fadeOutViews(new View[]{
                        newPresetButton,
                        helpButton
                });
                slider.slideTo(1);
                break;
            case 2: // tab preferences
                fadeIn(preferencesTab);
                fadeIn(aboutTab);
                fadeOutViews(new View[]{
                        purchaseButton
                });
                slider.slideTo(2);
                break;
            case 3: // about
                fadeIn(aboutTab);
                fadeIn(preferencesTab);
                fadeOutViews(new View[]{
                        purchaseButton
                });
                slider.slideTo(3);
                break;
        }
    }

    /**
     * Ends the hide slide: the dock gets its normal background and visibility requests count again.
     */
    static void endHideAnimation(DockBar dockBar) {
        dockBar.animating = false;
        dockBar.view.setBackgroundResource(R.drawable.dockbar_background);
    }

    public final void hide() {
        active = false;
        updateVisibility();
    }

    /**
     * At most one branch runs, since the two tests on active and visibility exclude each other;
     * nothing happens when the view already matches active.
     */
    public final void updateVisibility() {
        if (animating)
            return;

        if (active && view.getVisibility() != View.VISIBLE) {
            animating = true;
            // Slides up from one own height below (y from 1 to 0 of its height) over 400 ms, with
            // the solid background while it moves.
            Animation a = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            a.setDuration(400);
            a.setAnimationListener(new ShowDockBarAnimationListener(this));
            view.setBackgroundResource(R.drawable.dockbar_background_solid);
            view.startAnimation(a);
            // Shown at once: a GONE view is not drawn, so its slide would never run or end.
            view.setVisibility(View.VISIBLE);
        }
        if (!active && view.getVisibility() == View.VISIBLE) {
            animating = true;
            // Slides down from its place to one own height below over 400 ms, again with the solid
            // background.
            Animation a = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            a.setDuration(400);
            a.setAnimationListener(new HideDockBarAnimationListener(this));
            view.startAnimation(a);
            view.setBackgroundResource(R.drawable.dockbar_background_solid);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Any other key is ignored; a change to the label setting reapplies it to all four tabs from
     * the prefs passed in.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("Preferences.SHOW_DOCKICON_LABELS".equals(key))
            applyPreferences(prefs);
    }
}
