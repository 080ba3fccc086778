/*
 * Shows a three-wheel date picker limited to the span from 100 years before today up to today, and
 * hands the chosen year, month and day to a DoneListener. The constructor builds the year list,
 * fills the month and day wheels and selects the starting date. After that, the wheel listeners
 * route each change through onLeftScrolled, onCenterScrolled or onRightScrolled. These clamp the
 * selection to that span and then call onMonthChanged or onYearChanged to rebuild the day list.
 * Those two compare the old yearIndex or monthIndex with the new position and store the new index
 * only at their end. The done button reads the wheels directly.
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
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器弹窗
 */
public class TimeDialogV6 extends BaseEventDialog {
    /**
     * Years on the right wheel, oldest first, from the current year minus 100 up to the current
     * year, so 101 entries; a year wheel position is an index into this list.
     */
    private final List<Integer> yearList = new ArrayList<>();
    /**
     * Labels on the day wheel, always replaced together with dayValues so that position i in both
     * lists refers to the same day.
     */
    private final List<String> dayLabels = new ArrayList<>();
    /**
     * Day numbers 1..N for the month shown; a day wheel position is turned into a day through this
     * list, and indexOf turns a day back into a position.
     */
    private final List<Integer> dayValues = new ArrayList<>();
    /**
     * Last known positions of the year, month and day wheels; the change handlers compare against
     * these to decide whether the day list has to be rebuilt.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;
    /**
     * Cleared in hide(), so a dismissed dialog does not report a choice through it.
     */
    private DoneListener doneListener;

    /**
     * Day numbers for each month length (29, 28, 30 and 31 entries), copied into dayValues
     * whenever the day list is rebuilt.
     */
    private static final List<Integer> leapFebDays = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29);
    private static final List<Integer> febDays = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28);
    private static final List<Integer> smallMonthDays = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30);
    private static final List<Integer> bigMonthDays = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31);
    /**
     * Display labels matching the four numeric day lists above, loaded from string array resources
     * once, when the class is initialised; the resource lookup must work at that point, and each
     * array is expected to match its numeric list in length.
     */
    private static final List<String> leapFebLabels = Arrays.asList(ResUtil.getStringArray(R.array.leap_2_month_day));
    private static final List<String> febLabels = Arrays.asList(ResUtil.getStringArray(R.array.normal_2_month_day));
    private static final List<String> smallMonthLabels = Arrays.asList(ResUtil.getStringArray(R.array.other_small_month_day));
    private static final List<String> bigMonthLabels = Arrays.asList(ResUtil.getStringArray(R.array.other_big_month_day));
    /**
     * Month numbers 1..12, so month wheel position p stands for month p + 1.
     */
    private static final Integer[] monthNumbers = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final List<Integer> monthNumberList = Arrays.asList(monthNumbers);
    /**
     * Months with 31 days; every other month except February gets the 30-day list.
     */
    private static final Integer[] bigMonthNumbers = new Integer[]{1, 3, 5, 7, 8, 10, 12};
    private static final List<Integer> bigMonthNumberList = Arrays.asList(bigMonthNumbers);
    /**
     * When true, the done button will not report a choice without a network connection.
     */
    private boolean needNetwork;

    public interface DoneListener {

        /**
         * Receives the chosen year, month (1-12) and day of month.
         */
        void chooseTime(int year, int month, int day);

    }

    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.left_picker)
    WheelPicker leftPicker;
    @BindView(R2.id.center_picker)
    WheelPicker centerPicker;
    @BindView(R2.id.right_picker)
    WheelPicker rightPicker;


    /**
     * ymd, when given, is {year, month 1-12, day}; when null, today's date is used. titleTv and
     * the pickers are used right after super(context), so they must already be bound by then.
     */
    private TimeDialogV6(Context context, String title, int[] ymd, DoneListener doneListener, boolean needNetwork) {
        super(context);
        this.ignoreBackPressed();
        this.changeDialogOutside(false);
        titleTv.setText(title);
        this.doneListener = doneListener;
        this.needNetwork = needNetwork;
        leftPicker.setOnItemSelectedListener((wp, data, pos) -> onLeftPicked(wp, data, pos));
        rightPicker.setOnItemSelectedListener((wp, data, pos) -> onRightPicked(wp, data, pos));
        centerPicker.setOnItemSelectedListener((wp, data, pos) -> onCenterPicked(wp, data, pos));

        List<String> monthLabels = new ArrayList<>(Arrays.asList(ResUtil.getStringArray(R.array.months)));
        int[] localYmd = getCurrentDateParts(System.currentTimeMillis());
        // A non-null ymd is the caller's own array, and the clamping below writes into it.
        ymd = ymd == null ? localYmd : ymd;
        // Earliest selectable year: with a current year Y, the wheel runs from Y-100 to Y, and a
        // requested year below Y-100 becomes Y-100.
        int start = localYmd[0] - 100;
        // Clamping the starting year into [start, current year] lets yearList.indexOf in
        // applySelection find it.
        ymd[0] = Math.min(localYmd[0], ymd[0]);
        ymd[0] = Math.max(start, ymd[0]);
        for (int d = start; d <= localYmd[0]; d++) {
            yearList.add(d);
        }
        // isSingleWheel() returns false, so month labels go on the left wheel and days on the
        // center wheel; the true branches would swap those two roles.
        if (isSingleWheel()) {
            centerPicker.setData(monthLabels);
        } else {
            leftPicker.setData(monthLabels);
        }
        rightPicker.setData(yearList);
        // The day list must be built for the starting year and month before applySelection looks
        // the day up in dayValues.
        refreshDayList(ymd[0], ymd[1]);
        applySelection(ymd);
    }

    /**
     * Rebuilds the day list only when the new month needs a different length than the month in
     * monthIndex. That happens when the new month is February (length taken from the year in
     * yearIndex), when the old month was February, or when the switch crosses between 31- and
     * 30-day months. The same day number is kept if it exists, otherwise the last day. Example:
     * day 31 chosen and the month moves from 1 to 4; the 30-day list lacks 31, so day 30 at index
     * 29 is selected.
     */
    private void onMonthChanged(int pos) {
        int lastMonth = monthNumberList.get(monthIndex);
        // Despite its name, this holds the newly selected month number.
        int day = monthNumberList.get(pos);
        boolean createNew = false;
        boolean isLeap = isLeapYear(yearList.get(yearIndex));
        boolean isFeb = day == 2;
        // Guards against a dayIndex that lies past the end of the current list.
        int newIndex = Math.min(dayIndex, dayLabels.size() - 1);
        int lastDay = dayValues.get(newIndex);
        if (isFeb) {
            dayLabels.clear();
            dayValues.clear();
            if (isLeap) {
                dayLabels.addAll(leapFebLabels);
                dayValues.addAll(leapFebDays);
            } else {
                dayLabels.addAll(febLabels);
                dayValues.addAll(febDays);
            }
            createNew = true;
        } else if (lastMonth == 2) {
            dayLabels.clear();
            dayValues.clear();
            if (bigMonthNumberList.contains(day)) {
                dayLabels.addAll(bigMonthLabels);
                dayValues.addAll(bigMonthDays);
            } else {
                dayLabels.addAll(smallMonthLabels);
                dayValues.addAll(smallMonthDays);
            }
            createNew = true;
        } else {
            boolean lastBig = bigMonthNumberList.contains(lastMonth);
            boolean currentBig = bigMonthNumberList.contains(day);
            if (lastBig != currentBig) {
                dayLabels.clear();
                dayValues.clear();
                if (currentBig) {
                    dayLabels.addAll(bigMonthLabels);
                    dayValues.addAll(bigMonthDays);
                } else {
                    dayLabels.addAll(smallMonthLabels);
                    dayValues.addAll(smallMonthDays);
                }
                createNew = true;
            }
        }
        if (createNew) {
            // Keep the previously chosen day if the new month has it, else fall back to the
            // month's last day.
            if (!dayValues.contains(lastDay)) {
                lastDay = dayValues.get(dayValues.size() - 1);
            }
            newIndex = dayValues.indexOf(lastDay);
            dayIndex = newIndex;
            if (isSingleWheel()) {
                leftPicker.setData(dayLabels);
                leftPicker.setSelectedItemPosition(newIndex);
            } else {
                centerPicker.setData(dayLabels);
                centerPicker.setSelectedItemPosition(newIndex);
            }
        }
        // Recorded last, because the checks above need the previous month.
        monthIndex = pos;
    }

    /**
     * Only February depends on the year, so the day list is rebuilt only when the month is
     * February and the old and new years differ in leap status. Example: February 29 chosen and
     * the year moves from a leap year to a common one; the 28-day list lacks 29, so day 28 at
     * index 27 is selected.
     */
    private void onYearChanged(int pos) {
        boolean isOldLeap = isLeapYear(yearList.get(yearIndex));
        boolean isLeap = isLeapYear(yearList.get(pos));
        if (isOldLeap != isLeap) {
            int day = monthNumberList.get(monthIndex);
            if (day == 2) {
                int newIndex = Math.min(dayIndex, dayLabels.size() - 1);
                int lastDay = dayValues.get(newIndex);
                dayLabels.clear();
                dayValues.clear();
                if (isLeap) {
                    dayLabels.addAll(leapFebLabels);
                    dayValues.addAll(leapFebDays);
                } else {
                    dayLabels.addAll(febLabels);
                    dayValues.addAll(febDays);
                }
                if (!dayValues.contains(lastDay)) {
                    lastDay = dayValues.get(dayLabels.size() - 1);
                }
                newIndex = dayValues.indexOf(lastDay);
                if (isSingleWheel()) {
                    leftPicker.setData(dayLabels);
                    leftPicker.setSelectedItemPosition(newIndex);
                } else {
                    centerPicker.setData(dayLabels);
                    centerPicker.setSelectedItemPosition(newIndex);
                }
            }
        }
        // Stored only after the leap comparison, which needs the old year.
        yearIndex = pos;
    }

    public static TimeDialogV6 create(Context context, String title, int[] ymd, DoneListener doneListener, boolean needNetwork) {
        return new TimeDialogV6(context, title, ymd, doneListener, needNetwork);
    }

    /**
     * Splits a millisecond timestamp into {year, month 1-12, day of month} in the default time
     * zone; Calendar months start at 0, hence the + 1.
     */
    private int[] getCurrentDateParts(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Gregorian rule: years divisible by 4 are leap unless divisible by 100, but those divisible
     * by 400 are leap again, so 1900 is common and 2000 is leap.
     */
    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * The wheel listeners forward only the position; the wheel and item data are not used.
     */
    private void onLeftPicked(WheelPicker wp, Object data, int pos) {
        onLeftScrolled(pos);
    }

    private void onRightPicked(WheelPicker wp, Object data, int pos) {
        onRightScrolled(pos);
    }

    private void onCenterPicked(WheelPicker wp, Object data, int pos) {
        onCenterScrolled(pos);
    }

    /**
     * Moves the three wheels to the given date and stores the matching indices; the day lookup
     * relies on refreshDayList having filled dayValues for the same month.
     */
    private void applySelection(int[] ymd) {
        int year = ymd[0];
        int month = ymd[1];
        int day = ymd[2];
        int yIdx = yearList.indexOf(year);
        rightPicker.setSelectedItemPosition(yIdx);
        yearIndex = yIdx;
        int mIdx = monthNumberList.indexOf(month);
        monthIndex = mIdx;
        int dIdx = dayValues.indexOf(day);
        dayIndex = dIdx;
        if (isSingleWheel()) {
            leftPicker.setSelectedItemPosition(dIdx);
            centerPicker.setSelectedItemPosition(mIdx);
        } else {
            leftPicker.setSelectedItemPosition(mIdx);
            centerPicker.setSelectedItemPosition(dIdx);
        }
    }

    /**
     * Runs when the day wheel settles, reading all three wheels. In the current year, a month at
     * or after today's month is moved to today's month, and a later day is lowered to today's. In
     * the earliest year, a month at or before today's month is moved to today's month, and an
     * earlier day is raised to today's. Example: current year, current month 5 and day 10, wheels
     * on month 5 day 20; the month stays at index 4 and the day snaps to index 9.
     */
    private void onCenterScrolled(int pos) {
        int maxIndex = pos;
        int[] max = getCurrentDateParts(System.currentTimeMillis());
        int year = yearList.get(rightPicker.getCurrentItemPosition());
        int month = monthNumberList.get(leftPicker.getCurrentItemPosition());
        int day = dayValues.get(centerPicker.getCurrentItemPosition());
        if (LogInfra.openLog()) LogInfra.Log.e("SingleTap", Integer.toString(year + month + day));
        if (year == max[0]) {
            if (month >= max[1]) {
                maxIndex = max[1] - 1;
                leftPicker.setSelectedItemPosition(maxIndex);
                if (day > max[2]) {
                    // pos is replaced so that the dayIndex stored below matches the snapped day
                    // position.
                    pos = max[2] - 1;
                    centerPicker.setSelectedItemPosition(max[2] - 1);
                }
            }
        } else if (year == max[0] - 100) {
            if (month <= max[1]) {
                maxIndex = max[1] - 1;
                leftPicker.setSelectedItemPosition(maxIndex);
                if (day < max[2]) {
                    pos = max[2] - 1;
                    centerPicker.setSelectedItemPosition(max[2] - 1);
                }
            }
        }
        // With months on the left and days in the center, only dayIndex needs updating here.
        if (isSingleWheel()) {
            onMonthChanged(pos);
        } else {
            dayIndex = pos;
        }
    }

    /**
     * Runs when the month wheel settles, with pos as the month index. It applies the same bounds
     * as onCenterScrolled, but tests pos and dayIndex instead of reading the wheels. maxIndex ends
     * as the month index actually kept and goes to onMonthChanged so the day list fits that month.
     * Example: current year, current month 5, wheel moved to month 8 (pos 7); maxIndex becomes 4
     * and the list is rebuilt for month 5.
     */
    private void onLeftScrolled(int pos) {
        int maxIndex = pos;
        int[] max = getCurrentDateParts(System.currentTimeMillis());
        int year = yearList.get(rightPicker.getCurrentItemPosition());
        if (year == max[0]) {
            if (pos >= max[1] - 1) {
                maxIndex = max[1] - 1;
                leftPicker.setSelectedItemPosition(maxIndex);
                if (dayIndex > max[2] - 1) {
                    dayIndex = max[2] - 1;
                    centerPicker.setSelectedItemPosition(max[2] - 1);
                }
            }
        } else if (year == max[0] - 100) {
            if (pos <= max[1] - 1) {
                maxIndex = max[1] - 1;
                leftPicker.setSelectedItemPosition(maxIndex);
                if (dayIndex < max[2] - 1) {
                    dayIndex = max[2] - 1;
                    centerPicker.setSelectedItemPosition(max[2] - 1);
                }
            }
        }
        if (isSingleWheel()) {
            dayIndex = maxIndex;
        } else {
            onMonthChanged(maxIndex);
        }
        if (LogInfra.openLog())
            LogInfra.Log.e(TAG, "posIT:" + maxIndex + "last:" + dayIndex);
    }

    /**
     * Runs when the year wheel settles. If the new year is the current or the earliest one and the
     * month lies past today's bound, onMonthChanged first fits the day list to today's month, then
     * the month wheel is moved and the day clamped to today's. onMonthChanged still judges leap
     * years by the old yearIndex, so onYearChanged runs last to rebuild February for the new year
     * and record yearIndex.
     */
    private void onRightScrolled(int pos) {
        int maxIndex = pos;
        int[] max = getCurrentDateParts(System.currentTimeMillis());
        int year = yearList.get(rightPicker.getCurrentItemPosition());
        int month = monthNumberList.get(leftPicker.getCurrentItemPosition());
        int day = dayValues.get(centerPicker.getCurrentItemPosition());
        if (LogInfra.openLog()) LogInfra.Log.e("SingleTap", Integer.toString(year + month + day));
        if (year == max[0]) {
            if (month >= max[1]) {
                maxIndex = max[1] - 1;
                onMonthChanged(maxIndex);
                leftPicker.setSelectedItemPosition(maxIndex);
                if (day > max[2]) {
                    dayIndex = max[2] - 1;
                    centerPicker.setSelectedItemPosition(max[2] - 1);
                }
            }
        } else if (year == max[0] - 100) {
            if (month <= max[1]) {
                maxIndex = max[1] - 1;
                onMonthChanged(maxIndex);
                leftPicker.setSelectedItemPosition(maxIndex);
                if (day < max[2]) {
                    dayIndex = max[2] - 1;
                    centerPicker.setSelectedItemPosition(max[2] - 1);
                }
            }
        }
        onYearChanged(pos);
    }

    /**
     * Fills dayLabels and dayValues for the given year and month and hands the labels to the day
     * wheel without choosing a position; month 2 of a leap year gets 29 days, month 11 gets 30.
     */
    private void refreshDayList(int year, int month) {
        dayLabels.clear();
        dayValues.clear();
        boolean isLeap = isLeapYear(year);
        boolean isFeb = month == 2;
        if (isFeb) {
            if (isLeap) {
                dayLabels.addAll(leapFebLabels);
                dayValues.addAll(leapFebDays);
            } else {
                dayLabels.addAll(febLabels);
                dayValues.addAll(febDays);
            }
        } else {
            if (bigMonthNumberList.contains(month)) {
                dayLabels.addAll(bigMonthLabels);
                dayValues.addAll(bigMonthDays);
            } else {
                dayLabels.addAll(smallMonthLabels);
                dayValues.addAll(smallMonthDays);
            }
        }
        if (isSingleWheel()) {
            leftPicker.setData(dayLabels);
        } else {
            centerPicker.setData(dayLabels);
        }
    }

    /**
     * Fixed to false, which keeps months on the left wheel and days on the center wheel throughout
     * this class.
     */
    private boolean isSingleWheel() {
        return false;
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel() {
        // Taps that ClickUtil reports as rapid are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
        context = null;
    }

    @OnClick(R2.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // With needNetwork set and no connection, a toast is shown and the dialog stays open.
        if (needNetwork && !NetUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().toast(ResUtil.getString(R.string.network_anomaly));
            return;
        }
        int year = yearList.get(rightPicker.getCurrentItemPosition());
        int month = monthNumberList.get(leftPicker.getCurrentItemPosition());
        // Clamps in case the day wheel position lies past the end of the current day list.
        int dayIndex = Math.min(centerPicker.getCurrentItemPosition(), dayLabels.size() - 1);
        int day = dayValues.get(dayIndex);
        if (doneListener != null) {
            doneListener.chooseTime(year, month, day);
        }
        hide();
        context = null;
    }

    @Override
    protected int getLayout() {
        // TimeDialogV7 uses this same layout.
        return R.layout.compoent_dialog_time_v6_layout;
    }

    @Override
    protected int getWidth() {
        // 335/375 of the screen width in integer arithmetic, for example 1080 px gives 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }


    @Override
    public void hide() {
        doneListener = null;
        super.hide();
    }
}
