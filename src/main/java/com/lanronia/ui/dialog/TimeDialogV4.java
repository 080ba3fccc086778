/*
 * Shows a modal date-and-time dialog with wheels for year, month, day, hour and minute, plus an
 * AM/PM wheel in 12-hour mode, and reports the choice as 24-hour values through DoneListener. The
 * constructor fills the wheels from a five-element array {year, month, day, hour, minute}, or from
 * the current time when the array is null, and then positions the wheels. Year and month
 * selections go through updateDaysForYear and updateDaysForMonth. Those methods keep the day list
 * matched to the month length and share yearIndex, monthIndex and dayIndex with
 * setPickerPositions. The done button reads every wheel, converts the hour back to 24-hour time,
 * calls the listener and hides the dialog.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeDialogV4 extends BaseEventDialog {
    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.btn_cancel)
    TextView btnCancelTv;
    @BindView(R2.id.btn_done)
    TextView btnDoneTv;
    @BindView(R2.id.year)
    WheelPicker yearWheelPicker;
    @BindView(R2.id.month)
    WheelPicker monthWheelPicker;
    @BindView(R2.id.day)
    WheelPicker dayWheelPicker;
    @BindView(R2.id.am_picker)
    WheelPicker amPicker;
    @BindView(R2.id.hour)
    WheelPicker hourWheelPicker;
    @BindView(R2.id.minute)
    WheelPicker minuteWheelPicker;

    /**
     * Receives the chosen values; hide clears it, so nothing is reported after the dialog closes.
     */
    private DoneListener doneListener;

    /**
     * Set once in the constructor; decides which hour list fills the hour wheel and whether the
     * AM/PM wheel is read.
     */
    private boolean is24Hour;

    /**
     * These are fixed value tables, and each list is an Arrays.asList view over its array, so
     * picker positions map to values by index; for example, position 0 of the 12-hour list is hour
     * 1.
     */
    private static final Integer[] DAYS_29_ARRAY;
    private static final Integer[] DAYS_28_ARRAY;
    private static final Integer[] DAYS_30_ARRAY;
    private static final Integer[] DAYS_31_ARRAY;

    private static final List<Integer> DAYS_29_LIST;
    private static final List<Integer> DAYS_28_LIST;
    private static final List<Integer> DAYS_30_LIST;
    private static final List<Integer> DAYS_31_LIST;
    private static final Integer[] MONTHS_ARRAY;
    private static final List<Integer> MONTHS_LIST;
    private static final Integer[] HOURS_24_ARRAY;
    private static final Integer[] HOURS_12_ARRAY;
    private static final List<Integer> HOURS_24_LIST;
    private static final List<Integer> HOURS_12_LIST;
    private static final Integer[] MINUTES_ARRAY;
    private static final List<Integer> MINUTES_LIST;

    // Months with 31 days
    private static final Integer[] LONG_MONTHS_ARRAY;
    /**
     * Used as a membership test: a non-February month found here gets 31 days, and any other gets
     * 30.
     */
    private static final List<Integer> LONG_MONTHS_LIST;

    static {
        DAYS_29_ARRAY = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
        DAYS_28_ARRAY = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28};
        DAYS_30_ARRAY = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
        DAYS_31_ARRAY = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
        DAYS_29_LIST = Arrays.asList(DAYS_29_ARRAY);
        DAYS_28_LIST = Arrays.asList(DAYS_28_ARRAY);
        DAYS_30_LIST = Arrays.asList(DAYS_30_ARRAY);
        DAYS_31_LIST = Arrays.asList(DAYS_31_ARRAY);
        MONTHS_ARRAY = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        MONTHS_LIST = Arrays.asList(MONTHS_ARRAY);
        HOURS_24_ARRAY = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
        HOURS_12_ARRAY = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        HOURS_24_LIST = Arrays.asList(HOURS_24_ARRAY);
        HOURS_12_LIST = Arrays.asList(HOURS_12_ARRAY);
        MINUTES_ARRAY = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
                41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59};
        MINUTES_LIST = Arrays.asList(MINUTES_ARRAY);
        LONG_MONTHS_ARRAY = new Integer[]{1, 3, 5, 7, 8, 10, 12};
        LONG_MONTHS_LIST = Arrays.asList(LONG_MONTHS_ARRAY);
    }

    /**
     * Selectable years, filled once by the constructor.
     */
    private List<Integer> years = new ArrayList<>();
    /**
     * Working day list for the current month; populateDays and the update methods clear and refill
     * it in place instead of replacing it.
     */
    private List<Integer> days = new ArrayList<>();

    /**
     * Last known wheel positions, seeded by setPickerPositions and kept current by the callbacks;
     * the update methods read the old position from these before storing the new one.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    private TimeDialogV4(Context context, String title, int[] time, DoneListener doneListener) {
        super(context);
        ignoreBackPressed();
        changeDialogOutside(false);
        // The views are used as soon as super(context) returns, so the binding has to be complete
        // by then.
        titleTv.setText(title);
        this.doneListener = doneListener;
        this.is24Hour = TimeFormatM.getInstance().refreshHourClock(false);

        // Year and month changes can change the number of days, so they resize the day list; a day
        // change only records the position.
        this.yearWheelPicker.setOnItemSelectedListener((picker, data, position) -> onYearPicked(picker, data, position));
        this.monthWheelPicker.setOnItemSelectedListener((picker, data, position) -> onMonthPicked(picker, data, position));
        this.dayWheelPicker.setOnItemSelectedListener((picker, data, position) -> onDayPicked(picker, data, position));

        // Month names come from a resource array, but a selection is mapped through MONTHS_LIST by
        // position, so the array has to be in calendar order starting with January.
        ArrayList months = new ArrayList(Arrays.asList(ResUtil.getStringArray(R.array.months)));
        int[] now = this.toDateParts(System.currentTimeMillis());
        // A null time means the current moment; a non-null array is changed in place by the year
        // clamp below.
        if (time == null) {
            time = now;
        }

        // Years before 2000 are raised to 2000 because the year wheel starts there; for example,
        // 1995 becomes 2000.
        time[0] = Math.max(2000, time[0]);
        int baseYear = 2000;
        // Years from 2000 up to ten years past the later of the given and the current year
        int addYears = Math.max(time[0], now[0]) - baseYear + 10;

        // The bound is inclusive, so the list holds addYears + 1 entries: with a given year of
        // 2024 and a current year of 2025, addYears is 2025 - 2000 + 10 = 35 and the wheel lists
        // 2000 through 2035.
        for(int i = 0; i <= addYears; ++i) {
            this.years.add(baseYear + i);
        }

        this.yearWheelPicker.setData(this.years);
        this.monthWheelPicker.setData(months);
        // The day list has to exist before setPickerPositions looks up the day in it.
        this.populateDays(time[0], time[1]);
        if (this.is24Hour) {
            this.hourWheelPicker.setData(HOURS_24_LIST);
        } else {
            this.hourWheelPicker.setData(HOURS_12_LIST);
        }

        this.minuteWheelPicker.setData(MINUTES_LIST);
        // Runs last, once every wheel has data; it also seeds yearIndex, monthIndex and dayIndex
        // for the callbacks.
        this.setPickerPositions(time);
    }

    // Rebuilds the day list when the new month has a different length, keeping the selected day where possible
    private void updateDaysForMonth(int newMonthIndex) {
        int oldMonth = MONTHS_LIST.get(this.monthIndex);
        int newMonth = MONTHS_LIST.get(newMonthIndex);
        int selectedYear = this.years.get(this.yearIndex);
        boolean isLeapYear = isLeapYear(selectedYear);
        boolean isMonthChanged = false;
        boolean isNewMonthFeb = newMonth == 2;
        // Clamps the stored day position to the current list, so a position past the end falls
        // back to the last day.
        int currentSelectedDayIndex = Math.min(this.dayIndex, this.days.size() - 1);
        int selectedDay = this.days.get(currentSelectedDayIndex);
        // There are three cases: moving into February gives 28 or 29 days depending on the
        // selected year; leaving February gives 31 or 30; otherwise the list changes only when the
        // long/short class differs, so January to March leaves it untouched.
        if (isNewMonthFeb) {
            this.days.clear();
            if (isLeapYear) {
                this.days.addAll(DAYS_29_LIST);
            } else {
                this.days.addAll(DAYS_28_LIST);
            }

            isMonthChanged = true;
        } else if (oldMonth == 2) {
            this.days.clear();
            if (LONG_MONTHS_LIST.contains(newMonth)) {
                this.days.addAll(DAYS_31_LIST);
            } else {
                this.days.addAll(DAYS_30_LIST);
            }

            isMonthChanged = true;
        } else {
            boolean isOldMonthLong = LONG_MONTHS_LIST.contains(oldMonth);
            boolean isNewMonthLong = LONG_MONTHS_LIST.contains(newMonth);
            if (isOldMonthLong != isNewMonthLong) {
                this.days.clear();
                if (isNewMonthLong) {
                    this.days.addAll(DAYS_31_LIST);
                } else {
                    this.days.addAll(DAYS_30_LIST);
                }

                isMonthChanged = true;
            }
        }

        // A day that no longer exists snaps to the new last day: 31 January moved to February 2023
        // becomes day 28 at index 27.
        if (isMonthChanged) {
            if (!this.days.contains(selectedDay)) {
                selectedDay = this.days.get(this.days.size() - 1);
            }

            this.dayIndex = this.days.indexOf(selectedDay);
            this.dayWheelPicker.setSelectedItemPosition(this.dayIndex);
        }

        // Stored only after the comparison, because the old month is read from monthIndex above.
        this.monthIndex = newMonthIndex;
    }

    // Switches February between 28 and 29 days when the leap-year state changes
    private void updateDaysForYear(int newYearIndex) {
        int oldYear = this.years.get(this.yearIndex);
        int newYear = this.years.get(newYearIndex);
        boolean isOldYearLeap = isLeapYear(oldYear);
        boolean isNewYearLeap = isLeapYear(newYear);
        // Only February depends on the year, and only a change in leap status matters: going from
        // 2024 to 2023 with 29 February selected leaves 28 days and selects day 28.
        if (isOldYearLeap != isNewYearLeap) {
            int currentMonth = MONTHS_LIST.get(this.monthIndex);
            if (currentMonth == 2) {
                int currentSelectedDayIndex = Math.min(this.dayIndex, this.days.size() - 1);
                int selectedDay = this.days.get(currentSelectedDayIndex);
                this.days.clear();
                if (isNewYearLeap) {
                    this.days.addAll(DAYS_29_LIST);
                } else {
                    this.days.addAll(DAYS_28_LIST);
                }

                if (!this.days.contains(selectedDay)) {
                    selectedDay = this.days.get(this.days.size() - 1);
                }

                int monthSelectedIndex = this.days.indexOf(selectedDay);
                this.dayWheelPicker.setSelectedItemPosition(monthSelectedIndex);
            }
        }

        // Stored last because oldYear is read from the previous yearIndex.
        this.yearIndex = newYearIndex;
    }

    /**
     * The only way to create the dialog, since the constructor is private.
     */
    public static TimeDialogV4 newInstance(Context context, String title, int[] time, DoneListener doneListener) {
        return new TimeDialogV4(context, title, time, doneListener);
    }

    /**
     * Splits a millisecond timestamp in the default time zone into {year, month 1-12, day, hour
     * 0-23, minute}; Calendar months start at zero, hence the + 1.
     */
    private int[] toDateParts(long timestampMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampMs);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    public static void sendHideEvent(String tag) {
        DialogHideEvent.sendDialogHideEvent(tag);
    }

    /**
     * Gregorian rule, where && binds tighter than ||: 2024 and 2000 are leap years, but 2100 is
     * not.
     */
    private static boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    private void onYearPicked(WheelPicker picker, Object data, int position) {
        this.updateDaysForYear(position);
    }

    private void onMonthPicked(WheelPicker picker, Object data, int position) {
        this.updateDaysForMonth(position);
    }

    /**
     * Only the position is kept; the day value itself is read from the wheel when done is pressed.
     */
    private void onDayPicked(WheelPicker picker, Object data, int position) {
        this.dayIndex = position;
    }

    private void setPickerPositions(int[] time) {
        int year = time[0];
        int month = time[1];
        int day = time[2];
        int hour = time[3];
        int minute = time[4];
        int pickerIndex;
        // Maps a 24-hour value onto the 12-hour wheel: 0 becomes 12 AM, 12 stays 12 at PM position
        // 1, and 15 becomes 3 PM.
        if (!this.is24Hour) {
            int amPosition = 0;
            if (hour >= 12) {
                amPosition = 1;
            }

            if (amPosition == 1 && hour > 12) {
                hour -= 12;
            } else if (hour == 0) {
                hour = 12;
            }

            pickerIndex = HOURS_12_LIST.indexOf(hour);
            this.hourWheelPicker.setSelectedItemPosition(pickerIndex);
            this.amPicker.setSelectedItemPosition(amPosition);
        } else {
            pickerIndex = HOURS_24_LIST.indexOf(hour);
            this.hourWheelPicker.setSelectedItemPosition(pickerIndex);
        }

        // indexOf gives -1 for a value not in the list, so each time part has to be in range; the
        // year is, because of the constructor's clamp and the year list's upper bound.
        pickerIndex = this.years.indexOf(year);
        this.yearWheelPicker.setSelectedItemPosition(pickerIndex);
        this.yearIndex = pickerIndex;
        pickerIndex = MONTHS_LIST.indexOf(month);
        this.monthWheelPicker.setSelectedItemPosition(pickerIndex);
        this.monthIndex = pickerIndex;
        pickerIndex = this.days.indexOf(day);
        this.dayWheelPicker.setSelectedItemPosition(pickerIndex);
        this.dayIndex = pickerIndex;
        pickerIndex = MINUTES_LIST.indexOf(minute);
        this.minuteWheelPicker.setSelectedItemPosition(pickerIndex);
    }

    /**
     * Refills the day list for a year and a month (1-12) and hands it to the day wheel; only the
     * constructor calls it, and later changes go through the update methods.
     */
    private void populateDays(int year, int month) {
        this.days.clear();
        boolean isLeapYear = isLeapYear(year);
        boolean isFeb = month == 2;
        if (isFeb) {
            if (isLeapYear) {
                this.days.addAll(DAYS_29_LIST);
            } else {
                this.days.addAll(DAYS_28_LIST);
            }
        } else if (LONG_MONTHS_LIST.contains(month)) {
            this.days.addAll(DAYS_31_LIST);
        } else {
            this.days.addAll(DAYS_30_LIST);
        }

        this.dayWheelPicker.setData(this.days);
    }

    @Override
    protected int getLayout() {
        // Reads the clock mode again to choose between the 24-hour layout and the 12-hour layout
        // with its AM/PM wheel.
        return TimeFormatM.getInstance().refreshHourClock(false) ? R.layout.compoent_dialog_time_v4_layout : R.layout.compoent_dialog_time_v4_layout_4_12;
    }

    @Override
    protected int getWidth() {
        // Multiplies before dividing to keep integer precision: a 1080-pixel screen gives 1080 *
        // 335 / 375 = 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        // Dropping the listener first means no selection is delivered once the dialog is hidden.
        this.doneListener = null;
        super.hide();
    }

    @OnClick({R2.id.btn_cancel})
    public void onClickBtnCancel() {
        // Taps that ClickUtil flags as rapid repeats are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        hide();
        context = null;
    }

    @OnClick({R2.id.btn_done})
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        // Reads the live wheel positions rather than the stored indexes.
        int year = years.get(yearWheelPicker.getCurrentItemPosition());
        int month = MONTHS_LIST.get(monthWheelPicker.getCurrentItemPosition());
        int dayIndex = dayWheelPicker.getCurrentItemPosition();
        // Clamped as in updateDaysForMonth, so a position left past a shortened list yields its
        // last day.
        int day = days.get(Math.min(dayIndex, days.size() - 1));

        int hour;
        if (this.is24Hour) {
            hour = HOURS_24_LIST.get(hourWheelPicker.getCurrentItemPosition());
        } else {
            hour = HOURS_12_LIST.get(this.hourWheelPicker.getCurrentItemPosition());
            boolean isPM = this.amPicker.getCurrentItemPosition() == 1;
            // Convert 12-hour value back to 24-hour
            if (hour == 12) {
                // 12 AM maps to 0 and 12 PM stays 12; any other PM hour adds 12, so 3 PM gives 15.
                hour = isPM ? 12 : 0;
            } else if (isPM) {
                hour += 12;
            }
        }

        int minute = MINUTES_LIST.get(minuteWheelPicker.getCurrentItemPosition());
        // The listener is called before hide, because hide clears it.
        if (doneListener != null) {
            doneListener.chooseTime(year, month, day, hour, minute);
        }
        hide();
        context = null;
    }

    /**
     * Receives month as 1-12 and hour as 0-23 in either clock mode.
     */
    public interface DoneListener {
        void chooseTime(int year, int month, int day, int hour, int minute);
    }
}
