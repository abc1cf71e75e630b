/*
 * Holds one date of a reminder, backed by a row of the "dates" table, and works out when its alarm
 * should next fire. A date is either loaded from its row or built new and left unsaved, with
 * dateId -1. Each setter moves iteratedTime back to scheduledTime, and computeNextTime or
 * advanceIteratedTime then steps it forward by the repeat interval until the constraint arrays,
 * hour ranges, excluded date spans and pattern all match. scheduleAlarm registers an AlarmManager
 * broadcast to DateReceiver plus pre-alarms, and persist writes the row and broadcasts an update
 * when the state signature changed. recalculateAndSave runs these in that order, and reschedule
 * advances a repeating date after it fires or deletes a single one.
 */
package com.zentelio.android.reminder.dates;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.reminder.reminders.Reminder;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public  final class ReminderDate
        {

        /**
         * -1 means the date has no row yet; isScheduled, persist and scheduleAlarm test for it,
         * and the first insert replaces it with the row id.
         */
        private long dateId = -1;
        private long reminderId = -1;
        /**
         * Base time in milliseconds, cut to whole seconds by setTime; iteratedTime restarts from
         * here and the DatePattern is anchored on it.
         */
        private long scheduledTime = -1;
        /**
         * The time last handed to AlarmManager, or 0 when nothing is scheduled; it is stored in
         * the "next" column that findNextCursor filters on.
         */
        private long nextTime = -1;
        /**
         * The occurrence being worked out, returned by getNextTime. Negative values mean there is
         * none: -1 for a single date already past, -2 for no matching occurrence or a date that
         * does not repeat, -3 for a start already beyond the limit.
         */
        private long iteratedTime = -1;
        private long type = 0;
        /**
         * 1 while an alarm is registered and 0 otherwise; refreshIfScheduled acts only on 1.
         */
        private long status = 0;
        private boolean repeating = false;
        // 0 = minute, 1 = hour, 2 = day, 3 = week, 4 = month, 5 = year
        private long repeatingUnit = 2;
        /**
         * Number of units per step; it is cast to int before being used with Calendar.add.
         */
        private long repeatingEvery = 1;
        /**
         * Zero or less means no end; a positive value is a millisecond limit that replaces the
         * five-year horizon in computeNextTime.
         */
        private long repeatingEnd = 0;
        /**
         * Copy of the value last written to the "constraints" column; it is part of the state
         * signature.
         */
        private long constraintsBits = 0;
        /**
         * Constraints only take effect while repeating is also set, as isRepeatingConstrained
         * shows.
         */
        private boolean hasConstraints = false;
        /**
         * A true entry allows that slot. Index 0 is Monday and index 6 is Sunday, as mapped in
         * matchesDayOfWeekAndMonth.
         */
        private boolean[] dayOfWeek = new boolean[7];
        /**
         * Index 0 is the 1st day of the month and index 30 is the 31st.
         */
        private boolean[] dayOfMonth = new boolean[31];
        /**
         * Allowed weeks of the month; out-of-range Calendar week numbers wrap around by modulo, as
         * shown in matchesWeekOfMonthAndYear.
         */
        private boolean[] weekOfMonth = new boolean[5];
        /**
         * Allowed weeks of the year; week 53 wraps to index 0.
         */
        private boolean[] weekOfYear = new boolean[52];
        /**
         * Index 0 is January, matching Calendar.MONTH.
         */
        private boolean[] monthOfYear = new boolean[12];
        /**
         * Fractional hour-of-day ranges in which minute or hour repeats may fire; an empty list
         * allows any time.
         */
        private Vector<TimeRange> timeSpans = new Vector();
        /**
         * Excluded periods in milliseconds, each running from its start up to but not including
         * its end; an empty list excludes nothing.
         */
        private Vector<TimeSpan> dateSpans = new Vector();
        private boolean usePattern = false;
        /**
         * Stored together with usePattern as "flag;day,day,…" in the constraints_pattern column.
         */
        private Vector<Integer> patternDays = new Vector();

        /**
         * Snapshot of the repeating flag, the constraint bits and the three times; persist
         * compares it before and after saving to decide whether to broadcast.
         */
        private String stateSignature;

        private final Context context;

        /***
         * Loads a previously created date
         */
        public ReminderDate(Context context, long dateId)
            {

            this.context = context;

            // The id has to be set before queryById runs, because the query is built from it.
            this.dateId = dateId;

            Cursor cursor = queryById(this.context, this.dateId);

            // Reset to -1 so a missing row leaves this date unsaved; when the row exists, the id
            // is taken back from its _id column below.
            this.dateId = -1;

            if (cursor != null)
                {
                /***
                 * Loads information from database
                 */
                if (cursor.getCount() > 0)
                    {
                    cursor.moveToFirst();

                    repeating = ReminderUtils.isNonZero(cursor.getLong(cursor.getColumnIndex("repeating")));
                    constraintsBits = cursor.getLong(cursor.getColumnIndex("constraints"));
                    // hasConstraints is not stored on its own; it is derived from whether the
                    // stored constraint bits are nonzero.
                    hasConstraints = ReminderUtils.isNonZero(cursor.getLong(cursor.getColumnIndex("constraints")));

                    this.dateId = cursor.getLong(cursor.getColumnIndex("_id"));
                    reminderId = cursor.getLong(cursor.getColumnIndex("pid"));
                    scheduledTime = cursor.getLong(cursor.getColumnIndex("time"));
                    nextTime = cursor.getLong(cursor.getColumnIndex("next"));
                    type = cursor.getLong(cursor.getColumnIndex("type"));
                    status = cursor.getLong(cursor.getColumnIndex("status"));
                    iteratedTime = cursor.getLong(cursor.getColumnIndex("iterated_time"));
                    repeatingEvery = cursor.getLong(cursor.getColumnIndex("repeating_every"));
                    repeatingUnit = cursor.getLong(cursor.getColumnIndex("repeating_unit"));
                    repeatingEnd = cursor.getLong(cursor.getColumnIndex("repeating_end"));

                    dayOfWeek = ReminderUtils.parseBits(cursor.getString(cursor.getColumnIndex("constraints_dayofweek")),dayOfWeek.length);
                    dayOfMonth = ReminderUtils.parseBits(cursor.getString(cursor.getColumnIndex("constraints_dayofmonth")),dayOfMonth.length);
                    weekOfMonth = ReminderUtils.parseBits(cursor.getString(cursor.getColumnIndex("constraints_weekofmonth")),weekOfMonth.length);
                    // The column key is spelled "constraints_weelofyear" here and in
                    // toContentValues; changing only one side would lose the week-of-year
                    // settings.
                    weekOfYear = ReminderUtils.parseBits(cursor.getString(cursor.getColumnIndex("constraints_weelofyear")),weekOfYear.length);
                    monthOfYear = ReminderUtils.parseBits(cursor.getString(cursor.getColumnIndex("constraints_monthofyear")),monthOfYear.length);

                    // parseTimeSpans, parseDateSpans and parsePattern call split on the column
                    // text directly.
                    parseTimeSpans(cursor.getString(cursor.getColumnIndex("constraints_timespans")));

                    parseDateSpans(cursor.getString(cursor.getColumnIndex("constraints_datespans")));

                    parsePattern(cursor.getString(cursor.getColumnIndex("constraints_pattern")));
                    // Sets the baseline signature so that the next persist broadcasts only if
                    // something has actually changed.
                    updateStateSignature();
                    }

                if (!cursor.isClosed())
                    {
                    cursor.close();
                    }
                }

            }
        
        /**
         * Initializes a blank new date
         * To persist the date in the database,
         * call recalculateAndSave()
         */

        public ReminderDate(Context context, long reminderId, long millis)
            {
            this.context = context;
            
            // -1 asks for the next whole hour from now; for example, 14:37:12.450 becomes
            // 15:00:00.000.
            if (millis == -1)
                {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.add(Calendar.HOUR, 1);
                millis = c.getTimeInMillis();
                }

            // setTime also resets iteratedTime, so the new date's first occurrence starts at the
            // chosen time.
            setTime(millis);
            this.type = 0;
            this.reminderId = reminderId;
            // The repeat interval and unit come from the "prefs" shared preferences, defaulting to
            // 1 and to unit 1, which is hours.
            setRepeatingEvery(this.context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("repeating_every",1));
            // The unit default is 1 while the field starts at 2, so this call turns the pattern
            // off, and it is already off on a new date.
            setRepeatingUnit(this.context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("repeating_unit", 1));

            // Every slot of every constraint array starts as allowed; buildConstraintFlags counts
            // an array as active only once some entry is false. The date has no row until
            // recalculateAndSave runs.
            Vector<boolean[]> bitflags = new Vector<boolean[]>();
            bitflags.add(dayOfWeek);
            bitflags.add(dayOfMonth);
            bitflags.add(weekOfMonth);
            bitflags.add(weekOfYear);
            bitflags.add(monthOfYear);
            for (int i=0;i<bitflags.size();i++)
                {
                for (int j=0;j<bitflags.get(i).length;j++)
                    {
                    bitflags.get(i)[j] = true;
                    }
                }
            }
        
        public void setTime(long l)
            {
            // Drops the sub-second part; for example, 12345 becomes 12000.
            this.scheduledTime = l - (l%1000);
            // Every setter restarts iteration from scheduledTime, so the next computeNextTime
            // searches from the base time again.
            resetIteratedTime();
            }
        
        public void setRepeating(boolean repeating)
            {
            this.repeating = repeating;
            resetIteratedTime();
            }

        public Context getContext()
            {
            return context;
            }

        public void setRepeatingEvery(long repeatingEvery)
            {
            this.repeatingEvery = repeatingEvery;
            resetIteratedTime();
            }

        public void setHasConstraints(boolean hasConstraints)
            {
            this.hasConstraints = hasConstraints;
            resetIteratedTime();
            }

        /**
         * Returns the live vector, so a caller that edits it changes this date's ranges directly.
         */
        public Vector<TimeRange> getTimeSpans()
            {
            return timeSpans;
            }

        public void setRepeatingUnit(long repeatingUnit)
            {
            // Only a real change of unit turns the pattern off; setting the same unit again keeps
            // it.
            if(this.repeatingUnit != repeatingUnit)
                {
                setUsePattern(false);
                }
            this.repeatingUnit = repeatingUnit;
            resetIteratedTime();
            }

        public void setUsePattern(boolean usePattern)
            {
            this.usePattern = usePattern;
            resetIteratedTime();
            }

        /**
         * Returns the live vector; edits change this date's excluded spans directly.
         */
        public Vector<TimeSpan> getDateSpans()
            {
            return dateSpans;
            }

        public void setRepeatingEnd(long repeatingEnd)
            {
            this.repeatingEnd = repeatingEnd;
            resetIteratedTime();
            }

        public long getId()
            {
            return dateId;
            }

        public long getReminderId()
            {
            return reminderId;
            }

        public boolean isScheduled()
            {
            return this.dateId != -1;
            }

        public long getTime()
            {
            return scheduledTime;
            }

        public void resetIteratedTime()
            {
            this.iteratedTime = scheduledTime;
            }

        /**
         * Returns iteratedTime, the computed occurrence, not the nextTime field that holds the
         * alarm time.
         */
        public long getNextTime()
            {
            return iteratedTime;
            }

        public long getStatus()
            {
            return status;
            }

        public boolean isRepeating()
            {
            return repeating;
            }

        public long getRepeatingEvery()
            {
            return repeatingEvery;
            }

        public long getRepeatingUnit()
            {
            return repeatingUnit;
            }

        public boolean hasRepeatingEnd()
            {
            return repeatingEnd > 0;
            }

        public long getRepeatingEnd()
            {
            return repeatingEnd;
            }

        public boolean isRepeatingConstrained()
            {
            return repeating && hasConstraints;
            }

        public boolean[] getDayOfWeek()
            {
            return dayOfWeek;
            }

        public boolean[] getDayOfMonth()
            {
            return dayOfMonth;
            }

        public boolean[] getWeekOfMonth()
            {
            return weekOfMonth;
            }

        public boolean[] getWeekOfYear()
            {
            return weekOfYear;
            }

        public boolean[] getMonthOfYear()
            {
            return monthOfYear;
            }

        public boolean isUsePattern()
            {
            return usePattern;
            }

        public Vector<Integer> getPatternDays()
            {
            return patternDays;
            }

        private void persist()
            {
            // A negative id means no row yet, so the row is inserted, which also assigns dateId;
            // otherwise the existing row is updated by its id.
            if (dateId < 0)
                {
                this.insertIntoDatabase();
                }
            else
                {
                ReminderDb.update(this.context, "dates", toContentValues(), "_id=" + this.dateId);
                }


            Reminder.markChanged(this.context, this.reminderId);


            // toContentValues has already refreshed constraintsBits, so the new signature reflects
            // what was just written. A new date has no signature yet and compares as "", so its
            // first save always broadcasts.
            String oldState = this.getStateSignature();
            updateStateSignature();
            if (!oldState.equals(this.getStateSignature()))
                {
                broadcastUpdate(this.context, this.dateId, this.reminderId);
                }


            }

        private ContentValues toContentValues()
            {
            ContentValues values = new ContentValues();

            values.put("time", scheduledTime);
            // Both the base and the iterated time are stored, so a reloaded date resumes from the
            // same occurrence.
            values.put("iterated_time", iteratedTime);
            values.put("next", nextTime);
            values.put("type", type);
            values.put("pid", reminderId);
            values.put("status", status);
            values.put("repeating", repeating ? 1 : 0);
            values.put("repeating_every", repeatingEvery);
            values.put("repeating_unit", repeatingUnit);
            values.put("repeating_end", repeatingEnd);
            values.put("constraints_dayofweek", ReminderUtils.formatBits(dayOfWeek));
            values.put("constraints_dayofmonth", ReminderUtils.formatBits(dayOfMonth));
            values.put("constraints_weekofmonth", ReminderUtils.formatBits(weekOfMonth));
            values.put("constraints_weelofyear", ReminderUtils.formatBits(weekOfYear));
            values.put("constraints_monthofyear", ReminderUtils.formatBits(monthOfYear));
            values.put("constraints_timespans", formatTimeSpans());
            values.put("constraints_datespans",formatDateSpans());
            // For example, usePattern true with days [1, 0, 2] is saved as "1;1,0,2", and
            // parsePattern reads this form back.
            values.put("constraints_pattern", (usePattern?1:0) + ";" + TextUtils.join(",", patternDays));

            Log.d("RemindDroid", "Saving " + formatTimeSpans());

            // The constraints column packs the eight flags from buildConstraintFlags into a long,
            // and is 0 whenever constraints are off.
            if (hasConstraints)
                {
                values.put("constraints", ReminderUtils.booleansToLong(buildConstraintFlags()));
                }
            else {
                values.put("constraints", 0L);
                }
            // Keeps the in-memory bits equal to what is being saved, for the state signature.
            constraintsBits = values.getAsLong("constraints");
            return values;
        }

        /**
         * Builds eight flags, one for each kind of constraint that actually restricts. The first
         * five are the arrays, each true when it contains a false. Then come non-empty hour
         * ranges, non-empty date spans, and a pattern that is on with more than one day. For
         * example, a dayOfWeek array with only Sunday cleared and nothing else set yields true
         * only at index 0.
         */
        private boolean[] buildConstraintFlags()
                {
                Vector<boolean[]> bitflags = new Vector<boolean[]>();
                bitflags.add(dayOfWeek);
                bitflags.add(dayOfMonth);
                bitflags.add(weekOfMonth);
                bitflags.add(weekOfYear);
                bitflags.add(monthOfYear);
                boolean[] flags = new boolean[bitflags.size() + 3];
                for (int i = 0; i < bitflags.size(); i++)
                    {
                    flags[i] = ReminderUtils.containsFalse(bitflags.get(i));
                    }

                flags[bitflags.size() + 0] = timeSpans.size() > 0;
                flags[bitflags.size() + 1] = dateSpans.size() > 0;
                // A pattern that is on but has one day or fewer does not count as a constraint.
                flags[bitflags.size() + 2] = usePattern && patternDays.size() > 1;

                return flags;
                }
        
        private void insertIntoDatabase()
            {
            // The returned row id becomes the date's id from here on.
            dateId = ReminderDb.insert(this.context, "dates", toContentValues());
            Log.i("RemindDroid", "New Date #" + dateId);
            }

        private void scheduleAlarm()
            {
            long time = iteratedTime;

            // The row has to exist first, so that the intent action and extras carry a real id
            // instead of -1.
            if (dateId < 0)
                {
                insertIntoDatabase();
                }

            Intent i = new Intent().setClass(context, DateReceiver.class);
            // Every PendingIntent uses request code 0, so the action, which includes the id, is
            // what keeps each date's alarm separate from the others.
            i.setAction("com.zentelio.android.reminder.dates.Date#" + dateId);
            i.putExtra("_id", dateId);
            i.putExtra("pid", reminderId);
            i.putExtra("time", time);

            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Any earlier alarm for this date is removed first; FLAG_UPDATE_CURRENT has also
            // already replaced its extras with the new time.
            am.cancel(pi);

            // Only a positive time is scheduled; the negative values -1, -2 and -3 and zero all
            // lead to status 0.
            status = time > 0 ? 1 : 0;

            if (status == 1)
                {
                // Records the alarm time in nextTime, which findNextCursor and refreshIfScheduled
                // rely on.
                nextTime = time;

                Log.i("RemindDroid", "Date #" + dateId + " scheduled to  " + ReminderUtils.formatDebugDate(time));
                am.set(AlarmManager.RTC_WAKEUP, time, pi);

                PreAlarm.scheduleAlarms(context, reminderId, dateId,time);
                }
            else
                {
                // 0 keeps this date out of findNextCursor, which selects only rows with next
                // greater than now.
                nextTime = 0;
                Log.i("RemindDroid", "Date #" + dateId + " not scheduled");


                PreAlarm.cancelAlarms(context, reminderId, dateId);

                }

            }

        /**
         * Runs once an occurrence is due. A repeating date moves one step forward, schedules and
         * saves; a single date is deleted, which can also delete its reminder.
         */
        public void reschedule()
            {
            if(repeating)
                {
                advanceIteratedTime();
                scheduleAlarm();
                persist();
                }
            else
                {
                deleteDate();
                }
            }

        /**
         * Adds one interval to iteratedTime and then lets computeNextTime catch up to now and
         * apply the constraints. For example, unit 3 with every 2 adds 14 days. A unit outside 0
         * to 5 adds nothing here.
         */
        public void advanceIteratedTime()
            {
            if(!repeating)
                {
                iteratedTime = -2;
                }
            else {
                Calendar ci = Calendar.getInstance();
                ci.setTimeInMillis(iteratedTime);

                int unit = (int)repeatingUnit;
                int every = (int)repeatingEvery;

                switch (unit)
                    {
                    case 0:
                        ci.add(Calendar.MINUTE,every);
                        break;
                    case 1:
                        ci.add(Calendar.HOUR_OF_DAY,every);
                        break;
                    case 2:
                        ci.add(Calendar.DATE,every);
                        break;
                    case 3:
                        ci.add(Calendar.WEEK_OF_YEAR, every);
                        break;
                    case 4:
                        // Calendar.add clamps to the last valid day, so 31 January plus one month
                        // lands on the last day of February.
                        ci.add(Calendar.MONTH, every);
                        break;
                    case 5:
                        ci.add(Calendar.YEAR,every);
                    }

                this.iteratedTime = ci.getTimeInMillis();

                computeNextTime();
                }

            }
        
        /**
         * Moves iteratedTime to the first occurrence after now that passes every constraint and
         * lies within the limit, or sets one of the negative values for none.
         */
        public void computeNextTime()
            {
            // About five years ahead
            long limit = System.currentTimeMillis() + 157788000000L;

            // A positive repeating end replaces the five-year horizon, whether it is earlier or
            // later. The horizon is 5 × 365.25 days × 86,400,000 ms = 157,788,000,000 ms.
            if (hasRepeatingEnd())
                {
                 limit = this.repeatingEnd;
                }

            if (!repeating)
                {
                // A single date keeps its time while it is in the future; once that time is now or
                // past, it becomes -1.
                if(iteratedTime <= System.currentTimeMillis())
                    {
                    this.iteratedTime = -1;
                    }
                }
            else
                {
                Calendar ci = Calendar.getInstance();
                ci.setTimeInMillis(iteratedTime);

                int unit = (int)repeatingUnit;
                int every = (int)repeatingEvery;

                if(isRepeatingConstrained())
                    {
                    /**
                     * Pre-check: are there any constraints
                     *            set that will prevent a date from being scheduled?
                     * */
                    if(this.isRepeatingConstrained()) {
                        // If any constraint array has no allowed entry, no date can ever match, so
                        // the search is skipped.
                        boolean couldBeOk = true;

                        if(this.isRepeatingConstrained())
                            {
                            couldBeOk = couldBeOk && ReminderUtils.containsTrue(this.getDayOfWeek());
                            couldBeOk = couldBeOk && ReminderUtils.containsTrue(this.getDayOfMonth());
                            couldBeOk = couldBeOk && ReminderUtils.containsTrue(this.getWeekOfMonth());
                            couldBeOk = couldBeOk && ReminderUtils.containsTrue(this.getWeekOfYear());
                            couldBeOk = couldBeOk && ReminderUtils.containsTrue(this.getMonthOfYear());
                            }

                        if(!couldBeOk)
                            {
                            Log.i("RemindDroid", "Date #" + this.dateId + " has no valid constraints and won't be scheduled");
                            // Returns at once with -2, before the catch-up loop runs.
                            this.iteratedTime = -2;
                            return;
                            }
                        }

                    }

                // A start that already lies beyond the limit gives -3 and no search.
                if (iteratedTime <= limit)
                    {

                    // Move the date past the current time
                    while (ci.getTimeInMillis() <= System.currentTimeMillis())
                        {

                        // One interval per pass until the time is strictly after now. For example,
                        // a daily repeat at 09:00 that was last iterated yesterday lands today at
                        // 09:00 if that is still ahead, and tomorrow otherwise.
                        switch (unit) {
                            case 0:
                                ci.add(Calendar.MINUTE, every);
                                break;
                            case 1:
                                ci.add(Calendar.HOUR_OF_DAY, every);
                                break;
                            case 2:
                                ci.add(Calendar.DATE, every);
                                break;
                            case 3:
                                ci.add(Calendar.WEEK_OF_YEAR, every);
                                break;
                            case 4:
                                ci.add(Calendar.MONTH, every);
                                break;
                            case 5:
                                ci.add(Calendar.YEAR, every);
                                break;
                        }
                        Log.i("RemindDroid", "R [adjust] " + DateFormat.format("yyyy-MM-dd  h:mm:ss", ci.getTime()));
                    }

                    // The search below runs only for repeating dates that have constraints on;
                    // otherwise the caught-up time is used as it is.
                    if (isRepeatingConstrained()) {

                        // A new pattern object is built from the original scheduled time rather
                        // than the iterated time; a pattern that is switched off matches always.
                        DatePattern pattern = new DatePattern(scheduledTime, (int) repeatingUnit, usePattern ? patternDays : new Vector<Integer>());

                        // Date spans that have already ended are removed from memory; they can
                        // no longer exclude anything.
                        removeExpiredDateSpans();

                        // Each check is evaluated once at the caught-up position; every loop
                        // re-evaluates them after each step.
                        boolean byDayOfWeekAndMonth = matchesDayOfWeekAndMonth(ci);
                        boolean byWeekOfMonth = matchesWeekOfMonthAndYear(ci);
                        boolean byMonthOfYear = matchesMonthOfYear(ci);
                        boolean isInTimeSpans = isInTimeSpans(ci);
                        boolean isInDateSpans = isInDateSpans(ci);
                        boolean matchesPattern = pattern.matches(ci);

                        // Step until all constraints match; intervals that divide a day evenly may skip whole months, weeks or days
                        switch (unit) {
                            case 0:

                                // For these minute steps, stepping from midnight reaches midnight
                                // again, so a jump that starts at 00:00 lands on a valid slot of
                                // the next month, week or day. For example, every 15 minutes on a
                                // day excluded by weekday jumps one day at a time instead of
                                // taking 96 steps.
                                boolean alignToHours = every == 1 || every == 2 || every == 3 || every == 4 || every == 5 || every == 12 || every == 15 || every == 20 || every == 30 || every == 60;

                                // The loop goes on while any of the six checks fails and the
                                // candidate is still within the limit.
                                while (((!isInTimeSpans || !byDayOfWeekAndMonth || !byWeekOfMonth || !byMonthOfYear || !matchesPattern || !isInDateSpans)) && ci.getTimeInMillis() <= limit) {
                                    // A skip happens only at midnight: of the first of the month, of
                                    // the first day of a week that ends in the same month, or of any
                                    // day, so the jump lands on the first slot of the next unit.
                                    if (alignToHours && !byMonthOfYear && ci.get(Calendar.DATE) == 1 && ci.get(Calendar.HOUR_OF_DAY) == 0) {
                                        // Only fires at 00:00 on the 1st of a month that is not
                                        // allowed, which skips the whole month at once.
                                        ci.add(Calendar.MONTH, 1);
                                    } else if (alignToHours && !byWeekOfMonth && startsWholeWeek(ci) && ci.get(Calendar.HOUR_OF_DAY) == 0) {
                                        // Only fires at 00:00 on the first day of a week lying
                                        // wholly inside its month when that week is not allowed.
                                        ci.add(Calendar.DATE, 7);
                                    } else if (alignToHours && !byDayOfWeekAndMonth && ci.get(Calendar.HOUR_OF_DAY) == 0) {
                                        ci.add(Calendar.DATE, 1);
                                    } else {
                                        // With no jump available, the search advances by one
                                        // normal interval.
                                        ci.add(Calendar.MINUTE, every);
                                    }
                                    isInTimeSpans = isInTimeSpans(ci);
                                    byDayOfWeekAndMonth = matchesDayOfWeekAndMonth(ci);
                                    byWeekOfMonth = matchesWeekOfMonthAndYear(ci);
                                    byMonthOfYear = matchesMonthOfYear(ci);
                                    matchesPattern = pattern.matches(ci);
                                    isInDateSpans = isInDateSpans(ci);
                                }
                                break;
                            case 1:

                                // These hour steps can reach 00:00, but the jumps only apply when
                                // the sequence actually passes through midnight. For example,
                                // every 8 hours starting at 01:00 visits 01, 09 and 17, so only
                                // plain steps are used.
                                boolean alignToDays = every == 1 || every == 2 || every == 4 || every == 6 || every == 8 || every == 12 || every == 24;

                                while (((!isInTimeSpans || !byDayOfWeekAndMonth || !byWeekOfMonth || !byMonthOfYear || !matchesPattern || !isInDateSpans)) && ci.getTimeInMillis() <= limit) {
                                    if (alignToDays && !byMonthOfYear && ci.get(Calendar.DATE) == 1 && ci.get(Calendar.HOUR_OF_DAY) == 0) {
                                        ci.add(Calendar.MONTH, 1);
                                    } else if (alignToDays && !byWeekOfMonth && startsWholeWeek(ci) && ci.get(Calendar.HOUR_OF_DAY) == 0) {
                                        ci.add(Calendar.DATE, 7);
                                    } else if (alignToDays && !byDayOfWeekAndMonth && ci.get(Calendar.HOUR_OF_DAY) == 0) {
                                        ci.add(Calendar.DATE, 1);
                                    } else {
                                        ci.add(Calendar.HOUR_OF_DAY, every);
                                    }
                                    isInTimeSpans = isInTimeSpans(ci);
                                    byDayOfWeekAndMonth = matchesDayOfWeekAndMonth(ci);
                                    byWeekOfMonth = matchesWeekOfMonthAndYear(ci);
                                    byMonthOfYear = matchesMonthOfYear(ci);
                                    matchesPattern = pattern.matches(ci);
                                    isInDateSpans = isInDateSpans(ci);

                                }



                                break;

                            case 2:
                                // Daily and coarser units ignore the hour ranges, since the time
                                // of day stays fixed. A week jump needs every == 1 and a whole
                                // week ahead; a month jump needs every == 1 and the 1st of the
                                // month.
                                while (((!byDayOfWeekAndMonth || !byWeekOfMonth || !byMonthOfYear || !matchesPattern || !isInDateSpans)) && ci.getTimeInMillis() <= limit)
                                    {
                                    if (every == 1 && !byWeekOfMonth && startsWholeWeek(ci)) {
                                        ci.add(Calendar.DATE, 7);
                                    } else if (every == 1 && !byMonthOfYear && ci.get(Calendar.DATE) == 1) {
                                        ci.add(Calendar.MONTH, 1);
                                    } else {
                                        ci.add(Calendar.DATE, every);
                                    }
                                    byDayOfWeekAndMonth = matchesDayOfWeekAndMonth(ci);
                                    byWeekOfMonth = matchesWeekOfMonthAndYear(ci);
                                    byMonthOfYear = matchesMonthOfYear(ci);
                                    matchesPattern = pattern.matches(ci);
                                    isInDateSpans = isInDateSpans(ci);
                                }
                                break;
                            case 3:
                                // Weekly repeats keep the same weekday, so only the week, month,
                                // pattern and date-span checks apply; each step is 7 × every days.
                                while (((!byWeekOfMonth || !byMonthOfYear || !matchesPattern || !isInDateSpans)) && ci.getTimeInMillis() <= limit)
                                    {
                                    ci.add(Calendar.DATE, 7 * every);
                                    byWeekOfMonth = matchesWeekOfMonthAndYear(ci);
                                    byMonthOfYear = matchesMonthOfYear(ci);
                                    matchesPattern = pattern.matches(ci);
                                    isInDateSpans = isInDateSpans(ci);
                                    }
                                break;
                            case 4:
                                // Monthly repeats check only month of year, pattern and date
                                // spans.
                                while ((!byMonthOfYear || !matchesPattern || !isInDateSpans) && ci.getTimeInMillis() <= limit)
                                    {
                                    ci.add(Calendar.MONTH, every);
                                    byMonthOfYear = matchesMonthOfYear(ci);
                                    matchesPattern = pattern.matches(ci);
                                    isInDateSpans = isInDateSpans(ci);
                                    }
                                break;
                            case 5:
                                // Yearly repeats check only the pattern and date spans.
                                while ((!matchesPattern || !isInDateSpans)
                                && ci.getTimeInMillis() <= limit)
                                    {
                                    ci.add(Calendar.YEAR, every);
                                    matchesPattern = pattern.matches(ci);
                                    isInDateSpans = isInDateSpans(ci);
                                    }
                                break;
                        }
                    }
                    // A search that runs out steps past the limit; the catch-up loop can also pass
                    // it when no constraints apply.
                    long t = ci.getTimeInMillis();

                    // This catches a search that found no match up to the limit, which steps past
                    // it, and also a catch-up that passed the limit.
                    if (t <= limit) {
                        iteratedTime = t;
                        }
                    else
                        {
                        Log.i("RemindDroid", "Date #" + this.dateId + " has passed the repeating end date");
                        iteratedTime = -2;
                        }

                    }
                else
                    {
                    // Same message as above, but -3 marks a start that was already beyond the
                    // limit before any stepping.
                    Log.i("RemindDroid", "Date #" + this.dateId + " has passed the repeating end date");
                    iteratedTime = -3;
                    }
                }
            }

        public void deleteDate()
            {
            boolean delReminder = false;

            // The reminder's "quicky" column decides whether the reminder should go once it has no
            // dates left; isAfterLast covers a reminder with no row.
            Cursor c = Reminder.queryById(context, reminderId);
            if(c != null)
                {
                c.moveToFirst();

                if (!c.isAfterLast())
                    {
                    delReminder = ReminderUtils.isNonZero(c.getLong(c.getColumnIndex("quicky")));
                    }
                c.close();
                }

            // The row is deleted before the exists check below, so this date is not counted among
            // the reminder's remaining dates.
            ReminderDb.delete(
            context,
            "dates",
            "_id=" + dateId);

            broadcastUpdate(context, dateId, reminderId);

            if (delReminder)
                {
                // The reminder is deleted only when it is marked quicky and none of its dates
                // remain.
                if (!ReminderDb.exists(context, "dates", "pid=" + reminderId))
                    {
                    Reminder.delete(context, reminderId);
                    }
                }

            Reminder.markChanged(context,reminderId);
            }

        /**
         * The order matters: compute the occurrence, then register the alarm, which inserts the
         * row if needed, then save everything including status and nextTime.
         */
        public void recalculateAndSave()
            {
            this.computeNextTime();
            this.scheduleAlarm();
            this.persist();
            }

        /**
         * Acts only on dates whose alarm is set. A future nextTime is registered again unchanged,
         * a past one is recomputed and saved, and status 0 leaves the date alone.
         */
        public void refreshIfScheduled() {
            boolean alarmSet = status == 1;
            if (alarmSet) {
                if (nextTime > System.currentTimeMillis()) {
                    scheduleAlarm();
                }
                else {
                    recalculateAndSave();
                }
            }
        }

        public void refreshAsync()
            {
            // Hands this date to a DateSaveTask and starts it.
            new DateSaveTask(this).execute();
            }

        /**
         * Writes "start,end" pairs separated by spaces, with the trailing space trimmed; no ranges
         * gives "". parseTimeSpans reads this form back.
         */
        private String formatTimeSpans()
            {
            String str = new String();
            for(int i=0;i<timeSpans.size();i++)
                {
                TimeRange range = timeSpans.get(i);
                str += (range.startHour + "," + range.endHour + " ");
                }
            return str.trim();
            }

        /**
         * Same "from,to" layout as the hour ranges, with millisecond values.
         */
        private String formatDateSpans()
            {
            String str = new String();
            for(int i=0;i<dateSpans.size();i++)
                {
                TimeSpan span = dateSpans.get(i);
                str += span.from + "," + span.to + " ";
                }
            return str.trim();
            }

        private void removeExpiredDateSpans()
            {
            // Iterates backwards so that removing an entry does not shift the ones still to be
            // visited. A span ending exactly now is kept. Only memory changes here; the next save
            // drops the span from the row.
            for(int i=dateSpans.size() -1;i>=0;i--)
                {
                if(dateSpans.get(i).to < System.currentTimeMillis())
                    {
                    dateSpans.remove(i);
                    }
                }
            }

        private String getStateSignature()
            {
            // Null until the first updateStateSignature call, which a newly built date has not
            // had.
            return (stateSignature != null) ? stateSignature : "";
            }

        private void updateStateSignature()
            {
            // Plain concatenation with no separators, compared only for equality in persist.
            stateSignature = ""
                    + repeating
                    + constraintsBits
                    + scheduledTime
                    + nextTime
                    + iteratedTime;
            }

        public static Cursor findNextCursor(Context context, long reminderId)
            {
            // The placeholders are replaced by the real names and values; for example, reminder 7
            // gives "pid=7 AND next>" followed by the current millis. Results are sorted by next
            // and limited to one row, so this is the reminder's soonest pending date.
            Cursor cursor = ReminderDb.queryDistinct(
                context,
                "dates",
                null,
                "KEY_PID=reminderId AND KEY_NEXT>NOW".replace("KEY_PID", "pid").replace("reminderId", String.valueOf(reminderId)).replace("KEY_NEXT", "next").replace("NOW", String.valueOf(System.currentTimeMillis())),
                "next ASC",
                "1");

            if(cursor != null)
                {
                if (cursor.moveToFirst())
                    {
                    // Returns the cursor already on its row; the caller must close it. When
                    // nothing matches, the cursor is closed here and null is returned.
                    return cursor;

                    }
                else
                    {
                    cursor.close();
                    }
                }


            return null;
            }

        private static void broadcastUpdate(Context context, long dateId, long reminderId)
            {
            

            // Listeners receive the date id and reminder id as the extras "_id" and "pid".
            context.sendBroadcast(
                new Intent("com.zentelio.android.reminder.dates.UPDATE")
                        .putExtra("_id", dateId)
                        .putExtra("pid", reminderId));
            
            }
        
        private void parseTimeSpans(String timeSpans)
            {
            this.timeSpans.clear();
            // For example, "8.5,12 22,6" gives two ranges. Parts with fewer than two fields, such
            // as the single empty part of "", are skipped, and parts that fail to parse are logged
            // and dropped.
            String[] parts = timeSpans.split(" ");
            for(int i=0;i<parts.length;i++)
            {
                String[] ob = parts[i].split(",");
                if (ob.length >= 2) {
                    try {
                        double from = Double.parseDouble(ob[0]);
                        double to = Double.parseDouble(ob[1]);
                        this.timeSpans.add(new TimeRange(from, to));
                    } catch (Exception e) {
                        Log.e("RemindDroid", "Failed to parse double from " + parts[i], e);
                }
                }

            }
        }

        private boolean isInTimeSpans(Calendar c)
            {
            if(timeSpans.isEmpty()) return true;

            // Minutes become a fraction of an hour, so 14:45 gives 14.75; seconds are ignored.
            double timeSpan = (1.0 / 60.0) * c.get(Calendar.MINUTE) + (double)c.get(Calendar.HOUR_OF_DAY);
                for(int i=0;i<timeSpans.size();i++)
                    {
                    // Both bounds are inclusive. Equal start and end values take the wrap branch,
                    // which then matches every time.
                    if(timeSpans.get(i).startHour < timeSpans.get(i).endHour) {
                        if(timeSpan >= timeSpans.get(i).startHour
                                && timeSpan <= timeSpans.get(i).endHour) {
                            return true;
                            }
                        }
                    else {
                        // Span wraps around midnight
                        if(timeSpan <= timeSpans.get(i).endHour
                                || timeSpan >= timeSpans.get(i).startHour) {
                            return true;
                            }
                        }
                    }

                return false;
            }

        private boolean matchesDayOfWeekAndMonth(Calendar c)
            {
            // Calendar counts Sunday as 1, so (1 − 2 + 7) % 7 = 6 puts Sunday last and Monday at
            // index 0. Day 31 of a month maps to index 30.
            return
                    dayOfMonth[(c.get(Calendar.DAY_OF_MONTH)-1+ dayOfMonth.length)% dayOfMonth.length]
                    && dayOfWeek[(c.get(Calendar.DAY_OF_WEEK)-2 + dayOfWeek.length)%dayOfWeek.length];
            }

        private boolean matchesWeekOfMonthAndYear(Calendar c)
            {
            // Week of month 6 maps to (6 − 1 + 5) % 5 = 0 and shares index 0 with week 1; week 0
            // maps to index 4. Week of year 53 maps to index 0.
            return
                    weekOfMonth[(c.get(Calendar.WEEK_OF_MONTH)-1 + weekOfMonth.length)%weekOfMonth.length]
                    && weekOfYear[(c.get(Calendar.WEEK_OF_YEAR)-1 + weekOfYear.length)%weekOfYear.length];
            }

        /**
         * A week can be skipped whole only from its first day, and only when all of it lies in the
         * same month; otherwise the days skipped could belong to another week of the month.
         */
        private static boolean startsWholeWeek(Calendar c)
            {
            // For example, in a 30-day month a week starting on day 24 ends on day 30 and counts,
            // while one starting on day 25 would end on day 31 and does not.
            return c.get(Calendar.DAY_OF_WEEK) == c.getFirstDayOfWeek()
                    && c.get(Calendar.DAY_OF_MONTH) + 6 <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

        private boolean matchesMonthOfYear(Calendar c)
            {
            // Calendar.MONTH is already 0 to 11, so the modulo leaves it unchanged.
            return
                    monthOfYear[(c.get(Calendar.MONTH) + monthOfYear.length)%monthOfYear.length];
            }

        private void parseDateSpans(String spans)
            {
            this.dateSpans.clear();
            // Same "from,to" parts separated by spaces as the hour ranges, parsed as longs;
            // entries that are short or fail to parse are skipped.
            String[] parts = spans.split(" ");
            for(int i=0;i<parts.length;i++)
                {
                String[] ob = parts[i].split(",");

                if (ob.length >= 2) {
                    try {
                        long from = Long.parseLong(ob[0]);
                        long to = Long.parseLong(ob[1]);
                        this.dateSpans.add(new TimeSpan(from, to));
                        Log.d("RemindDroid", "Loaded date span: " + new Date(from) + " .. " + new Date(to));
                    } catch (Exception e) {
                        Log.e("RemindDroid", "Failed to parse double from " + parts[i], e);
                }
                }
            }
        }

        private boolean isInDateSpans(Calendar c)
            {
            if(dateSpans.isEmpty()) return true;

            long millis = c.getTimeInMillis();

            // The spans are restricted periods: the time is allowed only when no span contains it.
            boolean isInSpans = true;

            // The loop stops at the first span that contains the time. For example, with a span
            // from 1000 to 2000, 1999 is rejected and 2000 is allowed.
            for(int i=0;i < dateSpans.size() && isInSpans;i++)
                {
                boolean inSpan = millis >= dateSpans.get(i).from
                        && millis < dateSpans.get(i).to;
                
                isInSpans &= !inSpan;
                }

            return isInSpans;
            }

        public static Cursor queryById(Context context, long dateId)
            {
            // The query can return null, which the constructor checks for; any cursor returned
            // must be closed by the caller.
            return ReminderDb.queryDistinct(
                    context,
                    "dates",
                    null,
                    "_id=" + dateId,
                    null,
                    null);
            }
        
        public static Cursor queryRepeating(Context context, long reminderId)
            {
            // Returns every repeating date of the reminder; the caller closes the cursor.
            return ReminderDb.queryDistinct(
                    context,
                    "dates",
                    null,
                    "pid=" + reminderId + " AND repeating!=0",
                    null,
                    null);
            }
        
        private void parsePattern(String pattern)
            {
            // For example, "1;0,1,1" turns the pattern on with days [0, 1, 1]. A flag that does
            // not parse turns the pattern off, and day numbers that fail to parse are skipped.
            String[] parts = pattern.split(";");

            if (parts.length > 0)
                {
                try
                    {
                    usePattern = ReminderUtils.isNonZero(Integer.parseInt(parts[0]));
                    }
                catch (Exception e)
                    {
                    usePattern = false;
                    }
                }

            // split drops trailing empty parts, so "1;" has only one part and leaves patternDays
            // as it was; the list is cleared only when a day list is present.
            if(parts.length > 1)
                {
                String[] numbers = parts[1].split(",");
                patternDays.clear();
                for(int i=0;i< numbers.length;i++)
                    {
                    try
                        {
                        Integer number = Integer.parseInt(numbers[i]);
                        patternDays.add(number);
                        }
                    catch (Exception e)
                        {
                        }
                    }
                }
            }

    }
