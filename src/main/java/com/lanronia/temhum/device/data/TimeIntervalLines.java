/*
 * Lays out the vertical time gridlines for a chart viewWidth pixels wide, as TimeLine pairs of
 * timestamp and x offset. The scale is pixelsPerInterval, the width of one interval of the current
 * IntervalType, whose length in minutes comes from intervalMillisMap. Two anchors are kept in
 * step: endTime at the right edge and startTime at the centre. Dragging moves endTime and rebuilds
 * from the right with buildLinesFromEnd, while pinching rebuilds around startTime and may switch
 * to a coarser or finer type. init must run first, since it fills the scale tables, and endMove5
 * or restoreAnchor resync the anchors after a gesture.
 */
package com.lanronia.temhum.device.data;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeIntervalLines {
    private static final String TAG = TimeIntervalLines.class.getSimpleName();
    /**
     * Per instance, so these maps hold the widths from this instance's init.
     */
    private final SparseArray<LineInterval> intervalLineMap = new SparseArray<>();
    /**
     * Interval length per type, indexed by ordinal; the values are minute counts, since callers
     * convert them with minutesToMillis.
     */
    private static final SparseIntArray intervalMillisMap = new SparseIntArray();
    private final SparseIntArray moveStepMap = new SparseIntArray();
    /**
     * Types that start at their moveStepMap width when the scale is reset with adjustScale;
     * moveStepMap has entries only for these.
     */
    private static final List<IntervalType> smallIntervalTypes = new ArrayList<>();

    /**
     * Pixels between adjacent lines; it is 0 until init, and getTimeLines returns nothing while it
     * is 0.
     */
    private int pixelsPerInterval;
    /**
     * Scale at the last saveScale; onScale multiplies this base, not the current scale, by the
     * gesture factor.
     */
    private int savedPixelsPerInterval;

    private TimeLineComparator timeLineComparator = new TimeLineComparator();
    private List<TimeLine> timeLines = new ArrayList<>();

    private IntervalType intervalType;
    /**
     * endTime is the time at the right edge, and startTime the time at the horizontal centre.
     */
    private long endTime; //结束时间
    private long startTime;//用于恢复锚点状态 - 每次构建TimeLine的开始时间, 从endTime计算而来
    private int viewWidth;
    private boolean scaling;
    private boolean moving;
    private boolean initialized;

    static {
        intervalMillisMap.put(IntervalType.hour_15_min.ordinal(), 15);
        intervalMillisMap.put(IntervalType.hour_30_min.ordinal(), 30);
        intervalMillisMap.put(IntervalType.hour_1_hour.ordinal(), 60);
        intervalMillisMap.put(IntervalType.hour_2_hour.ordinal(), 60 * 2);
        intervalMillisMap.put(IntervalType.hour_4_hour.ordinal(), 60 * 4);
        intervalMillisMap.put(IntervalType.day_8_hour.ordinal(), 60 * 8);

        intervalMillisMap.put(IntervalType.week_1_day.ordinal(), 60 * 24);
        intervalMillisMap.put(IntervalType.week_2_day.ordinal(), 60 * 24 * 2);

        intervalMillisMap.put(IntervalType.month_7_day.ordinal(), 60 * 24 * 7);
        intervalMillisMap.put(IntervalType.month_15_day.ordinal(), 60 * 24 * 15);

        intervalMillisMap.put(IntervalType.year_1_month.ordinal(), 60 * 24 * 30);

        smallIntervalTypes.add(IntervalType.hour_15_min);
        smallIntervalTypes.add(IntervalType.day_8_hour);
        smallIntervalTypes.add(IntervalType.week_1_day);
        smallIntervalTypes.add(IntervalType.month_7_day);
        smallIntervalTypes.add(IntervalType.year_1_month);
    }

    public TimeIntervalLines(IntervalType intervalType) {
        this.intervalType = intervalType;
    }

    private void addLinesBackward(List<TimeLine> timeLines, IntervalType intervalType, int intervalMillis, float ppm,
                                  long startTime, int endOffset) {
        // Half-month and month steps differ in length, so each step's width comes from its
        // calendar distance; other types use a fixed intervalMillis * ppm.
        if (IntervalType.month_15_day.equals(intervalType)) {//半个月变化
            while (endOffset >= 0) {
                // If startTime already sits on a month start, floorToMonthStart steps back to the
                // 15th of the previous month.
                long preHalfMonth = TimeUtil.floorToMonthStart(startTime);
                int difX = (int) (BleUtil.truncateToMinute(startTime - preHalfMonth) * ppm);
                // A width of zero or less would never lower endOffset, so the loop breaks instead
                // of spinning.
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                endOffset = endOffset - difX;
                if (endOffset < 0) break;
                startTime = preHalfMonth;
                timeLines.add(new TimeLine(startTime, endOffset));
            }
        } else if (IntervalType.year_1_month.equals(intervalType)) {
            while (endOffset >= 0) {
                long preMonth = TimeUtil.subtractOneMonth(startTime);
                int difX = (int) (BleUtil.truncateToMinute(startTime - preMonth) * ppm);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                endOffset = endOffset - difX;
                if (endOffset < 0) break;
                startTime = preMonth;
                timeLines.add(new TimeLine(startTime, endOffset));
            }
        } else {
            // At 18 px per minute and a 15-minute interval, difX is 270, so from endOffset 954
            // lines go at 684, 414 and 144; the next, -126, stops the loop, so no line gets a
            // negative offset.
            while (endOffset >= 0) {
                startTime = startTime - BleUtil.minutesToMillis(intervalMillis);
                int difX = (int) (intervalMillis * ppm);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                endOffset = endOffset - difX;
                if (endOffset < 0) break;
                timeLines.add(new TimeLine(startTime, endOffset));
            }
        }

    }

    private void addLinesForward(List<TimeLine> timeLines, IntervalType intervalType, int intervalMillis, float ppm, long startTime, int startOffset) {
        if (IntervalType.month_15_day.equals(intervalType)) {//半个月变化
            // Runs only while the offset lies in [0, viewWidth]; a start already off screen adds
            // nothing, and the first line past the right edge ends the walk.
            while (startOffset <= viewWidth && startOffset >= 0) {
                long nextHalfMonth = TimeUtil.nextHalfMonth(startTime);
                int difX = (int) (BleUtil.truncateToMinute(nextHalfMonth - startTime) * ppm);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                startOffset = startOffset + difX;
                if (startOffset > viewWidth) break;
                startTime = nextHalfMonth;
                timeLines.add(new TimeLine(startTime, startOffset));
            }
        } else if (IntervalType.year_1_month.equals(intervalType)) {
            while (startOffset <= viewWidth && startOffset >= 0) {
                long nextMonth = TimeUtil.addOneMonth(startTime);
                int difX = (int) (BleUtil.truncateToMinute(nextMonth - startTime) * ppm);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                startOffset = startOffset + difX;
                if (startOffset > viewWidth) break;
                startTime = nextMonth;
                timeLines.add(new TimeLine(startTime, startOffset));
            }
        } else {
            while (startOffset <= viewWidth && startOffset >= 0) {
                startTime = startTime + BleUtil.minutesToMillis(intervalMillis);
                int difX = (int) (intervalMillis * ppm);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                startOffset = startOffset + difX;
                if (startOffset > viewWidth) break;
                timeLines.add(new TimeLine(startTime, startOffset));
            }
        }

    }

    private int getSavedPixelsPerInterval() {
        return savedPixelsPerInterval;
    }

    private void rebuildTimeLines() {
        List<TimeLine> timeLines = new ArrayList<>();
        long startLineTime = startTime;
        // startTime on the line above still reads the field, the centre time; this local of the
        // same name is that time floored to the interval and anchors the first line.
        long startTime = TimeUtil.floorToInterval(startLineTime, intervalType);
        int minutesDiff = TimeUtil.toMinutes(startLineTime - startTime);

        int intervalMillis = getIntervalMillis();
        float ppm = pixelsPerInterval * 1F / intervalMillis;
        // The anchor sits left of centre by its minute gap times pixels per minute: 1080 px wide,
        // 18 px per minute and a 7-minute gap give 540 - 126 = 414.
        int endOffset = (int) (viewWidth / 2 - minutesDiff * ppm);
        timeLines.add(new TimeLine(startTime, endOffset));

        // Both walks start from the anchor without adding it again; the backward walk yields
        // descending times, hence the sort afterwards.
        addLinesBackward(timeLines, intervalType, intervalMillis, ppm, startTime, endOffset);
        addLinesForward(timeLines, intervalType, intervalMillis, ppm, startTime, endOffset);

        this.timeLines.clear();
        this.timeLines.addAll(timeLines);
        Collections.sort(this.timeLines, timeLineComparator);
    }


    /**
     * 从endTime向前构建时间线，并由endTime推算中心线时间
     */
    private void buildLinesFromEnd() {
        List<TimeLine> timeLines = new ArrayList<>();
        long endLineTime = endTime;
        // As in rebuildTimeLines, endTime above reads the field and this local holds its floored
        // value.
        long endTime = TimeUtil.floorToInterval(endLineTime, intervalType);
        int minutesDiff = TimeUtil.toMinutes(endLineTime - endTime);

        int intervalMillis = getIntervalMillis();
        float ppm = pixelsPerInterval * 1F / intervalMillis;
        // The anchor is measured from the right edge, so a 7-minute gap at 18 px per minute puts
        // it at 1080 - 126 = 954. Only the backward walk runs, since no line lies right of the
        // edge.
        int endOffset = (int) (viewWidth - minutesDiff * ppm);
        timeLines.add(new TimeLine(endTime, endOffset));
        addLinesBackward(timeLines, intervalType, intervalMillis, ppm, endTime, endOffset);

        this.timeLines.clear();
        this.timeLines.addAll(timeLines);
        Collections.sort(this.timeLines, timeLineComparator);


        // The centre time lies half a view before the unfloored end time: 540 px at 15/270 minutes
        // per pixel is 30 minutes.
        float mpp = intervalMillis * 1F / pixelsPerInterval;
        long mid2EndMillis = TimeUtil.floatMinutesToMillis(viewWidth / 2F * mpp);
        long startLineTime2 = endLineTime - mid2EndMillis;
        this.startTime = startLineTime2;
    }

    private void saveScale() {
        savedPixelsPerInterval = pixelsPerInterval;
    }

    private void applyIntervalType(boolean adjustScale) {
        // Requires init, which fills intervalLineMap for every type. moveStepMap covers only the
        // small types, so every other case uses the LineInterval maximum.
        if (adjustScale && smallIntervalTypes.contains(intervalType)) {
            pixelsPerInterval = moveStepMap.get(intervalType.ordinal());
        } else {
            pixelsPerInterval = intervalLineMap.get(intervalType.ordinal()).getMaxInterval();
        }
        saveScale();
    }

    private void applyMinIntervalScale() {
        pixelsPerInterval = intervalLineMap.get(intervalType.ordinal()).getMinInterval();
        saveScale();
    }

    /**
     * Converts the drag from pixels to minutes at the current scale and moves endTime back by that
     * amount, so a positive distance shows earlier times: at 15/270 minutes per pixel, 270 px is
     * 15 minutes. Nothing happens until lines exist.
     */
    public void onMove(int movedDistance) {
        LogInfra.Log.i(TAG, "movedDistance = " + movedDistance);
        if (timeLines.isEmpty()) return;
        moving = true;
        int intervalMillis = getIntervalMillis();
        float mpp = intervalMillis * 1F / pixelsPerInterval;
        long mod = TimeUtil.floatMinutesToMillis(movedDistance * mpp);
        endTime = endTime - mod;

        long mid2EndMillis = TimeUtil.floatMinutesToMillis(viewWidth / 2F * mpp);
        long startLineTime2 = endTime - mid2EndMillis;
        startTime = startLineTime2;
        buildLinesFromEnd();
    }

    public boolean onScale(float scaleTimes) {
        scaling = true;
        // With no lines yet it returns false without scaling.
        if (timeLines.size() < 1) return false;
        boolean change = false;
        boolean shrink = scaleTimes < 1;
        LogInfra.Log.i(TAG, "shrink = " + shrink + " ; scaleTimes = " + scaleTimes);
        LineInterval lineInterval = intervalLineMap.get(intervalType.ordinal());
        int maxInterval = lineInterval.getMaxInterval();
        int minInterval = lineInterval.getMinInterval();


        // The factor applies to the saved scale, not the current one: a saved 270 with factor 0.5
        // gives 135.
        int newInterval = (int) (getSavedPixelsPerInterval() * scaleTimes);
        LogInfra.Log.i(TAG, "maxInterval = " + maxInterval + " ; minInterval = " + minInterval);
        LogInfra.Log.i(TAG, "newInterval = " + newInterval);
        // Shrinking to the minimum or below switches to the next coarser type at its maximum
        // width, or clamps to the minimum at the coarsest type. At 1080 px on hour_15_min (minimum
        // 180), 135 switches to hour_30_min at 1080 / 4 = 270.
        if (shrink) {//缩小
            if (newInterval > minInterval) {//最小间隔
                pixelsPerInterval = newInterval;
            } else {
                IntervalType nextType = IntervalType.getNextType(intervalType);
                if (nextType != null) {
                    intervalType = nextType;//升level
                    applyIntervalType(false);
                    LogInfra.Log.e(TAG, "need change intervalType = " + intervalType);
                    change = true;
                } else {
                    pixelsPerInterval = minInterval;
                }
            }
        } else {
            // Growing to the maximum or beyond switches to the next finer type at its minimum
            // width, or clamps to the maximum at the finest type.
            if (newInterval < maxInterval) {//最大间隔
                pixelsPerInterval = newInterval;
            } else {
                IntervalType preType = IntervalType.getPreType(intervalType);
                if (preType != null) {
                    intervalType = preType;
                    applyMinIntervalScale();//切换到上一级的最小间隔
                    LogInfra.Log.e(TAG, "need change intervalType = " + intervalType);
                    change = true;
                } else {
                    pixelsPerInterval = maxInterval;
                }
            }
        }

        // Lines are rebuilt around the centre time; the result is true only when the type changed.
        rebuildTimeLines();
        return change;
    }

    /**
     * Ends a drag by recomputing the centre from the right edge and clearing both gesture flags;
     * the scale is not saved here.
     */
    public void endMove5() {
        LogInfra.Log.i(TAG, "endMove()");

        int intervalMillis = getIntervalMillis();
        float mpp = intervalMillis * 1F / pixelsPerInterval;
        long mid2EndMillis = TimeUtil.floatMinutesToMillis(viewWidth / 2F * mpp);
        startTime = endTime - mid2EndMillis;

        moving = false;
        scaling = false;
    }

    /**
     * Inverse of endMove5: derives the right edge from the centre that onScale keeps fixed, then
     * saves the scale as the base for the next pinch.
     */
    public void restoreAnchor() {
        int intervalMillis = getIntervalMillis();
        float mpp = intervalMillis * 1F / pixelsPerInterval;
        long mid2EndMillis = TimeUtil.floatMinutesToMillis(viewWidth / 2F * mpp);
        long startLineTime2 = startTime;
        long endLineTime = startLineTime2 + mid2EndMillis;
        this.endTime = endLineTime;
        scaling = false;
        moving = false;
        saveScale();

    }

    public int getIntervalMillis() {
        return intervalMillisMap.get(intervalType.ordinal());
    }

    public IntervalType getIntervalType() {
        return intervalType;
    }

    /**
     * Returns a new empty list before init or while endTime is 0. During a gesture the current
     * list comes back unchanged; otherwise an empty list, as setIntervalType leaves it, is rebuilt
     * from the right edge. The internal list itself is returned.
     */
    public synchronized List<TimeLine> getTimeLines() {
        ArrayList<TimeLine> emptyLines = new ArrayList<>();
        if (endTime == 0) return emptyLines;
        if (pixelsPerInterval == 0) return emptyLines;
        if (moving || scaling) return timeLines;
        if (timeLines.isEmpty()) {
            buildLinesFromEnd();
        }
        return timeLines;
    }

    /**
     * Returns [left, right] truncated to the minute. While scaling, the range is centred on
     * startTime with half a view on each side; otherwise it ends at endTime and spans the full
     * width, e.g. 1080 px at 15/270 minutes per pixel gives 60 minutes.
     */
    public long[] getTimeRange() {
        int intervalMillis = getIntervalMillis();
        float mpp = intervalMillis * 1F / pixelsPerInterval;
        long endTime;
        if (scaling) {
            long mid2endMillis = TimeUtil.floatMinutesToMillis(viewWidth / 2F * mpp);

            endTime = this.startTime + mid2endMillis;
            long rightRangeStartTime = BleUtil.truncateToMinuteMillis(endTime);
            long leftRangeStartTime = this.startTime - mid2endMillis;
            long _32startTime = leftRangeStartTime;
            return new long[]{TimeUtil.truncateToMinute(_32startTime), TimeUtil.truncateToMinute(rightRangeStartTime)};
        } else {
            long wholeRangeMillis = TimeUtil.floatMinutesToMillis(viewWidth * mpp);
            endTime = this.endTime;
            long _32startTime = endTime - wholeRangeMillis;
            return new long[]{TimeUtil.truncateToMinute(_32startTime), TimeUtil.truncateToMinute(endTime)};
        }
    }

    /**
     * Runs once, so later calls are ignored even with a different width. Each LineInterval divides
     * the width: 1080 with (2, 6) gives a maximum of 540 and a minimum of 180 px per interval.
     */
    public void init(int viewWidth) {
        if (initialized) return;
        initialized = true;
        this.viewWidth = viewWidth;

        intervalLineMap.clear();
        intervalLineMap.put(IntervalType.hour_15_min.ordinal(), new LineInterval(viewWidth, 2, 6));
        intervalLineMap.put(IntervalType.hour_30_min.ordinal(), new LineInterval(viewWidth, 4, 6));
        intervalLineMap.put(IntervalType.hour_1_hour.ordinal(), new LineInterval(viewWidth, 3, 5));
        intervalLineMap.put(IntervalType.hour_2_hour.ordinal(), new LineInterval(viewWidth, 3, 5));
        intervalLineMap.put(IntervalType.hour_4_hour.ordinal(), new LineInterval(viewWidth, 4, 6));
        intervalLineMap.put(IntervalType.day_8_hour.ordinal(), new LineInterval(viewWidth, 3, 6));


        intervalLineMap.put(IntervalType.week_1_day.ordinal(), new LineInterval(viewWidth, 2, 7));
        intervalLineMap.put(IntervalType.week_2_day.ordinal(), new LineInterval(viewWidth, 4, 7));

        intervalLineMap.put(IntervalType.month_7_day.ordinal(), new LineInterval(viewWidth, 2, 6));
        intervalLineMap.put(IntervalType.month_15_day.ordinal(), new LineInterval(viewWidth, 3, 6));

        intervalLineMap.put(IntervalType.year_1_month.ordinal(), new LineInterval(viewWidth, 4, 12));

        moveStepMap.clear();
        moveStepMap.put(IntervalType.hour_15_min.ordinal(), (viewWidth / 4));
        moveStepMap.put(IntervalType.day_8_hour.ordinal(), (viewWidth / 3));

        moveStepMap.put(IntervalType.week_1_day.ordinal(), (viewWidth / 7));

        moveStepMap.put(IntervalType.month_7_day.ordinal(), (viewWidth / 4));

        moveStepMap.put(IntervalType.year_1_month.ordinal(), (viewWidth / 12));


        // With hour_15_min at 1080 px, the scale starts at its move step, 1080 / 4 = 270.
        applyIntervalType(true);

    }


    public void setEndTime(long endTime) {
        // Truncated to the minute; a result of 0 builds no lines, and getTimeLines stays empty.
        endTime = BleUtil.truncateToMinuteMillis(endTime);
        this.endTime = endTime;

        LogInfra.Log.e(TAG, "endTimeStamp = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(endTime));

        if (this.endTime == 0) return;
        buildLinesFromEnd();
    }

    /**
     * Before init only the type is stored, and init later applies its scale; afterwards the scale
     * resets and the lines are cleared, so the next getTimeLines rebuilds them.
     */
    public void setIntervalType(IntervalType intervalType) {
        this.intervalType = intervalType;
        if (!initialized) return;
        applyIntervalType(true);
        timeLines.clear();
    }

    /**
     * Orders lines by ascending time.
     */
    private static class TimeLineComparator implements Comparator<TimeLine> {
        @Override
        public int compare(TimeLine each, TimeLine other) {
            return Long.compare(each.getTime(), other.getTime());
        }
    }

}
