/*
 * Compound view of five wheel pickers for year, month, day, hour and minute; clicking the done
 * view reports the wheels' values to the listener. The year and month wheels drive the day wheel:
 * the shared days list is refilled with 28, 29, 30 or 31 entries whenever the month length
 * changes. The selected year, month and day index fields keep the previous selections so each
 * change can compare old against new. init fills the wheels and selects the current date, and
 * applyDate later selects a given date; both must fill days before setChoose, because setChoose
 * looks the day up in that list.
 */
package com.lanronia.temhum.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.temhum.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeChooseView extends PercentRelativeLayout implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    private static final String TAG = "TimeChooseView";
    private ChooseTimeListener chooseTimeListener;
    /**
     * The fixed day, month, hour and minute lists are never changed; their values are copied into
     * days with addAll.
     */
    private static final Integer[] leapFebDays = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
    private static final Integer[] febDays = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28};
    private static final Integer[] thirtyDays = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,};
    private static final Integer[] thirtyOneDays = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
    private static final List<Integer> leapFebDayList = Arrays.asList(leapFebDays);
    private static final List<Integer> febDayList = Arrays.asList(febDays);
    private static final List<Integer> thirtyDayList = Arrays.asList(thirtyDays);
    private static final List<Integer> thirtyOneDayList = Arrays.asList(thirtyOneDays);
    private static final Integer[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final List<Integer> monthList = Arrays.asList(months);
    private static final Integer[] hours = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
    private static final List<Integer> hourList = Arrays.asList(hours);
    private static final Integer[] minutes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59};
    private static final List<Integer> minuteList = Arrays.asList(minutes);
    /**
     * Months with 31 days; every other month except February is treated as having 30.
     */
    private static final Integer[] longMonths = {1, 3, 5, 7, 8, 10, 12};
    private static final List<Integer> longMonthList = Arrays.asList(longMonths);
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;
    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    /**
     * years holds consecutive years from 1970; days is the list given to dayPicker, cleared and
     * refilled in place.
     */
    private List<Integer> years = new ArrayList<>();
    private List<Integer> days = new ArrayList<>();
    private List<String> monthNames = new ArrayList<>();
    /**
     * Indexes of the last year, month and day selections, used as the old state when a wheel
     * changes; hour and minute are not tracked because they affect no other wheel.
     */
    private int selectedYearIndex;
    private int selectedMonthIndex;
    private int selectedDayIndex;

    public TimeChooseView(Context context) {
        super(context);
        init();
    }

    public TimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 is not, because it is divisible by 100
     * but not by 400.
     */
    private static boolean isLeapYear(int y) {
        return (y % 4 == 0 && (y % 100 != 0)) || (y % 400 == 0);
    }

    public void setListener(ChooseTimeListener chooseTimeListener) {
        this.chooseTimeListener = chooseTimeListener;
    }

    private void init() {
        inflate(getContext(), R.layout.temhum_layout_time_choose, this);
        yearPicker = findViewById(R.id.year);
        yearPicker.setOnItemSelectedListener(this);
        monthPicker = findViewById(R.id.month);
        monthPicker.setOnItemSelectedListener(this);
        dayPicker = findViewById(R.id.day);
        dayPicker.setOnItemSelectedListener(this);
        hourPicker = findViewById(R.id.hour);
        hourPicker.setOnItemSelectedListener(this);
        minutePicker = findViewById(R.id.minute);
        minutePicker.setOnItemSelectedListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        // The wheel shows these names, but positions are turned into month numbers through
        // monthList, so the array must hold twelve entries in calendar order.
        String[] months = getResources().getStringArray(R.array.temhum_months);
        monthNames.addAll(Arrays.asList(months));
        int[] currDate = getDateFields(System.currentTimeMillis());
        // years from 1970 up to ten years after the current one
        int totalMount = currDate[0] - 1970 + 10;
        // The loop is inclusive: in 2024, totalMount is 64, giving 65 years, 1970 to 2034.
        for (int i = 0; i <= totalMount; i++) {
            years.add(1970 + i);
        }
        yearPicker.setData(years);
        monthPicker.setData(monthNames);
        updateDays(currDate[0], currDate[1]);
        hourPicker.setData(hourList);
        minutePicker.setData(minuteList);
        setChoose(currDate);
    }

    /**
     * data is {year, month 1-12, day, hour, minute}, as from getDateFields; each value must appear
     * in its list, since indexOf returns -1 otherwise.
     */
    private void setChoose(int[] data) {
        int year = data[0];
        int month = data[1];
        int day = data[2];
        int hour = data[3];
        int minute = data[4];
        int index = years.indexOf(year);
        // The stored indexes are set alongside the wheel positions so later change handlers
        // compare against this selection.
        yearPicker.setSelectedItemPosition(index);
        selectedYearIndex = index;
        index = monthList.indexOf(month);
        monthPicker.setSelectedItemPosition(index);
        selectedMonthIndex = index;
        index = days.indexOf(day);
        dayPicker.setSelectedItemPosition(index);
        selectedDayIndex = index;
        index = hourList.indexOf(hour);
        hourPicker.setSelectedItemPosition(index);
        index = minuteList.indexOf(minute);
        minutePicker.setSelectedItemPosition(index);
    }

    /**
     * Sets the month length, for example (2023, 2) gives 28 days, (2024, 2) gives 29 and (2024, 4)
     * gives 30.
     */
    private void updateDays(int year, int month) {
        days.clear();
        boolean isLeapYear = isLeapYear(year);
        if (month == 2) {
            if (isLeapYear) {
                days.addAll(leapFebDayList);
            } else {
                days.addAll(febDayList);
            }
        } else {
            if (longMonthList.contains(month)) {
                days.addAll(thirtyOneDayList);
            } else {
                days.addAll(thirtyDayList);
            }
        }
        dayPicker.setData(days);
    }

    private int[] getDateFields(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar months start at 0, so adding 1 makes January 1, matching monthList; the
        // instance uses the default time zone.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    @Override
    public void onClick(View v) {
        // Values are read from the wheels' current positions and mapped through their lists;
        // nothing is sent when no listener is set.
        if (chooseTimeListener != null) {
            int year = years.get(yearPicker.getCurrentItemPosition());
            int month = monthList.get(monthPicker.getCurrentItemPosition());
            int day = days.get(dayPicker.getCurrentItemPosition());
            int hour = hourList.get(hourPicker.getCurrentItemPosition());
            int minute = minuteList.get(minutePicker.getCurrentItemPosition());
            chooseTimeListener.onTimeChoose(this, year, month, day, hour, minute);
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Pickers are told apart by view id; hour and minute changes need no handling because they
        // are read only on click.
        int pickerId = picker.getId();
        if (pickerId == R.id.year) {
            onYearChanged(position);
        } else if (pickerId == R.id.month) {
            onMonthChanged(position);
        } else if (pickerId == R.id.day) {
            selectedDayIndex = position;
        }
    }

    /**
     * Rebuilds days only when the month length can change: always when moving to or from February,
     * and between other months only when one has 31 days and the other 30.
     */
    private void onMonthChanged(int position) {
        int lastMonth = monthList.get(selectedMonthIndex);
        int currMonth = monthList.get(position);
        boolean isLeapYear = isLeapYear(years.get(selectedYearIndex));
        boolean needRefresh = false;
        boolean isSelectedFebruary = currMonth == 2;
        // Read before days is cleared, since selectedDayIndex points into the old list.
        int lastDay = days.get(selectedDayIndex);
        if (isSelectedFebruary) {
            days.clear();
            if (isLeapYear) {
                days.addAll(leapFebDayList);
            } else {
                days.addAll(febDayList);
            }
            needRefresh = true;
        } else {
            if (lastMonth == 2) {
                days.clear();
                if (longMonthList.contains(currMonth)) {
                    days.addAll(thirtyOneDayList);
                } else {
                    days.addAll(thirtyDayList);
                }
                needRefresh = true;
            } else {
                boolean lastLongMonth = longMonthList.contains(lastMonth);
                boolean currLongMonth = longMonthList.contains(currMonth);
                if (lastLongMonth != currLongMonth) {
                    days.clear();
                    if (currLongMonth) {
                        days.addAll(thirtyOneDayList);
                    } else {
                        days.addAll(thirtyDayList);
                    }
                    needRefresh = true;
                }
            }
        }

        if (needRefresh) {
            // keep the chosen day, or clamp it to the last day of the new month
            if (!days.contains(lastDay)) {
                // For example, 31 January moved to April becomes 30, the last entry of the 30-day
                // list.
                lastDay = days.get(days.size() - 1);
            }
            int index = days.indexOf(lastDay);
            selectedDayIndex = index;
            dayPicker.setData(days);
            dayPicker.setSelectedItemPosition(index);
        }
        // Updated last so the comparisons above still see the previous month.
        selectedMonthIndex = position;
    }

    /**
     * Only a change between leap and non-leap years matters, and only in February: 29 February
     * 2024 moved to 2023 clamps to 28, while 2024 to 2028 changes nothing.
     */
    private void onYearChanged(int position) {
        boolean isLastYearLeap = isLeapYear(years.get(selectedYearIndex));
        boolean isCurrYearLeap = isLeapYear(years.get(position));
        if (isLastYearLeap != isCurrYearLeap) {
            int selectedMonth = monthList.get(selectedMonthIndex);
            if (selectedMonth == 2) {
                int lastDay = days.get(selectedDayIndex);
                days.clear();
                if (isCurrYearLeap) {
                    days.addAll(leapFebDayList);
                } else {
                    days.addAll(febDayList);
                }
                if (!days.contains(lastDay)) {
                    lastDay = days.get(days.size() - 1);
                }
                int index = days.indexOf(lastDay);
                selectedDayIndex = index;
                dayPicker.setData(days);
                dayPicker.setSelectedItemPosition(index);
            }
        }
        // Updated after the check so the next change compares against this year.
        selectedYearIndex = position;
    }

    public interface ChooseTimeListener {
        void onTimeChoose(TimeChooseView timeChooseView, int year, int month, int day, int hour, int minute);
    }

    public void applyDate(int[] chooseDate) {
        // Days are rebuilt for the target year and month first so setChoose finds the day;
        // chooseDate has the same layout as setChoose's input.
        updateDays(chooseDate[0], chooseDate[1]);
        setChoose(chooseDate);
    }
}
