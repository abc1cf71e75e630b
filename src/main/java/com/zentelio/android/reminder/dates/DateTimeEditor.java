/*
 * Presents and edits one ReminderDate as a sub-screen: its start date and time, repeat count and
 * unit, repeat end, constraint summaries and pre-alarms. The constructor attaches a separate
 * listener class, constructed with this editor, to each widget. Pickers and listeners change
 * dateCalendar, untilCalendar or dateModel, and the update methods each redraw one part and end
 * with updateWarning. onShow computes today's midnight, refreshes every part and registers
 * updateReceiver. dismiss unregisters it, stamps the parent reminder as changed and recalculates
 * the date on a background task.
 */
package com.zentelio.android.reminder.dates;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentelio.android.reminder.R;
import com.zentelio.android.reminder.ReminderDb;
import com.zentelio.android.reminder.ReminderUtils;
import com.zentelio.android.reminder.prealarms.PreAlarm;
import com.zentelio.android.reminder.prealarms.PreAlarmAdapter;
import com.zentelio.android.views.LinearListView;
import com.zentelio.android.views.TimePickerDialog;
import com.zentelio.android.views.advanced.AdvancedActivity;
import com.zentelio.android.views.advanced.Subview;
import com.zentelio.android.views.advanced.SubviewFinishListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

final public class DateTimeEditor extends Subview {

    /**
     * The date being edited, replaced only through setReminder, which also resyncs dateCalendar;
     * RecalculateTask and openDebugWindow read it directly.
     */
    ReminderDate dateModel;
    /**
     * Working copy of the start moment that the start date and time pickers receive and the date
     * and time buttons display; setReminder clears its milliseconds.
     */
    private Calendar dateCalendar = Calendar.getInstance();
    /*package*/ Calendar untilCalendar = Calendar.getInstance();
    long lastRepeatingEnd = 0L;

    /**
     * Shows the warning strip whenever the model's next time is not positive and hides it
     * otherwise, picking the message from the negative code.
     */
    void updateWarning() {
        boolean ok = dateModel.getNextTime()>0;
        if (!ok) {
            // Codes -2, -1 and -3 each select a message; 0 or any other negative value shows the
            // strip with whatever text it already holds.
            switch ((int)dateModel.getNextTime()) {
                case -2:
                    warningText.setText(R.string.invalid_rep_no_next_date_found);
                    break;
                case -1:
                    warningText.setText(R.string.invalid_time_passed_by);
                    break;
                case -3:
                    warningText.setText(R.string.invalid_next_date_after_rep_end);
                    break;
            }
        }
        warningGroup.setVisibility(ok ? View.GONE : View.VISIBLE);
    }

    /**
     * -time
     * -date
     * -repeats
     *   -every
     *   -day/week/month/year
     *   -until day
     *   -until time
     * -constraints
     *   -times of day
     *   -days of week
     *   -days of month
     *   -weeks of month
     *   -weeks of year
     *   -months of year
     *   -periods
     *   -pattern
     * -prealarms
     * -test
     */

    private final Button dateButton;
    private final Button timeButton;
    private final CheckBox repeatingCheckBox;
    private final Button everyButton;
    private final Button intervalButton;
    private final CheckBox untilCheckBox;
    private final Button untilDayButton;
    private final Button untilTimeButton;
    private final Button timesOfDayButton;
    private final Button dayOfWeekButton;
    private final Button dayOfMonthButton;
    private final Button weekOfMonthButton;
    private final Button weekOfYearButton;
    private final Button monthOfYearButton;
    private final Button periodsButton;
    private final Button patternButton;
    private final CheckBox constraintsCheckBox;
    private final ImageButton testButton;
    private final Button addPrealarmButton;
    /**
     * Pre-alarm rows for this date; its adapter is replaced on every onShow from a fresh query.
     */
    final LinearListView prealarmsList;
    private final ViewGroup repeatingGroup;
    private final ViewGroup warningGroup;
    private final TextView warningText;

    /**
     * The base class inflates datetime_editor; the date is bound first, then every widget is
     * looked up and wired, and their texts are filled in by onShow.
     */
    public DateTimeEditor(AdvancedActivity parentActivity, SubviewFinishListener finishListener, ReminderDate date) {
        super(parentActivity, finishListener, R.layout.datetime_editor);

        // Runs before any view lookup, so dateModel and both calendars hold the date's values
        // before any listener is attached.
        setReminder(date);

        dateButton = (Button)getView().findViewById(R.id.button_date);
        timeButton = (Button)getView().findViewById(R.id.button_time);
        everyButton = (Button)getView().findViewById(R.id.button_every);
        intervalButton = (Button)getView().findViewById(R.id.button_interval);
        untilCheckBox = (CheckBox)getView().findViewById(R.id.check_until);
        untilDayButton = (Button)getView().findViewById(R.id.button_until_day);
        untilTimeButton = (Button)getView().findViewById(R.id.button_until_time);
        timesOfDayButton = (Button)getView().findViewById(R.id.button_constrain_timesoftheday);
        dayOfWeekButton = (Button)getView().findViewById(R.id.button_constrain_dayofweek);
        dayOfMonthButton = (Button)getView().findViewById(R.id.button_constrain_dayofmonth);
        weekOfMonthButton = (Button)getView().findViewById(R.id.button_constrain_weekofmonth);
        weekOfYearButton = (Button)getView().findViewById(R.id.button_constrain_weekofyear);
        monthOfYearButton = (Button)getView().findViewById(R.id.button_constrain_monthofyear);
        periodsButton = (Button)getView().findViewById(R.id.button_constrain_periods);
        patternButton = (Button)getView().findViewById(R.id.button_constrain_pattern);
        warningGroup = (ViewGroup)getView().findViewById(R.id.warning);
        warningText = (TextView)getView().findViewById(R.id.warning_msg);
        testButton = (ImageButton)getView().findViewById(R.id.test_repeat);

        dateButton.setOnClickListener(new StartDateClickListener(this));
        timeButton.setOnClickListener(new StartTimeClickListener(this));
        repeatingGroup = (ViewGroup)getView().findViewById(R.id.group_repeating);
        repeatingCheckBox = (CheckBox)getView().findViewById(R.id.checkbox_repeating);
        repeatingCheckBox.setOnCheckedChangeListener(new RepeatingCheckedListener(this));
        everyButton.setOnClickListener(new CountClickListener(this));
        intervalButton.setOnClickListener(new UnitChoiceClickListener(this));
        untilCheckBox.setOnClickListener(new UntilToggleClickListener(this));
        untilCheckBox.setOnCheckedChangeListener(new NoOpCheckedChangeListener(this));
        untilDayButton.setOnClickListener(new UntilDateClickListener(this));
        untilTimeButton.setOnClickListener(new UntilTimeClickListener(this));
        constraintsCheckBox = (CheckBox)getView().findViewById(R.id.checkbox_constraints);
        constraintsCheckBox.setOnClickListener(new ConstraintsClickListener(this));
        timesOfDayButton.setOnClickListener(new OpenTimesOfDayEditorListener(this));
        dayOfWeekButton.setOnClickListener(new OpenDaysSubViewListener(this));
        dayOfMonthButton.setOnClickListener(new OpenDaysOfMonthEditorListener(this));
        weekOfMonthButton.setOnClickListener(new OpenWeeksOfMonthEditorListener(this));
        weekOfYearButton.setOnClickListener(new OpenWeeksOfYearEditorListener(this));
        monthOfYearButton.setOnClickListener(new OpenMonthsOfYearEditorListener(this));
        periodsButton.setOnClickListener(new OpenPeriodsEditorListener(this));
        patternButton.setOnClickListener(new OpenPatternEditorListener(this));
        prealarmsList = (LinearListView)getView().findViewById(R.id.prealarms_linear_list);
        addPrealarmButton = (Button)getView().findViewById(R.id.add_prealarm);
        addPrealarmButton.setOnClickListener(new PreAlarmOffsetClickListener(this));
        testButton.setOnClickListener(new DebugWindowClickListener(this));
    }

    /**
     * Offers seven rows: a free pick, today, tomorrow and four weekday names.
     * DateAdjustClickListener applies the chosen row and receives the target calendar, the
     * callback and this same today instance.
     */
    public static void showDatePresetDialog(Context context, final Calendar calendar, final TimeCallback listener) {
        String dates[] = new String[7];
        final Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        String localizedWeekdays[] = context.getResources().getStringArray(R.array.Days);

        dates[0] = context.getString(R.string.Select_a_date);
        dates[1] = context.getString(R.string.Today);
        dates[2] = context.getString(R.string.Tomorrow);
        // (DAY_OF_WEEK + 7 + k - MONDAY) mod the array length picks a name, with k from 2 to 5;
        // for a seven-entry array starting at Monday this is the day k days ahead. E.g. on a
        // Monday, DAY_OF_WEEK 2 gives (2+7+2-2)%7 = 2, the third entry.
        dates[3] = localizedWeekdays[(today.get(Calendar.DAY_OF_WEEK) + 7 + 2 - Calendar.MONDAY) % localizedWeekdays.length];
        dates[4] = localizedWeekdays[(today.get(Calendar.DAY_OF_WEEK) + 7 + 3 - Calendar.MONDAY) % localizedWeekdays.length];
        dates[5] = localizedWeekdays[(today.get(Calendar.DAY_OF_WEEK) + 7 + 4 - Calendar.MONDAY) % localizedWeekdays.length];
        dates[6] = localizedWeekdays[(today.get(Calendar.DAY_OF_WEEK) + 7 + 5 - Calendar.MONDAY) % localizedWeekdays.length];

        AlertDialog.Builder adb= new AlertDialog.Builder(context);
        adb.setItems(dates, new DateAdjustClickListener(context, calendar, listener, today));
        adb.create().show();
    }

    /**
     * Opens a time picker at cal's current time with seconds hidden; CalendarTimeSetListener is
     * constructed with this editor, cal and the callback.
     */
    private void showTimePicker(Calendar cal, TimeCallback listener) {
        new TimePickerDialog(getContext(), new CalendarTimeSetListener(this, cal, listener),
                cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND),
                DateFormat.is24HourFormat(getContext())).setSecondsVisible(false).show();
    }

    /**
     * Starts DebugWindow with the edited date's id in the "_id" extra.
     */
    static void openDebugWindow(DateTimeEditor editor) {
        editor.getContext().startActivity(new Intent(editor.getContext(), DebugWindow.class).putExtra("_id", editor.dateModel.getId()));
    }

    /**
     * Local midnight of the day onShow last ran, the reference for every relative date label; it
     * stays 0 until the first onShow.
     */
    private long todayMillis;

    @Override
    public void onShow() {
        super.onShow();
        // Truncates the current time to 00:00:00.000 local time, so all labels drawn during this
        // showing are measured from the same midnight.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.set(Calendar.MILLISECOND, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.HOUR_OF_DAY, 0);
        todayMillis = now.getTimeInMillis();

        // These run after todayMillis is set, because updateDateButton and updateUntilViews format
        // dates relative to it.
        updateDateButton();
        updateTimeButton();
        // The pre-alarm cursor is queried anew on each showing, by this date's reminder id and its
        // own id.
        Cursor c = PreAlarm.queryByDateAndParent(getContext(), dateModel.getReminderId(), dateModel.getId());
        prealarmsList.setAdapter(new PreAlarmAdapter(getContext(), c, 0));

        updateEveryButton();
        updateIntervalUnits();
        updateRepeatCheckBox();
        updateUntilViews();
        updateTimesOfDay();
        updateDaysOfWeek();
        updateDaysOfMonth();
        updateWeeksOfMonth();
        updateWeeksOfYear();
        updateMonths();
        updateMonths();
        updatePeriods();
        updatePatterns();

        ((ScrollView)getView().findViewById(R.id.scroll)).scrollTo(0, 0);

        // One receiver listens for both actions. dismiss unregisters it, so each onShow needs a
        // matching dismiss, and a dismiss with no earlier onShow makes unregisterReceiver throw.
        getContext().registerReceiver(updateReceiver, new IntentFilter("com.zentelio.android.reminder.dates.UPDATE"));
        getContext().registerReceiver(updateReceiver, new IntentFilter("com.zentelio.android.reminder.prealarms.ACTION_UPDATE"));
    }

    /**
     * Rebinds the editor to another date and copies its time into dateCalendar. untilCalendar
     * changes only when the date has a repeat end; otherwise it keeps its earlier value, which at
     * first is the time of construction.
     */
    public void setReminder(ReminderDate date) {
        this.dateModel = date;
        dateCalendar.setTimeInMillis(dateModel.getTime());
        dateCalendar.set(Calendar.MILLISECOND, 0);
        if (dateModel.hasRepeatingEnd()) untilCalendar.setTimeInMillis(dateModel.getRepeatingEnd());
    }

    /**
     * Marks the parent reminder changed, stops listening for updates, then starts the
     * recalculation on a background task before the base class closes the view.
     */
    @Override
    public void dismiss() {

        long rid = dateModel.getReminderId();
        ContentValues values = new ContentValues();
        values.put("last_changed",System.currentTimeMillis());
        // Only the reminders row whose _id is the parent reminder id is touched, and last_changed
        // is its only column written.
        ReminderDb.update(getContext(), "reminders", values, "_id=" + rid);
        getContext().unregisterReceiver(updateReceiver);
        new RecalculateTask(this).execute();
        super.dismiss();
    }

    /**
     * Created during field initialization, so the same instance exists before onShow registers it
     * and when dismiss unregisters it.
     */
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

    /**
     * Shows the start date relative to todayMillis, then rechecks the warning.
     */
    public void updateDateButton() {
        dateButton.setText(ReminderUtils.formatRelativeDate(getActivity(), dateCalendar.getTimeInMillis(), todayMillis));
        updateWarning();
    }

    public void updateTimeButton() {
        timeButton.setText(DateFormat.getTimeFormat(getContext()).format(dateCalendar.getTime()));
        updateWarning();
    }

    /**
     * pickStartTime and pickUntilTime share showTimePicker; the calendar passed is the one the
     * picker starts from and the one CalendarTimeSetListener receives.
     */
    public void pickStartTime() {
        StartTimeListener callback = new StartTimeListener(DateTimeEditor.this);
        DateTimeEditor.this.showTimePicker(dateCalendar, callback);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void pickUntilTime() {
        UntilTimeListener listener = new UntilTimeListener(DateTimeEditor.this);
        DateTimeEditor.this.showTimePicker(untilCalendar, listener);
    }

    /**
     * Both date picks go through the preset list; the calendar passed, dateCalendar or
     * untilCalendar, is the one the preset handler receives.
     */
    public void pickStartDate() {
        StartDateListener listener = new StartDateListener(DateTimeEditor.this);
        DateTimeEditor.showDatePresetDialog(getContext(), dateCalendar, listener);
    }

    public void pickUntilDate() {
        UntilDateListener callback = new UntilDateListener(DateTimeEditor.this);
        DateTimeEditor.showDatePresetDialog(getContext(), untilCalendar, callback);
    }

    public void updateEveryButton() {
        everyButton.setText(String.valueOf(dateModel.getRepeatingEvery()));
        updateWarning();
    }

    /**
     * Labels the unit in singular or plural by the every count, then shows or hides each
     * constraint button. E.g. every 1 reads units_singular and every 2 reads units_plural.
     */
    public void updateIntervalUnits() {
        String repeatingIntervalUnits[] = getContext().getResources().getStringArray(dateModel.getRepeatingEvery() > 1 ? R.array.units_plural : R.array.units_singular);
        // With an empty label array nothing below runs, including the warning refresh.
        if (repeatingIntervalUnits.length > 0) {
            int index = (int) dateModel.getRepeatingUnit();
            // A stored unit outside the label array is reset to 0 in the model and saved
            // asynchronously, so the label and model agree.
            if (index < 0 || index >= repeatingIntervalUnits.length) {
                index = 0;
                dateModel.setRepeatingUnit(0);
                dateModel.refreshAsync();
            }
            intervalButton.setText(repeatingIntervalUnits[index]);

            // Every constraint button starts visible when constraints are on and hidden when they
            // are off; the switch below only hides more.
            boolean constrained = dateModel.isRepeatingConstrained();
            int timesVisibility  = constrained ? View.VISIBLE : View.GONE;
            int daysOfWeekVisibility  = constrained ? View.VISIBLE : View.GONE;
            int daysOfMonthVisibility  = constrained ? View.VISIBLE : View.GONE;
            int weeksOfMonthVisibility  = constrained ? View.VISIBLE : View.GONE;
            int monthsOfYearVisibility  = constrained ? View.VISIBLE : View.GONE;
            int periodsVisibility  = constrained ? View.VISIBLE : View.GONE;
            int patternsVisibility  = constrained ? View.VISIBLE : View.GONE;

            constraintsCheckBox.setChecked(constrained);

            if (constrained) {
                // the coarser the repeating unit, the more of the finer constraints are hidden
                switch ((int)dateModel.getRepeatingUnit()) {
                    // Cases fall through from default down to 2. Unit 2 hides times of day; unit 3
                    // also hides days of week and month; unit 4 also weeks; any unit above 4 also
                    // months. Units 0 and 1 keep everything visible.
                    case 0:
                    case 1:
                        break;
                    default:
                        monthsOfYearVisibility = View.GONE;
                    case 4:
                        weeksOfMonthVisibility = View.GONE;
                    case 3:
                        daysOfWeekVisibility = View.GONE;
                        daysOfMonthVisibility = View.GONE;
                    case 2:
                        timesVisibility = View.GONE;
                }
            }

            timesOfDayButton.setVisibility(timesVisibility);
            dayOfWeekButton.setVisibility(daysOfWeekVisibility);
            dayOfMonthButton.setVisibility(daysOfMonthVisibility);
            weekOfMonthButton.setVisibility(weeksOfMonthVisibility);
            weekOfYearButton.setVisibility(weeksOfMonthVisibility);
            monthOfYearButton.setVisibility(monthsOfYearVisibility);
            periodsButton.setVisibility(periodsVisibility);
            patternButton.setVisibility(patternsVisibility);
            updateWarning();
        }
    }

    /**
     * Shows the every count and unit only while repeating, and switches the checkbox label between
     * the Every and Repeat strings.
     */
    public void updateRepeatCheckBox() {
        boolean repeat = dateModel.isRepeating();
        repeatingCheckBox.setChecked(repeat);
        repeatingCheckBox.setText(repeat ? R.string.Every : R.string.Repeat);
        int repeatingVisibility = repeat ? View.VISIBLE : View.GONE;
        repeatingGroup.setVisibility(repeatingVisibility);
        everyButton.setVisibility(repeatingVisibility);
        intervalButton.setVisibility(repeatingVisibility);
        updateWarning();
    }

    /**
     * With a repeat end, the day and time buttons show it, the day relative to todayMillis;
     * without one both buttons are hidden and the checkbox is cleared.
     */
    public void updateUntilViews() {
        if (dateModel.hasRepeatingEnd()) {
            untilCheckBox.setChecked(true);
            untilCheckBox.setText(R.string.Until);
            untilDayButton.setVisibility(View.VISIBLE);
            untilTimeButton.setVisibility(View.VISIBLE);
            untilDayButton.setText(ReminderUtils.formatRelativeDate(getActivity(), dateModel.getRepeatingEnd(), todayMillis));
            untilTimeButton.setText(DateFormat.getTimeFormat(getContext()).format(dateModel.getRepeatingEnd()));
        }
        else {
            untilCheckBox.setChecked(false);
            untilCheckBox.setText(R.string.Until___);
            untilDayButton.setVisibility(View.GONE);
            untilTimeButton.setVisibility(View.GONE);
        }
        updateWarning();
    }


    /**
     * Builds one sentence listing each allowed span as "start to end" from fractional hours; with
     * no spans the button shows the all-times text on green.
     */
    public void updateTimesOfDay() {
        Vector<TimeRange> timeRanges = dateModel.getTimeSpans();
        boolean constrained = !timeRanges.isEmpty();

        String timesOfDayText = null;
        if (constrained) {
            timesOfDayText = "" + getContext().getString(R.string.Only_the_following_times_of_day_are_allowed) + " ";
            java.text.DateFormat format = DateFormat.getTimeFormat(getContext());
            // Only hour and minute are set on this calendar and only the time is formatted, so its
            // date part has no effect.
            Calendar calendar = Calendar.getInstance();
            for (int i=0; i < timeRanges.size(); i++) {
                double start = timeRanges.get(i).startHour;
                // Splits a fractional hour into hour and minute: 7.5 gives 7.5 - 0.5 = 7 hours and
                // round(60 * 0.5) = 30 minutes.
                int startHour = (int)Math.round(start-start%1);
                int startMin = (int)Math.round(60*(start%1));
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, startMin);
                timesOfDayText += format.format(calendar.getTime()) + " ";
                timesOfDayText += getContext().getString(R.string.to) + " ";
                double end = timeRanges.get(i).endHour;
                calendar.set(Calendar.HOUR_OF_DAY, (int)Math.round(end-end%1));
                calendar.set(Calendar.MINUTE, (int) Math.round(60 * (end % 1)));
                timesOfDayText += format.format(calendar.getTime()) + ", ";
            }
            // Drops the final ", " left by the loop; the loop has run at least once, since this
            // branch needs a non-empty list.
            timesOfDayText = timesOfDayText.substring(0, timesOfDayText.length()-2);
        }
        else {
            timesOfDayText = getContext().getString(R.string.Allowed_times_of_day_all);
        }

        timesOfDayButton.setText(timesOfDayText);
        timesOfDayButton.setBackgroundResource(constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green);
        updateWarning();
    }

    /**
     * Three states: every day false gives the invalid text on red, some false lists the allowed
     * day names on yellow, and all true shows the all-days text on green.
     */
    public void updateDaysOfWeek() {
        boolean constrained = ReminderUtils.containsFalse(dateModel.getDayOfWeek());
        boolean allFalse = !ReminderUtils.containsTrue(dateModel.getDayOfWeek());

        String daysOfWeekText = allFalse ? getContext().getString(R.string.Allowed_days_invalid) :
                (constrained ? getContext().getString(R.string.Allowed_days) + ": " + ReminderUtils.joinSelected(getContext().getResources().getStringArray(R.array.Days), dateModel.getDayOfWeek(), ", ")
                        : getContext().getString(R.string.Allowed_days_all));

        dayOfWeekButton.setText(daysOfWeekText);
        dayOfWeekButton.setBackgroundResource(allFalse ? R.drawable.bg_frame_fff_red : (constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green));
        updateWarning();
    }

    /**
     * The day-of-month, week and month buttons follow one rule: any false flag means constrained
     * and lists the allowed ranges on yellow; otherwise the all text is shown on green.
     */
    public void updateDaysOfMonth() {
        boolean constrained = ReminderUtils.containsFalse(dateModel.getDayOfMonth());

        String daysOfMonthText = (constrained ? getContext().getString(R.string.Allowed_days_of_month) + ": " + ReminderUtils.formatDayRanges(dateModel.getDayOfMonth(), ", ")
                                              : getContext().getString(R.string.Allowed_days_of_month_all));

        dayOfMonthButton.setText(daysOfMonthText);
        dayOfMonthButton.setBackgroundResource(constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green);
        updateWarning();
    }

    public void updateWeeksOfMonth() {
        boolean constrained = ReminderUtils.containsFalse(dateModel.getWeekOfMonth());

        String weeksOfMonthText = (constrained ? getContext().getString(R.string.Allowed_weeks_of_month) + ": " + ReminderUtils.formatDayRanges(dateModel.getWeekOfMonth(), ", ")
                : getContext().getString(R.string.Allowed_weeks_of_month_all));

        weekOfMonthButton.setText(weeksOfMonthText);
        weekOfMonthButton.setBackgroundResource(constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green);
        updateWarning();
    }

    public void updateWeeksOfYear() {
        boolean constrained = ReminderUtils.containsFalse(dateModel.getWeekOfYear());

        String weeksOfYearText = (constrained ? getContext().getString(R.string.Allowed_weeks_of_year) + ": " + ReminderUtils.formatDayRanges(dateModel.getWeekOfYear(), ", ")
                : getContext().getString(R.string.Allowed_weeks_of_year_all));

        weekOfYearButton.setText(weeksOfYearText);
        weekOfYearButton.setBackgroundResource(constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green);
        updateWarning();
    }

    public void updateMonths() {
        boolean constrained = ReminderUtils.containsFalse(dateModel.getMonthOfYear());

        String monthsOfYearText = (constrained ? getContext().getString(R.string.Allowed_months) + ": " + ReminderUtils.formatDayRanges(dateModel.getMonthOfYear(), ", ")
                : getContext().getString(R.string.Allowed_months_all));

        monthOfYearButton.setText(monthsOfYearText);
        monthOfYearButton.setBackgroundResource(constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green);
        updateWarning();
    }

    /**
     * Lists each restricted span on two lines, from and to, each with the date and time in the
     * device's formats.
     */
    public void updatePeriods() {
        boolean constrained = !dateModel.getDateSpans().isEmpty();

        String periodsText;
        if (constrained) {
            periodsText = getContext().getString(R.string.Restricted_periods) + "\n";
            Vector<TimeSpan> spans = dateModel.getDateSpans();
            java.text.DateFormat dformat = DateFormat.getDateFormat(getContext());
            java.text.DateFormat tformat = DateFormat.getTimeFormat(getContext());

            String splitter = "  " + getContext().getString(R.string.to) + "\n";

            for (int i=0; i < spans.size(); i++) {
                TimeSpan span = spans.get(i);
                Date fromDate = new Date(span.from);
                Date toDate = new Date(span.to);
                periodsText = periodsText + "-\t" + dformat.format(fromDate) + "  " + tformat.format(fromDate) + splitter;
                periodsText = periodsText + " \t" + dformat.format(toDate) + "  " + tformat.format(toDate) + "\n";
            }
            // trim drops the last newline so the button ends without a blank line.
            periodsText = periodsText.trim();
        }
        else {
            periodsText = getContext().getString(R.string.No_restricted_periods);
        }

        periodsButton.setText(periodsText);
        periodsButton.setBackgroundResource(constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green);
        updateWarning();
    }

    /**
     * Counts as constrained only when the pattern flag is on and the day list is non-empty.
     */
    public void updatePatterns() {
        boolean constrained = dateModel.isUsePattern() && !dateModel.getPatternDays().isEmpty();

        String patternText;
        if (constrained) {
            patternText = getContext().getString(R.string.Apply_Pattern_) + " ";
            Vector<Integer> pattern = dateModel.getPatternDays();
            for (int i=0; i < pattern.size(); i++) {
                // Entries alternate: even positions print bare and odd positions in parentheses,
                // so [3, 1, 2] reads "3 (1) 2".
                if (i%2 == 0)
                    patternText = patternText + pattern.get(i) + " ";
                else
                    patternText = patternText + "(" + pattern.get(i) + ") ";
            }
            patternText = patternText.trim();
        }
        else {
            patternText = getContext().getString(R.string.Apply_no_pattern);
        }

        patternButton.setText(patternText);
        patternButton.setBackgroundResource(constrained ? R.drawable.bg_frame_light_yellow : R.drawable.bg_frame_light_green);
        updateWarning();
    }
}
