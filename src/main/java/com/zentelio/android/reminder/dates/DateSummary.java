/*
 * Reads one date row by id and turns it into display strings: a start text, a remaining-time text
 * for active dates and a repeat description for repeating ones. load queries only until it has
 * found a row; after that it returns the cached fields even if the row changes. Times are cut to
 * whole minutes before formatting. Formatting is relative to a day offset shared by all instances.
 */
package com.zentelio.android.reminder.dates;

import android.content.Context;
import android.database.Cursor;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderUtils;

public final class DateSummary {
    /**
     * -1 means not yet set; the constructor fills it only while it is still negative, so it is
     * never updated afterwards.
     */
    private static long timeOffset = -1;
    private long dateId;
    public boolean active;
    public boolean repeating;
    public String startText;
    public String repeatText;
    public String endText;
    private boolean loaded = false;
    /**
     * Static and reloaded from resources by every constructor; buildDescription indexes them by
     * repeating unit modulo their length.
     */
    private static String[] units;
    private static String[] plunits;


    public DateSummary(Context ctx, long dateId) {
        units = ctx.getResources().getStringArray(R.array.units_singular);
        plunits = ctx.getResources().getStringArray(R.array.units_plural);
        this.dateId = dateId;
        if (timeOffset < 0) timeOffset = ReminderUtils.getTodayMillis();
    }

    private static String buildDescription(Context ctx, Cursor c) {
        String desc = new String();
        long interval = c.getLong(c.getColumnIndex("repeating_every"));
        long units = c.getLong(c.getColumnIndex("repeating_unit"));
        // An interval above 1 uses the plural unit after the number, e.g. interval 3 with unit 2
        // gives "Repeat every 3 " followed by plunits[2]. An interval of 1 or less uses the
        // singular unit with no number.
        if (interval > 1) {
            desc += ctx.getString(R.string.Repeat_every) + " " + interval + " " + plunits[(int) units % plunits.length];
        } else {
            desc += ctx.getString(R.string.Repeat_every) + " " + DateSummary.units[(int) units % DateSummary.units.length];
        }

        long until = c.getLong(c.getColumnIndex("repeating_end"));
        if (until > 0) {
            // Drops seconds and milliseconds, e.g. 125500 becomes 120000.
            until = until - (until % (60 * 1000));
            desc += "\n" + ctx.getString(R.string.until) + " " + ReminderUtils.formatDateTime(ctx, timeOffset, until);
        }

        long constraints = c.getLong(c.getColumnIndex("constraints"));
        // constraints is unpacked into flags. Flags 0-1 and 2-3 each map to one shared label, and
        // flags 4 to 7 to one label each. atleast_one puts a comma before every label after the
        // first.
        if (constraints > 0) {
            desc += "\n";
            boolean[] values = ReminderUtils.longToBooleans(constraints);
            desc += ctx.getString(R.string.with_constraints_on) + ": ";
            boolean atleast_one = false;

            // Each check tests the array length first, so a shorter flag array simply skips the
            // higher labels.
            if (values.length > 1 && (values[1] || values[0])) {
                desc += ctx.getString(R.string.days);
                atleast_one = true;
            }

            if (values.length > 3 && (values[2] || values[3])) {
                if (atleast_one) {
                    desc += ", ";
                }
                desc += ctx.getString(R.string.weeks);
                atleast_one = true;
            }

            if (values.length > 4 && values[4]) {
                if (atleast_one) {
                    desc += ", ";
                }
                desc += ctx.getString(R.string.months);
                atleast_one = true;
            }
            if (values.length > 5 && values[5]) {
                if (atleast_one) {
                    desc += ", ";
                }
                desc += ctx.getString(R.string.times_of_the_day);
                atleast_one = true;
            }
            if (values.length > 6 && values[6]) {
                if (atleast_one) {
                    desc += ", ";
                }
                desc += ctx.getString(R.string.periods);
                atleast_one = true;
            }
            if (values.length > 7 && values[7]) {
                if (atleast_one) {
                    desc += ", ";
                }
                desc += ctx.getString(R.string.pattern);
                atleast_one = true;
            }
        }

        return desc;
    }

    public final DateSummary load(Context ctx) {
        if (!loaded) {
            Cursor c = ReminderDate.queryById(ctx, dateId);
            if (c != null) {
                if (c.moveToFirst()) {

                    // Only status 1 counts as active; any other value takes the inactive branch.
                    active = c.getLong(c.getColumnIndex("status")) == 1;

                    repeating = c.getLong(c.getColumnIndex("repeating")) != 0;


                    if (active) {
                        long atime = c.getLong(c.getColumnIndex("next"));
                        // Both times are rounded down to the minute, so the difference counts
                        // whole minutes.
                        atime = atime - (atime % (60 * 1000));
                        long now = System.currentTimeMillis();
                        now = now - (now % (60 * 1000));
                        long rtime = atime - now;
                        // Clamps to one minute, so a due or past alarm still shows one minute
                        // left, e.g. next equal to now gives 60000.
                        rtime = Math.max(rtime, 60 * 1000);

                        startText = ReminderUtils.formatDateTime(ctx, timeOffset, atime);
                        endText = ReminderUtils.formatDuration(ctx, rtime, true, false);

                        if (repeating) {
                            repeatText = buildDescription(ctx, c);
                        } else {
                            repeatText = null;
                        }

                    } else {
                        // Inactive dates show their stored time instead of next and get no
                        // remaining-time text.
                        long time = c.getLong(c.getColumnIndex("time"));
                        time = time - (time % (60 * 1000));
                        startText = ReminderUtils.formatDateTime(ctx, timeOffset, time);

                        endText = null;

                        if (repeating) {
                            repeatText = buildDescription(ctx, c);
                        } else {
                            repeatText = null;
                        }
                    }
                    // Set only when a row was found, so a missing row leaves the fields unset and
                    // lets the next load query again.
                    loaded = true;
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }
        return this;
    }
}
