/*
 * Tests ReminderDate scheduling against Robolectric's AlarmManager, database and paused background
 * executor. Saving a date computes its next time and arms an RTC_WAKEUP alarm whose intent action
 * ends in the date id. Firing that alarm starts NotificationService, and a repeating date then
 * re-arms itself. Skipping, deleting, a boot broadcast and the summary text are covered next. The
 * remaining tests call next(), which saves and reads getNextTime, to pin the recurrence rules. In
 * these tests, repeating units 0 to 5 step by minutes, hours, days, weeks, months and years.
 * Constraint masks, time ranges, excluded periods and on/off patterns narrow the steps, and the
 * negative values -1, -2 and -3 mean that nothing is scheduled.
 */
package com.zentelio.android.reminder.dates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import com.zentelio.android.reminder.reminders.Reminder;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

/** A date saved, its alarm fired, skipped, deleted and re-armed, then the rules of its next occurrence. */
@RunWith(RobolectricTestRunner.class)
public class DateSchedulingTest extends DatesTestBase {

    /**
     * Prefix of the extra names NotificationService reads, with EXTRA_DATE_ID or EXTRA_DATE_TIME
     * appended.
     */
    private static final String SERVICE = "com.zentelio.android.reminder.notification.NotificationService.";

    /**
     * Fires the alarm's PendingIntent and runs the resulting work until quiet. It returns the
     * service intent started in response, which is null if none was started.
     */
    private Intent fire(ScheduledAlarm alarm) throws Exception {
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime + 1000); // delivered a moment late
        alarm.operation.send();
        settle();
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Treats a null cursor as absent and closes any cursor it gets, so callers can pass a query
     * result directly.
     */
    private static boolean exists(Cursor c) {
        boolean found = c != null && c.getCount() > 0;
        if (c != null) c.close();
        return found;
    }

    @Test
    public void newDateIsSavedAndItsAlarmStartsTheNotification() throws Exception {
        Reminder reminder = new Reminder(app);
        // A time of -1 gives 11:00 when NOW is 10:20, as asserted on the next line.
        ReminderDate date = new ReminderDate(app, reminder.getId(), -1);
        assertEquals(at(2025, 1, 15, 11, 0), date.getTime());
        // The refresh runs on the paused background executor, so nothing is saved or armed until
        // settle() drains it.
        date.refreshAsync();
        settle();

        ReminderDate saved = new ReminderDate(app, date.getId());
        // Status 1 marks a scheduled date. A date left with nothing to schedule reads 0 instead,
        // as checked further down.
        assertEquals(1, saved.getStatus());
        ScheduledAlarm alarm = alarmOf(date.getId());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(at(2025, 1, 15, 11, 0), alarm.triggerAtTime);

        Intent start = fire(alarm);
        assertEquals("com.zentelio.android.reminder.notification.START", start.getAction());
        assertEquals("com.zentelio.android.reminder.notification.NotificationService", start.getComponent().getClassName());
        assertEquals(date.getId(), start.getLongExtra(SERVICE + "EXTRA_DATE_ID", -1));
        assertEquals(at(2025, 1, 15, 11, 0), start.getLongExtra(SERVICE + "EXTRA_DATE_TIME", -1));
        // The service still finds the one-off date: it deletes it once it has read it.
        assertTrue(exists(ReminderDate.queryById(app, date.getId())));
        // The wake lock taken while delivering the alarm must be released once the service has
        // been started.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void firedRepeatingDateIsArmedForItsNextOccurrence() throws Exception {
        // Unit 1, every 2: hourly in steps of two, so 11:00 is followed by 13:00.
        ReminderDate date = repeating(at(2025, 1, 15, 11, 0), 1, 2);
        date.refreshAsync();
        settle();

        Intent start = fire(alarmOf(date.getId()));
        // The alarm is delivered at 11:00:01, yet the extra carries the scheduled 11:00, and the
        // alarm has already moved on to 13:00.
        assertEquals(at(2025, 1, 15, 11, 0), start.getLongExtra(SERVICE + "EXTRA_DATE_TIME", -1));
        assertEquals(at(2025, 1, 15, 13, 0), alarmOf(date.getId()).triggerAtTime);
        assertEquals(at(2025, 1, 15, 13, 0), new ReminderDate(app, date.getId()).getNextTime());
    }

    @Test
    public void aDateFiredAtItsExactTimeIsArmedForItsNextOccurrence() throws Exception {
        // Firing exactly at the trigger time must not reuse that time: the next occurrence is the
        // 17th, not the 16th again.
        ReminderDate daily = saved(repeating(at(2025, 1, 16, 9, 0), 2, 1));
        ScheduledAlarm alarm = alarmOf(daily.getId());
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        alarm.operation.send();
        settle();
        assertEquals(at(2025, 1, 17, 9, 0), alarmOf(daily.getId()).triggerAtTime);
    }

    @Test
    public void skippingMovesARepeatingDateOnAndDeletesAOneOff() {
        ReminderDate daily = repeating(at(2025, 1, 15, 11, 0), 2, 1);
        daily.recalculateAndSave();
        // Rescheduling a freshly loaded copy skips the coming occurrence at 11:00 today, so the
        // daily date moves to 11:00 on the 16th.
        new ReminderDate(app, daily.getId()).reschedule();
        assertEquals(at(2025, 1, 16, 11, 0), alarmOf(daily.getId()).triggerAtTime);
        assertEquals(at(2025, 1, 16, 11, 0), new ReminderDate(app, daily.getId()).getNextTime());

        ReminderDate once = oneOff(at(2025, 1, 15, 12, 0));
        // A one-off has no next occurrence, so rescheduling it deletes the row.
        new ReminderDate(app, once.getId()).reschedule();
        assertFalse(exists(ReminderDate.queryById(app, once.getId())));
    }

    @Test
    public void deletingTheLastDateOfAQuickReminderDeletesTheReminder() {
        Reminder quick = new Reminder(app);
        // A quick reminder is removed together with its last date. A plain reminder remains after
        // its only date is deleted, and it then has no next date, so the cursor is null.
        quick.setQuicky(true);
        quick.save();
        ReminderDate first = saved(new ReminderDate(app, quick.getId(), at(2025, 1, 16, 9, 0)));
        ReminderDate second = saved(new ReminderDate(app, quick.getId(), at(2025, 1, 17, 9, 0)));
        ReminderDate plain = oneOff(at(2025, 1, 16, 9, 0));

        first.deleteDate();
        assertFalse(exists(ReminderDate.queryById(app, first.getId())));
        assertTrue(exists(Reminder.queryById(app, quick.getId())));
        second.deleteDate();
        assertFalse(exists(Reminder.queryById(app, quick.getId())));
        plain.deleteDate();
        assertTrue(exists(Reminder.queryById(app, plain.getReminderId())));
        assertNull(ReminderDate.findNextCursor(app, plain.getReminderId()));
    }

    @Test
    public void reactivationReArmsAComingAlarmAndRecomputesAPastOne() {
        ReminderDate hourly = repeating(at(2025, 1, 15, 11, 0), 1, 1);
        hourly.recalculateAndSave();
        // Cancelling the alarm mimics losing it to a reboot. The boot broadcast must then arm it
        // again.
        alarms.cancel(alarmOf(hourly.getId()).operation);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertEquals(at(2025, 1, 15, 11, 0), alarmOf(hourly.getId()).triggerAtTime);

        alarms.cancel(alarmOf(hourly.getId()).operation);
        // At 14:30 the stored 11:00 has passed, so the hourly series is recomputed to the next
        // step, 15:00.
        SystemClock.setCurrentTimeMillis(at(2025, 1, 15, 14, 30));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertEquals(at(2025, 1, 15, 15, 0), alarmOf(hourly.getId()).triggerAtTime);
    }

    @Test
    public void theNextCursorAndTheSummaryShowTheComingDate() {
        Reminder reminder = new Reminder(app);
        // A one-off at 16:00 and a series starting at 12:30 belong to the same reminder. The next
        // cursor must pick the 12:30 series, because it comes first.
        new ReminderDate(app, reminder.getId(), at(2025, 1, 15, 16, 0)).recalculateAndSave();
        ReminderDate every2Days = new ReminderDate(app, reminder.getId(), at(2025, 1, 15, 12, 30));
        every2Days.setRepeating(true);
        every2Days.setRepeatingUnit(2);
        every2Days.setRepeatingEvery(2);
        every2Days.setRepeatingEnd(at(2025, 2, 1, 0, 0));
        every2Days.setHasConstraints(true);
        // Judging by the other tests, where index 0 is Monday, index 5 Saturday and month index 3
        // April, these lines exclude Sundays and April. Neither exclusion touches the 12:30
        // occurrence on the 15th.
        every2Days.getDayOfWeek()[6] = false;
        every2Days.getMonthOfYear()[3] = false;
        every2Days.recalculateAndSave();

        Cursor next = ReminderDate.findNextCursor(app, reminder.getId());
        assertEquals(every2Days.getId(), next.getLong(next.getColumnIndex("_id")));
        next.close();
        // Only the every-2-days date repeats, so exactly one row is expected.
        Cursor repeatingDates = ReminderDate.queryRepeating(app, reminder.getId());
        assertEquals(1, repeatingDates.getCount());
        repeatingDates.close();

        DateSummary summary = new DateSummary(app, every2Days.getId()).load(app);
        assertTrue(summary.active && summary.repeating);
        assertTrue(summary.startText, summary.startText.contains("12:30"));
        assertNotNull(summary.endText);
        // The repeat text gives the step, then the end on a new line, then the kinds of
        // constraints in use.
        assertTrue(summary.repeatText, summary.repeatText.startsWith("Repeats every 2 days\nuntil "));
        assertTrue(summary.repeatText, summary.repeatText.endsWith("with constraints on: days, months"));
    }

    // ---- the rules of the next occurrence (now is Wednesday 2025-01-15 10:20) ----

    @Test
    public void nextOccurrenceStepsEachUnitFromAPastStart() {
        long start = at(2025, 1, 10, 9, 7);
        // Traced from the start on the 10th at 9:07: every 15 minutes first passes 10:20 at 10:22,
        // every 5 hours lands at 125 h, which is the 15th at 14:07, and every 3 days gives the
        // 16th. Every 2 weeks gives the 24th, monthly gives February 10, and yearly gives 2026.
        assertEquals(at(2025, 1, 15, 10, 22), next(repeating(start, 0, 15)));
        assertEquals(at(2025, 1, 15, 14, 7), next(repeating(start, 1, 5)));
        assertEquals(at(2025, 1, 16, 9, 7), next(repeating(start, 2, 3)));
        assertEquals(at(2025, 1, 24, 9, 7), next(repeating(start, 3, 2)));
        assertEquals(at(2025, 2, 10, 9, 7), next(repeating(start, 4, 1)));
        assertEquals(at(2026, 1, 10, 9, 7), next(repeating(start, 5, 1)));
        // A start still to come is kept.
        assertEquals(at(2025, 3, 1, 8, 0), next(repeating(at(2025, 3, 1, 8, 0), 3, 1)));
    }

    @Test
    public void anEndDateOrAPastOneOffLeavesNothingScheduled() {
        ReminderDate daily = repeating(at(2025, 1, 10, 9, 7), 2, 1);
        daily.setRepeatingEnd(at(2025, 1, 20, 0, 0));
        // With the end on the 20th, the next daily step on the 16th still falls before it.
        assertEquals(at(2025, 1, 16, 9, 7), next(daily));
        assertNotNull(alarmOf(daily.getId()));

        daily.setRepeatingEnd(at(2025, 1, 16, 8, 0));
        // An end at 8:00 on the 16th comes before that day's 9:07 step. The result is -2, the
        // alarm is removed and the stored status becomes 0.
        assertEquals(-2, next(daily));
        assertNull(alarmOf(daily.getId()));
        assertEquals(0, new ReminderDate(app, daily.getId()).getStatus());

        ReminderDate startsAfterEnd = repeating(at(2025, 2, 1, 9, 0), 2, 1);
        startsAfterEnd.setRepeatingEnd(at(2025, 1, 31, 9, 0));
        // A start after the end date gives -3 without any stepping.
        assertEquals(-3, next(startsAfterEnd));

        ReminderDate past = oneOff(at(2025, 1, 15, 9, 0));
        // A one-off already in the past reports -1 and arms no alarm.
        assertEquals(-1, past.getNextTime());
        assertNull(alarmOf(past.getId()));
    }

    private ReminderDate constrained(long start, int unit, int every) {
        ReminderDate d = repeating(start, unit, every);
        // Turns on the masks, time ranges, periods and patterns that the following tests fill in.
        d.setHasConstraints(true);
        return d;
    }

    private static void only(boolean[] mask, int index) {
        // Clears the whole mask and then allows a single index.
        java.util.Arrays.fill(mask, false);
        mask[index] = true;
    }

    @Test
    public void aRepeatEndOnAnExcludedSlotLeavesNothingScheduled() {
        // The daily series starts on Thursday the 16th and allows Mondays only. It ends on
        // Saturday the 18th, so no Monday fits and the result is -2.
        ReminderDate mondays = constrained(at(2025, 1, 16, 9, 0), 2, 1);
        only(mondays.getDayOfWeek(), 0);
        mondays.setRepeatingEnd(at(2025, 1, 18, 9, 0));
        assertEquals(-2, next(mondays));
        assertNull(alarmOf(mondays.getId()));
    }

    @Test
    public void hourlyAndMinuteSeriesStartTheNextAllowedMonthOrWeekAtItsFirstSlot() {
        long start = at(2025, 1, 10, 9, 7);
        // On February 1 with only March allowed, both the hourly and the quarter-hour series start
        // at 00:07 on March 1, keeping the start's 7-minute offset.
        SystemClock.setCurrentTimeMillis(at(2025, 2, 1, 10, 20));
        ReminderDate hourlyInMarch = constrained(start, 1, 1);
        only(hourlyInMarch.getMonthOfYear(), 2);
        assertEquals(at(2025, 3, 1, 0, 7), next(hourlyInMarch));
        ReminderDate quartersInMarch = constrained(start, 0, 15);
        only(quartersInMarch.getMonthOfYear(), 2);
        assertEquals(at(2025, 3, 1, 0, 7), next(quartersInMarch));

        SystemClock.setCurrentTimeMillis(at(2025, 2, 9, 10, 20));
        ReminderDate hourlyFourthWeeks = constrained(start, 1, 1);
        only(hourlyFourthWeeks.getWeekOfMonth(), 3);
        // Seen from February 9, the fourth week of February is expected to begin on the 16th, so
        // the hourly series restarts there at 00:07.
        assertEquals(at(2025, 2, 16, 0, 7), next(hourlyFourthWeeks));
    }

    @Test
    public void daysOfWeekAndOfMonthConstrainTheSeries() {
        long start = at(2025, 1, 10, 9, 7);
        ReminderDate mondays = constrained(start, 2, 1);
        only(mondays.getDayOfWeek(), 0);
        // Monday the 13th has passed, so the first allowed Monday is the 20th. Only the first of
        // the month gives February 1, and Saturdays give the 18th at 00:07.
        assertEquals(at(2025, 1, 20, 9, 7), next(mondays));

        ReminderDate firsts = constrained(start, 2, 1);
        only(firsts.getDayOfMonth(), 0);
        assertEquals(at(2025, 2, 1, 9, 7), next(firsts));

        ReminderDate hourlyOnSaturdays = constrained(start, 1, 1);
        only(hourlyOnSaturdays.getDayOfWeek(), 5);
        assertEquals(at(2025, 1, 18, 0, 7), next(hourlyOnSaturdays));

        ReminderDate noDay = constrained(start, 2, 1);
        java.util.Arrays.fill(noDay.getDayOfWeek(), false);
        // With no weekday allowed, no step can ever fit, so the result is -2.
        assertEquals(-2, next(noDay));
    }

    @Test
    public void weeksAndMonthsConstrainTheSeries() {
        long friday = at(2025, 1, 10, 9, 7);
        ReminderDate secondWeeks = constrained(friday, 3, 1);
        only(secondWeeks.getWeekOfMonth(), 1);
        // The weekly Friday series lands in the second week of February on the 7th. Daily steps in
        // a first week give February 1 and in a fifth week give January 26. Week index 9 gives
        // March 7, and April only gives April 10.
        assertEquals(at(2025, 2, 7, 9, 7), next(secondWeeks));

        ReminderDate dailyFirstWeeks = constrained(friday, 2, 1);
        only(dailyFirstWeeks.getWeekOfMonth(), 0);
        assertEquals(at(2025, 2, 1, 9, 7), next(dailyFirstWeeks));
        ReminderDate dailyFifthWeeks = constrained(friday, 2, 1);
        only(dailyFifthWeeks.getWeekOfMonth(), 4);
        assertEquals(at(2025, 1, 26, 9, 7), next(dailyFifthWeeks));

        ReminderDate week10 = constrained(friday, 3, 1);
        only(week10.getWeekOfYear(), 9);
        assertEquals(at(2025, 3, 7, 9, 7), next(week10));

        ReminderDate aprils = constrained(friday, 4, 1);
        only(aprils.getMonthOfYear(), 3);
        assertEquals(at(2025, 4, 10, 9, 7), next(aprils));
    }

    @Test
    public void timesOfDayConstrainTheSeries() {
        long start = at(2025, 1, 10, 9, 7);
        ReminderDate afternoon = constrained(start, 1, 1);
        // Time ranges are in hours, and fractions are allowed: 15.5 is 15:30. The first hourly :07
        // step inside 14:00 to 15:30 is 14:07.
        afternoon.getTimeSpans().add(new TimeRange(14, 15.5));
        assertEquals(at(2025, 1, 15, 14, 7), next(afternoon));

        ReminderDate overMidnight = constrained(start, 1, 1);
        // A range from 22 to 2 wraps past midnight. Its first :07 step today is 22:07.
        overMidnight.getTimeSpans().add(new TimeRange(22, 2));
        assertEquals(at(2025, 1, 15, 22, 7), next(overMidnight));

        ReminderDate lunch = constrained(start, 0, 15);
        lunch.getTimeSpans().add(new TimeRange(12.5, 13));
        // Quarter-hour steps run 12:22, 12:37 and so on. The first inside 12:30 to 13:00 is 12:37.
        assertEquals(at(2025, 1, 15, 12, 37), next(lunch));
    }

    @Test
    public void restrictedPeriodsExcludeTheirTimes() {
        ReminderDate daily = constrained(at(2025, 1, 10, 9, 7), 2, 1);
        // Periods from the 16th to the 17th and from the 17th to the 19th are back to back, so the
        // daily 9:07 steps on the 16th, 17th and 18th are all excluded, leaving the 19th.
        daily.getDateSpans().add(new TimeSpan(at(2025, 1, 16, 0, 0), at(2025, 1, 17, 0, 0)));
        daily.getDateSpans().add(new TimeSpan(at(2025, 1, 17, 0, 0), at(2025, 1, 19, 0, 0)));
        daily.getDateSpans().add(new TimeSpan(at(2025, 1, 1, 0, 0), at(2025, 1, 2, 0, 0)));
        assertEquals(at(2025, 1, 19, 9, 7), next(daily));
        // The period already over is dropped when saved.
        assertEquals(2, new ReminderDate(app, daily.getId()).getDateSpans().size());
    }

    private ReminderDate patterned(int unit, Integer... runs) {
        // The runs alternate between steps that fire and steps that are skipped, counted in the
        // series' unit from the start.
        ReminderDate d = constrained(at(2025, 1, 10, 9, 7), unit, 1);
        d.setUsePattern(true);
        d.getPatternDays().addAll(java.util.Arrays.asList(runs));
        return d;
    }

    @Test
    public void aPatternAlternatesOnAndOffRuns() {
        // Daily 1 on and 3 off fires on the 10th, 14th and 18th. Weekly 1 on and 1 off fires on
        // the 10th and the 24th. Every third hour from 9:07 fires at 9:07 and 12:07 on the 15th.
        // Monthly 1 on and 1 off skips February and lands on March 10.
        assertEquals(at(2025, 1, 18, 9, 7), next(patterned(2, 1, 3)));
        assertEquals(at(2025, 1, 24, 9, 7), next(patterned(3, 1, 1)));
        assertEquals(at(2025, 1, 15, 12, 7), next(patterned(1, 1, 2)));
        assertEquals(at(2025, 3, 10, 9, 7), next(patterned(4, 1, 1)));
        ReminderDate switchedOff = patterned(2, 1, 3);
        switchedOff.setUsePattern(false);
        // With the pattern switched off, the same runs are ignored and the series falls back to
        // the plain daily step.
        assertEquals(at(2025, 1, 16, 9, 7), next(switchedOff));
        // Saved and loaded again, the pattern still applies.
        ReminderDate saved = patterned(2, 1, 3);
        saved.recalculateAndSave();
        ReminderDate loaded = new ReminderDate(app, saved.getId());
        // The loaded copy's iteration is reset before next() recomputes the pattern from its
        // stored fields.
        loaded.resetIteratedTime();
        assertEquals(at(2025, 1, 18, 9, 7), next(loaded));
    }
}
