/*
 * Computes where a chart's vertical time grid lines fall, as TimeLine objects pairing a timestamp
 * with an x pixel. setViewWidth must run first: it fills the shared width tables and sets the
 * starting gap between lines. setEndTimeStamp then anchors the newest time at the right edge and
 * builds lines leftward. Drags go through moveBy, which shifts endTimeStamp and rebuilds from the
 * right edge. Pinches go through scaleBy, which rebuilds around moveBaseTime, the time at the view
 * centre, and may switch IntervalType; endMove or resumeMove then reconciles the two times and
 * clears the gesture flags that getTimeLines checks.
 */
package com.lanronia.base2newth.chart;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each instance keeps its own position, width and gesture state, but the four static tables are
 * shared by every instance.
 */
public class TimeIntervalLines {
    private static final String logTag = "TimeIntervalLines";

    /**
     * Per-type bounds keyed by IntervalType ordinal; scaleBy treats the first value as the widest
     * allowed gap in pixels and the second as the narrowest. setViewWidth clears and refills it,
     * so the latest call on any instance sets it for all.
     */
    private static final SparseArray<LineInterval> lineIntervals = new SparseArray<>();
    /**
     * Minutes per gap keyed by ordinal; getIntervalMinutes reads it to turn pixels into time and
     * back.
     */
    private static final SparseIntArray intervalMinutes = new SparseIntArray();
    /**
     * Starting gap widths, in pixels, for the five preset types only, derived from the view width
     * in setViewWidth.
     */
    private static final SparseIntArray intervalPixels = new SparseIntArray();
    /**
     * Types whose starting width comes from intervalPixels rather than from the LineInterval upper
     * bound.
     */
    private static final List<IntervalType> presetTypes = new ArrayList<>();

    static {
        final IntervalType hour_15_min = IntervalType.hour_15_min;
        intervalMinutes.put(hour_15_min.ordinal(), 15);
        intervalMinutes.put(IntervalType.hour_30_min.ordinal(), 30);
        intervalMinutes.put(IntervalType.hour_1_hour.ordinal(), 60);
        intervalMinutes.put(IntervalType.hour_2_hour.ordinal(), 60 * 2);
        intervalMinutes.put(IntervalType.hour_4_hour.ordinal(), 60 * 4);

        final IntervalType day_8_hour = IntervalType.day_8_hour;
        intervalMinutes.put(day_8_hour.ordinal(), 60 * 8);

        final IntervalType week_1_day = IntervalType.week_1_day;
        intervalMinutes.put(week_1_day.ordinal(), 60 * 24);
        intervalMinutes.put(IntervalType.week_2_day.ordinal(), 60 * 24 * 2);

        final IntervalType month_7_day = IntervalType.month_7_day;
        intervalMinutes.put(month_7_day.ordinal(), 60 * 24 * 7);
        intervalMinutes.put(IntervalType.month_15_day.ordinal(), 60 * 24 * 15);

        final IntervalType year_1_month = IntervalType.year_1_month;
        // A month counts as 30 days for the pixel scale: a 60 px gap gives 60/43,200 px per
        // minute, which the fills then apply to each real month's length.
        intervalMinutes.put(year_1_month.ordinal(), 60 * 24 * 30);

        presetTypes.add(hour_15_min);
        presetTypes.add(day_8_hour);
        presetTypes.add(week_1_day);
        presetTypes.add(month_7_day);
        presetTypes.add(year_1_month);
    }

    /**
     * Set by moveBy and scaleBy and cleared by endMove or resumeMove; while either is set
     * getTimeLines hands back the current list without rebuilding.
     */
    private boolean scaling;
    private boolean moving;

    /**
     * Set by the first setViewWidth; later calls to it return early, and setIntervalType resets
     * the width only once this is true.
     */
    private boolean configured;
    /**
     * Time shown at the right edge of the view; 0 means not set and makes getTimeLines return an
     * empty list.
     */
    private long endTimeStamp;
    /**
     * Time at the horizontal centre of the view, the pivot for scaleBy and for the scaling branch
     * of getVisibleRange.
     */
    private long moveBaseTime;
    private IntervalType intervalType;
    private TimeLineComparator timeLineComparator = new TimeLineComparator();
    private List<TimeLine> timeLines = new ArrayList<>();
    /**
     * Gap width when the current pinch began; scaleBy multiplies this rather than the live width,
     * so each factor is relative to the start of the gesture.
     */
    private int savedWidth;
    /**
     * Current pixel gap between adjacent lines of the current type.
     */
    private int intervalWidth;
    private int viewWidth;

    public TimeIntervalLines(IntervalType intervalType) {
        this.intervalType = intervalType;
    }

    /**
     * Ascending timestamp order, so the sorted list also runs left to right across the view.
     */
    private static class TimeLineComparator implements Comparator<TimeLine> {
        @Override
        public int compare(TimeLine o1, TimeLine o2) {
            return Long.compare(o1.getTimeStamp(), o2.getTimeStamp());
        }
    }

    private void saveWidth() {
        savedWidth = intervalWidth;
    }

    private int getSavedWidth() {
        return savedWidth;
    }

    /**
     * Starts the current type at its preset width when asked and one exists, otherwise at its
     * LineInterval upper bound, the widest gap, which is where a type entered by narrowing begins.
     * Needs setViewWidth to have filled the tables. Saving makes the next scale factor apply to
     * this width.
     */
    private void resetIntervalWidth(boolean loadFromPreset) {
        if (loadFromPreset && presetTypes.contains(intervalType)) {
            intervalWidth = intervalPixels.get(intervalType.ordinal());
        } else {
            LineInterval lineInterval = lineIntervals.get(intervalType.ordinal());
            intervalWidth = lineInterval.getFirstValue();
        }
        saveWidth();
    }

    /**
     * Puts the current type at its narrowest gap, where a type entered by widening starts, and
     * saves it as the base for further scaling.
     */
    private void applyMinWidth() {
        LineInterval lineInterval = lineIntervals.get(intervalType.ordinal());
        intervalWidth = lineInterval.getSecondValue();
        saveWidth();
    }

    /**
     * Ignored until lines exist. Moves the right-edge time by the dragged distance and rebuilds
     * from the right edge.
     */
    public void moveBy(int movedDistance) {
        LogInfra.Log.i(logTag, "movedDistance = " + movedDistance);
        if (timeLines.isEmpty()) {
            return;
        }
        moving = true;
        // Minutes per pixel: a 15-minute gap 100 px wide gives 0.15.
        float intervalPixelOfOneMinute = getIntervalMinutes() * 1F / intervalWidth;
        // A 200 px drag at 0.15 min/px is 30 minutes; a positive distance moves endTimeStamp
        // earlier.
        long movedTime = TimeUtil.fractionalMinutesToMillis(movedDistance * intervalPixelOfOneMinute);
        endTimeStamp -= movedTime;
        // With an 800 px view this is 400 × 0.15 = 60 minutes, so moveBaseTime becomes the time at
        // the view centre.
        long visibleTimeRange = TimeUtil.fractionalMinutesToMillis(viewWidth / 2F * intervalPixelOfOneMinute);
        moveBaseTime = endTimeStamp - visibleTimeRange;
        // Rebuilding from the right edge recomputes moveBaseTime the same way.
        rebuildLinesAtEnd();
    }

    /**
     * Applies a pinch factor to the gap saved when the gesture began and switches type when the
     * result crosses the current type's bounds; returns true only on a type switch.
     */
    public boolean scaleBy(float scaleTimes) {
        scaling = true;
        // scaling is already set, so getTimeLines keeps returning the empty list until endMove or
        // resumeMove clears it.
        if (timeLines.size() < 1) {
            // 没有完成初始化 不处理
            return true;
        }
        boolean shrink = scaleTimes < 1;
        LogInfra.Log.i(logTag, "shrink = " + shrink + " ; scaleTimes = " + scaleTimes);
        LineInterval lineInterval = lineIntervals.get(intervalType.ordinal());
        int maxPixel = lineInterval.getFirstValue();
        int minPixel = lineInterval.getSecondValue();
        // Example: saved 200 px × 0.5 = 100 px; with a narrowest gap of 120 px this takes the else
        // branch below and tries a type switch.
        int newWidth = (int) (getSavedWidth() * scaleTimes);
        LogInfra.Log.i(logTag, "maxInterval = " + maxPixel + " ; minInterval = " + minPixel);
        LogInfra.Log.i(logTag, "newInterval = " + newWidth);
        // true only when the interval type was changed
        boolean result = false;
        if (shrink) {
            // 缩小刻度宽度
            if (newWidth > minPixel) {
                intervalWidth = newWidth;
            } else {
                // The next type starts at its widest gap; with no next type the gap is clamped to
                // the narrowest and the type stays.
                IntervalType nextType = IntervalType.getNextType(intervalType);
                if (nextType != null) {
                    intervalType = nextType;
                    resetIntervalWidth(false);
                    LogInfra.Log.e(logTag, "need change intervalType = " + intervalType);
                    result = true;
                } else {
                    result = false;
                    intervalWidth = minPixel;
                }
            }
        } else {
            // 放大刻度宽度
            if (newWidth < maxPixel) {
                intervalWidth = newWidth;
            } else {
                // The previous type starts at its narrowest gap; with none the gap is clamped to
                // the widest.
                IntervalType preType = IntervalType.getPreType(intervalType);
                if (preType != null) {
                    intervalType = preType;
                    applyMinWidth();
                    LogInfra.Log.e(logTag, "need change intervalType = " + intervalType);
                    result = true;
                } else {
                    result = false;
                    intervalWidth = maxPixel;
                }
            }
        }
        // Rebuilds around moveBaseTime so the centre time stays fixed while the gap changes.
        rebuildLines();
        return result;
    }

    /**
     * Anchors the interval floor of moveBaseTime near the view centre and fills lines both ways.
     */
    private void rebuildLines() {
        List<TimeLine> newLineList = new ArrayList<>();

        long moveBaseTimeFloorToInterval = TimeUtil.floorToInterval(moveBaseTime, intervalType);
        int minutes = TimeUtil.toMinutes(moveBaseTime - moveBaseTimeFloorToInterval);
        int minuteOfInterval = getIntervalMinutes();
        float pixelOfOneMinute = intervalWidth * 1F / minuteOfInterval;
        // viewWidth / 2 is integer division. Example: 800 px view, 15-minute gap of 100 px (6.67
        // px/min), moveBaseTime 10:07 floors to 10:00 seven minutes back, so x = (int)(400 −
        // 46.67) = 353.
        int rightTimeX = (int) (viewWidth / 2 - minutes * pixelOfOneMinute);
        newLineList.add(new TimeLine(moveBaseTimeFloorToInterval, rightTimeX));

        // 回溯
        fillLinesBackward(newLineList, intervalType, minuteOfInterval, pixelOfOneMinute, moveBaseTimeFloorToInterval, rightTimeX);

        // 向前
        fillLinesForward(newLineList, intervalType, minuteOfInterval, pixelOfOneMinute, moveBaseTimeFloorToInterval, rightTimeX);

        // In that example the anchor at 353 gets 253, 153 and 53 behind it and 453 through 753
        // ahead; 853 exceeds the width and is dropped. Sorting puts the backward lines, added
        // newest first, into time order.
        timeLines.clear();
        timeLines.addAll(newLineList);
        Collections.sort(timeLines, timeLineComparator);
    }

    /**
     * Anchors endTimeStamp at the right edge and fills only leftward, since nothing lies after the
     * end. Called by moveBy, setEndTimeStamp and getTimeLines.
     */
    private void rebuildLinesAtEnd() {
        List<TimeLine> newLineList = new ArrayList<>();

        long endTimeStampFloorToInterval = TimeUtil.floorToInterval(endTimeStamp, intervalType);
        int minutes = TimeUtil.toMinutes(endTimeStamp - endTimeStampFloorToInterval);
        int minuteOfInterval = getIntervalMinutes();
        float pixelOfOneMinute = intervalWidth * 1F / minuteOfInterval;
        // Example: end 10:07 with a 15-minute gap of 100 px on an 800 px view puts the 10:00 line
        // at (int)(800 − 46.67) = 753.
        int rightTimeX = (int) (viewWidth - minutes * pixelOfOneMinute);
        newLineList.add(new TimeLine(endTimeStampFloorToInterval, rightTimeX));

        // 回溯
        fillLinesBackward(newLineList, intervalType, minuteOfInterval, pixelOfOneMinute, endTimeStampFloorToInterval, rightTimeX);

        // The list is refilled in place, so a reference handed out by getTimeLines sees the new
        // lines.
        timeLines.clear();
        timeLines.addAll(newLineList);
        Collections.sort(timeLines, timeLineComparator);

        // 设置移动基准时间
        float intervalPixelOfOneMinute = minuteOfInterval * 1F / intervalWidth;
        long visibleTimeRange = TimeUtil.fractionalMinutesToMillis(viewWidth / 2F * intervalPixelOfOneMinute);
        // Same derivation as endMove: the centre time is the end minus half the view's span.
        moveBaseTime = endTimeStamp - visibleTimeRange;
    }

    /**
     * Walks left from the anchor, adding a line per step while x stays at or above 0. Month-based
     * types step by calendar dates so each gap's width follows the real span; the rest step by the
     * fixed minute count. Each step's width is truncated to int on its own. A step under one pixel
     * truncates to 0 and ends the walk, which keeps the loop from running forever on a very narrow
     * gap. An anchor already left of 0 adds nothing.
     */
    private void fillLinesBackward(List<TimeLine> newLineList, IntervalType intervalType, int minuteOfInterval, float pixelOfOneMinute, long startTimeStamp, int startTimeStampX) {
        long timeStamp = startTimeStamp;
        int timeStampX =  startTimeStampX;
        if (IntervalType.month_15_day.equals(intervalType)) {
            // 半月
            while (timeStampX >= 0) {
                // floorToMonthStart alternates: from the 15th it goes to the 1st, from the 1st to
                // the previous month's 15th.
                long previousHalfMonth = TimeUtil.floorToMonthStart(timeStamp);
                long diff = timeStamp - previousHalfMonth;
                // From the 15th back to the 1st is 14 days, 20,160 minutes, which at a 60 px gap
                // (60/21,600 px per minute) is 56 px.
                int difX = (int) (BleUtil.toMinutes(diff) * pixelOfOneMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                timeStampX -= difX;
                if (timeStampX >= 0) {
                    newLineList.add(new TimeLine(previousHalfMonth, timeStampX));
                    timeStamp = previousHalfMonth;
                } else {
                    break;
                }
            }
        } else if (IntervalType.year_1_month.equals(intervalType)) {
            // 一个月
            while (timeStampX >= 0) {
                // One calendar month back with the same day and time, so from a month-start anchor
                // every line is also a month start.
                long previousHalfMonth = TimeUtil.subtractOneMonth(timeStamp);
                long diff = timeStamp - previousHalfMonth;
                // At a 60 px gap (60/43,200 px per minute) a 31-day month is 62 px and a 28-day
                // month 56 px.
                int difX = (int) (BleUtil.toMinutes(diff) * pixelOfOneMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                timeStampX -= difX;
                if (timeStampX >= 0) {
                    newLineList.add(new TimeLine(previousHalfMonth, timeStampX));
                    timeStamp = previousHalfMonth;
                } else {
                    break;
                }
            }
        } else {
            while (timeStampX >= 0) {
                // Fixed-length types step by the nominal minute count; each step has the same
                // pixel width.
                long previousOne = timeStamp - BleUtil.minutesToMillis(minuteOfInterval);
                int difX = (int) (minuteOfInterval * pixelOfOneMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                timeStampX -= difX;
                if (timeStampX >= 0) {
                    newLineList.add(new TimeLine(previousOne, timeStampX));
                    timeStamp = previousOne;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Mirror of fillLinesBackward going right, adding lines while x stays within viewWidth. The
     * loop also requires a non-negative start, so an anchor left of 0 gets no lines to its right.
     */
    private void fillLinesForward(List<TimeLine> newLineList, IntervalType intervalType, int minuteOfInterval, float pixelOfOneMinute, long startTimeStamp, int startTimeStampX) {
        long timeStamp = startTimeStamp;
        int leftTimeX = startTimeStampX;
        if (IntervalType.month_15_day.equals(intervalType)) {
            // 半月
            while (leftTimeX <= viewWidth && leftTimeX >= 0) {
                // nextHalfMonth goes from the 1st to the 15th and from any other day to the next
                // month's 1st.
                long nextHalfMonth = TimeUtil.nextHalfMonth(timeStamp);
                long diff = nextHalfMonth - timeStamp;
                int difX = (int) (BleUtil.toMinutes(diff) * pixelOfOneMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                leftTimeX += difX;
                if (leftTimeX <= viewWidth) {
                    newLineList.add(new TimeLine(nextHalfMonth, leftTimeX));
                    timeStamp = nextHalfMonth;
                } else {
                    break;
                }
            }
        } else if (IntervalType.year_1_month.equals(intervalType)) {
            // 一个月
            while (leftTimeX <= viewWidth && leftTimeX >= 0) {
                // One calendar month on with the same day and time.
                long nextHalfMonth = TimeUtil.addOneMonth(timeStamp);
                long diff = nextHalfMonth - timeStamp;
                int difX = (int) (BleUtil.toMinutes(diff) * pixelOfOneMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                leftTimeX += difX;
                if (leftTimeX <= viewWidth) {
                    newLineList.add(new TimeLine(nextHalfMonth, leftTimeX));
                    timeStamp = nextHalfMonth;
                } else {
                    break;
                }
            }
        } else {
            while (leftTimeX <= viewWidth && leftTimeX >= 0) {
                long nextOne = timeStamp + BleUtil.minutesToMillis(minuteOfInterval);
                int difX = (int) (minuteOfInterval * pixelOfOneMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                leftTimeX += difX;
                if (leftTimeX <= viewWidth) {
                    newLineList.add(new TimeLine(nextOne, leftTimeX));
                    timeStamp = nextOne;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Ends a drag: keeps endTimeStamp, recomputes the centre time from it at the current gap and
     * clears both flags. No rebuild happens here; getTimeLines keeps returning the current list
     * until it is emptied.
     */
    public void endMove() {
        LogInfra.Log.i(logTag, "endMove()");
        float intervalPixelOfOneMinute = getIntervalMinutes() * 1F / intervalWidth;
        long visibleTimeRange = TimeUtil.fractionalMinutesToMillis(viewWidth / 2F * intervalPixelOfOneMinute);
        moveBaseTime = endTimeStamp - visibleTimeRange;
        moving = false;
        scaling = false;
    }

    /**
     * Ends a pinch: the centre time was held fixed while scaling, so the end is derived from it,
     * e.g. centre + 60 minutes at 0.15 min/px on 800 px. Saving the width makes it the base for
     * the next pinch.
     */
    public void resumeMove() {
        float intervalPixelOfOneMinute = getIntervalMinutes() * 1F / intervalWidth;
        long visibleTimeRange = TimeUtil.fractionalMinutesToMillis(viewWidth / 2F * intervalPixelOfOneMinute);
        endTimeStamp = moveBaseTime + visibleTimeRange;
        scaling = false;
        moving = false;
        saveWidth();
    }

    /**
     * Gives 0 for a type missing from the table, as SparseIntArray.get does for absent keys.
     */
    public int getIntervalMinutes() {
        return intervalMinutes.get(intervalType.ordinal());
    }

    public IntervalType getIntervalType() {
        return intervalType;
    }

    /**
     * Returns a new empty list until both an end time and a gap width exist; otherwise the
     * internal list itself, which later rebuilds change in place. During a gesture it returns what
     * the gesture built; otherwise an empty list, as left by setIntervalType, is first rebuilt
     * from the right edge.
     */
    public synchronized List<TimeLine> getTimeLines() {
        List<TimeLine> tempTimeLines = new ArrayList<>();
        if (endTimeStamp == 0) {
            return tempTimeLines;
        }
        if (intervalWidth == 0) {
            return tempTimeLines;
        }
        if (moving || scaling) {
            return timeLines;
        }
        if (timeLines.isEmpty()) {
            rebuildLinesAtEnd();
        }
        return timeLines;
    }

    /**
     * Returns {start, end} in milliseconds, both floored to whole minutes.
     */
    public long[] getVisibleRange() {
        long end;
        long start;
        float intervalMinuteOfOnePixel = getIntervalMinutes() * 1F / intervalWidth;
        // During a pinch the range is centred on moveBaseTime: at 0.15 min/px on 800 px, start is
        // 60 minutes before it and end 60 minutes after.
        if (scaling) {
            float left = viewWidth / 2F * intervalMinuteOfOnePixel;
            long startTimeStamp = moveBaseTime + TimeUtil.fractionalMinutesToMillis(left);
            long floorStartTimeStamp = BleUtil.floorToMinute(startTimeStamp);
            end = floorStartTimeStamp;
            long endTimeStamp = moveBaseTime - TimeUtil.fractionalMinutesToMillis(left);
            start = endTimeStamp;
        } else {
            // Otherwise the view ends at endTimeStamp and spans its full width: 800 × 0.15 = 120
            // minutes.
            float left = viewWidth * intervalMinuteOfOnePixel;
            end = this.endTimeStamp;
            start = end - TimeUtil.fractionalMinutesToMillis(left);
        }
        long[] range = new long[2];
        range[0] = TimeUtil.floorToMinute(start);
        range[1] = TimeUtil.floorToMinute(end);
        return range;
    }

    /**
     * Only the first call takes effect. Refills the shared tables for the given width, passing
     * LineInterval the width and two counts per type, then sets the starting gap for the current
     * type.
     */
    public void setViewWidth(int viewWidth) {
        if (configured) {
            return;
        }
        configured = true;
        this.viewWidth = viewWidth;

        lineIntervals.clear();
        final IntervalType hour_15_min = IntervalType.hour_15_min;
        lineIntervals.put(hour_15_min.ordinal(), new LineInterval(viewWidth, 2, 6));
        lineIntervals.put(IntervalType.hour_30_min.ordinal(), new LineInterval(viewWidth, 4, 6));
        lineIntervals.put(IntervalType.hour_1_hour.ordinal(), new LineInterval(viewWidth, 3, 5));
        lineIntervals.put(IntervalType.hour_2_hour.ordinal(), new LineInterval(viewWidth, 3, 5));
        lineIntervals.put(IntervalType.hour_4_hour.ordinal(), new LineInterval(viewWidth, 4, 6));

        final IntervalType day_8_hour = IntervalType.day_8_hour;
        lineIntervals.put(day_8_hour.ordinal(), new LineInterval(viewWidth, 3, 6));

        final IntervalType week_1_day = IntervalType.week_1_day;
        lineIntervals.put(week_1_day.ordinal(), new LineInterval(viewWidth, 2, 7));
        lineIntervals.put(IntervalType.week_2_day.ordinal(), new LineInterval(viewWidth, 4, 7));

        final IntervalType month_7_day = IntervalType.month_7_day;
        lineIntervals.put(month_7_day.ordinal(), new LineInterval(viewWidth, 2, 6));
        lineIntervals.put(IntervalType.month_15_day.ordinal(), new LineInterval(viewWidth, 3, 6));

        final IntervalType year_1_month = IntervalType.year_1_month;
        lineIntervals.put(year_1_month.ordinal(), new LineInterval(viewWidth, 4, 12));

        intervalPixels.clear();
        // Preset gaps fit one hour, 24 hours, 7 days, 4 weeks and 12 months across the view; with
        // 800 px the 15-minute gap is 200 px.
        intervalPixels.put(hour_15_min.ordinal(), viewWidth / 4);
        intervalPixels.put(day_8_hour.ordinal(), viewWidth / 3);
        intervalPixels.put(week_1_day.ordinal(), viewWidth / 7);
        intervalPixels.put(month_7_day.ordinal(), viewWidth / 4);
        intervalPixels.put(year_1_month.ordinal(), viewWidth / 12);

        resetIntervalWidth(true);
    }

    /**
     * The value is floored through BleUtil.floorToMinute; a result of 0 counts as invalid and
     * leaves the lines as they are. Before setViewWidth the gap is 0, so the rebuild yields only
     * the anchor line.
     */
    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = BleUtil.floorToMinute(endTimeStamp);
        LogInfra.Log.e(logTag, "endTimeStamp = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(this.endTimeStamp));
        if (this.endTimeStamp == 0) {
            // 无效时间
            return;
        }
        rebuildLinesAtEnd();
    }

    /**
     * Before setViewWidth only the type is stored and that call sets the width later. Afterwards
     * the gap resets to the preset or widest width and the list is emptied, so the next
     * getTimeLines rebuilds from the right edge.
     */
    public void setIntervalType(IntervalType intervalType) {
        this.intervalType = intervalType;
        if (!configured) {
            return;
        }
        resetIntervalWidth(true);
        timeLines.clear();
    }

}
