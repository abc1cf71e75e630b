/*
 * Brings the alarm schedule in line with the widget rows stored in the database, off the main
 * thread as an AsyncTask. For each of four provider classes it asks Widget whether any matching
 * row has a nonzero timetick column. If one does, it registers a repeating broadcast starting at
 * the next whole minute; if none does, it cancels that broadcast. Afterwards it sets a one-shot
 * midnight broadcast for both upcoming-dates providers whenever any widget row exists at all, and
 * cancels it when there are none.
 */
package com.zentelio.android.reminder.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zentelio.android.reminder.ReminderUtils;

import java.util.Calendar;

/**
 * Sets or cancels one repeating one-minute broadcast per provider class, based on the widget rows,
 * and the midnight broadcast of the upcoming-dates providers.
 */
public class UpdateAlarmManagerTask extends AsyncTask<Void, Void, Void> {


    /**
     * Used to reach the alarm service, to run the database queries and to build the broadcast
     * intents.
     */
    private final Context mContext;

    public UpdateAlarmManagerTask(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d("RemindDroid", "Updating widgets schedule...");

        // Example of the rounding below: at 125,000 ms it gives 120,000 + 60,000 = 180,000. At
        // exactly 120,000 it still adds a whole minute, so the first tick never lies in the past.
        long nowMillis = System.currentTimeMillis();

        // Round up to the next full minute
        long start = nowMillis - (nowMillis % (60 * 1000L)) + 60 * 1000L;

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        Intent tickIntent = new Intent(mContext, UpcomingDatesProvider4x1.class).setAction(WidgetProvider.ACTION_TIMETICK);
        // FLAG_UPDATE_CURRENT hands back the same PendingIntent for the same component, action and
        // request code, so the cancel branch removes an alarm set by an earlier run of this task.
        PendingIntent tickPending = PendingIntent.getBroadcast(mContext, 0, tickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(Widget.hasTimeTickWidgets(mContext, Widget.TYPE_UPCOMING_DATES, Widget.SIZE_4x1)){
            Log.d("RemindDroid", Widget.SIZE_4x1 + ") Updated time tick schedule");
            // INTERVAL_FIFTEEN_MINUTES / 15 is one minute (900,000 / 15 = 60,000 ms). RTC does not
            // wake the device, and the inexact repeat lets the system shift ticks.
            alarmManager.setInexactRepeating(AlarmManager.RTC, start, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, tickPending);
        }else{
            Log.d("RemindDroid", Widget.SIZE_4x1 + ") Cancelled time tick");
            alarmManager.cancel(tickPending);
        }

        tickIntent = new Intent(mContext, UpcomingDatesProvider4x2.class).setAction(WidgetProvider.ACTION_TIMETICK);
        tickPending = PendingIntent.getBroadcast(mContext, 1, tickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(Widget.hasTimeTickWidgets(mContext, Widget.TYPE_UPCOMING_DATES, Widget.SIZE_4x2)){
            Log.d("RemindDroid", Widget.SIZE_4x2 + ") Updated time tick schedule");
            alarmManager.setInexactRepeating(AlarmManager.RTC, start, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, tickPending);
        }else{
            Log.d("RemindDroid", Widget.SIZE_4x2 + ") Cancelled time tick");
            alarmManager.cancel(tickPending);
        }
        tickIntent = new Intent(mContext, ReminderWidgetProvider.class).setAction(WidgetProvider.ACTION_TIMETICK);
        tickPending = PendingIntent.getBroadcast(mContext, 2, tickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Reminder widgets are checked by type alone, without the size filter used for the two
        // upcoming-dates providers.
        if(Widget.hasTimeTickWidgets(mContext, Widget.TYPE_REMINDER_WIDGET)){
            // SIZE_4x2 + 1 is added as ints before the string join, so the label reads 3 (and 4
            // for presets); these only number the log lines and are not sizes.
            Log.d("RemindDroid", Widget.SIZE_4x2 + 1 + ") Updated time tick schedule");
            alarmManager.setInexactRepeating(AlarmManager.RTC, start, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, tickPending);
        }else{
            Log.d("RemindDroid", Widget.SIZE_4x2 + 1 + ") Cancelled time tick");
            alarmManager.cancel(tickPending);
        }
        tickIntent = new Intent(mContext, PresetWidgetProvider.class).setAction(WidgetProvider.ACTION_TIMETICK);
        tickPending = PendingIntent.getBroadcast(mContext, 3, tickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(Widget.hasTimeTickWidgets(mContext, Widget.TYPE_PRESET_WIDGET)){
            Log.d("RemindDroid", Widget.SIZE_4x2 + 2 + ") Updated time tick schedule");
            alarmManager.setInexactRepeating(AlarmManager.RTC, start, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, tickPending);
        }else{
            Log.d("RemindDroid", Widget.SIZE_4x2 + 2 + ") Cancelled time tick");
            alarmManager.cancel(tickPending);
        }

        // The upcoming-dates providers redraw at midnight, so that "Today" and "Tomorrow" move on
        // a day. The alarm goes once; ACTION_MIDNIGHT sets the next one through this task.
        Calendar midnight = Calendar.getInstance();
        // Calendar.add rolls the month and year correctly, so adding one day to the last day of a
        // month lands on the first of the next month.
        midnight.setTimeInMillis(ReminderUtils.getTodayMillis());
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        Class[] upcoming = {UpcomingDatesProvider4x1.class, UpcomingDatesProvider4x2.class};
        for(int i = 0; i < upcoming.length; i++){
            tickIntent = new Intent(mContext, upcoming[i]).setAction(WidgetProvider.ACTION_MIDNIGHT);
            // Request codes 4 and 5 continue the numbering after the four tick alarms, one code
            // for each upcoming-dates provider.
            tickPending = PendingIntent.getBroadcast(mContext, 4 + i, tickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // This checks for any row of any type, so the midnight alarm stays set even when only
            // reminder or preset widgets exist.
            if(Widget.hasWidgets(mContext)){
                // set replaces an alarm already held by an equal PendingIntent, so repeated runs
                // leave a single pending midnight broadcast per provider.
                alarmManager.set(AlarmManager.RTC, midnight.getTimeInMillis(), tickPending);
            }else{
                alarmManager.cancel(tickPending);
            }
        }

        return null;
    }
}
