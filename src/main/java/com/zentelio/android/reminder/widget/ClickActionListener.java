/*
 * Maps a tap on one of the configuration activity's option views to a click-action constant,
 * writes it into the activity's action field, then has the activity refresh its display through
 * updateAction.
 */
package com.zentelio.android.reminder.widget;

import android.view.View;

final class ClickActionListener implements View.OnClickListener {

    /**
     * Kept for the listener's lifetime: it is read both to compare the clicked view with the
     * option views and to store the chosen action.
     */
    private ReminderWidgetConfigure configure;

    ClickActionListener(ReminderWidgetConfigure activity) {
        this.configure = activity;
    }

    @Override
    public final void onClick(View v) {
        if(v == configure.optionNone){
            configure.action = Widget.CLICK_ACTION_MENU;
        }else if(v == configure.optionCountdown){
            configure.action = Widget.CLICK_ACTION_ADD_COUNTDOWN;
        }else if(v == configure.optionTime){
            configure.action = Widget.CLICK_ACTION_ADD_TIME;
        }else if(v == configure.optionDateTime){
            configure.action = Widget.CLICK_ACTION_ADD_DATETIME;
        }else if(v == configure.optionEditReminder){
            configure.action = Widget.CLICK_ACTION_EDIT_REMINDER;
        }else if(v == configure.optionLaunchApp){
            configure.action = Widget.CLICK_ACTION_LAUNCH_REMINDDROID;
        }
        // This runs even when the view matches no option, so the stored action stays as it was but
        // the refresh still happens.
        configure.updateAction();
    }
}
