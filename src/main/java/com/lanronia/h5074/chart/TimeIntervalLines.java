/*
 * Computes the lines of a scrollable, zoomable time axis, each line pairing a timestamp with an x
 * pixel. The axis state is a zoom level and two linked times. The zoom level is intervalType plus
 * pixelInterval, the pixels between adjacent lines. The two times are endTimeStamp at the right
 * edge and moveStartTime at the horizontal centre, kept width/2 pixels apart. init must supply the
 * width and pixel tables before scaling or moving. setEndTimeStamp and moveBy lay lines out from
 * the right edge through realignLines, scale lays them out around the centre through rebuildLines,
 * and startMove/endMove convert between the two anchor times. getLines hands out the sorted
 * result.
 */
package com.lanronia.h5074.chart;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h5074.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeIntervalLines {
    private static final String TAG = TimeIntervalLines.class.getSimpleName();
    /**
     * Pixels between two adjacent lines at the current intervalType; divided by getIntervalMinutes
     * it gives pixels per minute.
     */
    private int pixelInterval;
    /**
     * Snapshot of pixelInterval that scale multiplies; only startMove and the interval resets
     * refresh it, so successive scale calls start from the same base.
     */
    private int baseInterval;
    private int width;
    private IntervalType intervalType;
    /**
     * Time shown at the horizontal centre, width/2 pixels of time before endTimeStamp;
     * rebuildLines anchors on it while scaling.
     */
    private long moveStartTime;
    /**
     * While moving or scaling is set, getLines returns the list as last laid out; startMove and
     * endMove clear both.
     */
    private boolean moving;
    private boolean scaling;

    /**
     * Per-type pixel bounds keyed by IntervalType ordinal: scale treats getFirstInterval as the
     * widest spacing and getSecondInterval as the narrowest. Static, so all instances share them
     * and any instance's init replaces them.
     */
    private static final SparseArray<LineInterval> lineIntervals = new SparseArray<>();
    //以分钟为单位
    private static final SparseIntArray intervalMinutes = new SparseIntArray();


    /**
     * Starting pixelInterval for the types in stepTypes, so that a set number of intervals fills
     * the width; e.g. width 1080 gives 270 px per 15 minutes, one hour across the view.
     */
    private static final SparseIntArray stepPixels = new SparseIntArray();
    /**
     * Types whose initial spacing comes from stepPixels; resetInterval(true) gives every other
     * type its getFirstInterval.
     */
    private static final List<IntervalType> stepTypes = new ArrayList<>();

    static {
        intervalMinutes.put(IntervalType.hour_15_min.ordinal(), 15);
        intervalMinutes.put(IntervalType.hour_30_min.ordinal(), 30);
        intervalMinutes.put(IntervalType.hour_1_hour.ordinal(), 60);
        intervalMinutes.put(IntervalType.hour_2_hour.ordinal(), 120);
        intervalMinutes.put(IntervalType.hour_4_hour.ordinal(), 240);

        intervalMinutes.put(IntervalType.day_8_hour.ordinal(), 480);

        intervalMinutes.put(IntervalType.week_1_day.ordinal(), 1440);
        intervalMinutes.put(IntervalType.week_2_day.ordinal(), 2880);

        intervalMinutes.put(IntervalType.month_7_day.ordinal(), 10080);
        intervalMinutes.put(IntervalType.month_15_day.ordinal(), 21600);

        intervalMinutes.put(IntervalType.year_1_month.ordinal(), 43200);

        stepTypes.add(IntervalType.hour_15_min);
        stepTypes.add(IntervalType.day_8_hour);
        stepTypes.add(IntervalType.week_1_day);
        stepTypes.add(IntervalType.month_7_day);
        stepTypes.add(IntervalType.year_1_month);
    }

    /**
     * Time at the right edge in milliseconds; 0 means unset, and getLines then returns an empty
     * list.
     */
    private long endTimeStamp;
    /**
     * Makes init run its setup once per instance; setIntervalType defers its reset until this is
     * set.
     */
    private boolean initialized;
    /**
     * Current lines in ascending time; each layout clears and refills this same list.
     */
    private List<TimeLine> lines = new ArrayList<>();
    private TimeLineComparator comparator = new TimeLineComparator();

    public TimeIntervalLines(IntervalType intervalType) {
        this.intervalType = intervalType;
    }

    /**
     * Appends lines left of the anchor (lineTime at lineX), stepping back in time until x would
     * drop below 0; the anchor itself is not added. Half-month and month steps vary in length, so
     * their pixel gap comes from the real minute difference between calendar dates. Example at 100
     * px per 43200 minutes: a 28-day month (40320 minutes) is 93 px wide, a 31-day month 103 px.
     */
    private void addLinesBefore(List<TimeLine> timeLines, IntervalType intervalType, int intervalMinutes, float pixelInterval, long lineTime, int lineX) {
        long previousTime;
        if (IntervalType.month_15_day.equals(intervalType)) {
            while (true) {
                if (lineX < 0) {
                    break;
                }

                previousTime = TimeUtil.previousHalfMonth(lineTime);
                long difMinutes = BleUtil.millisToMinutes(lineTime - previousTime);
                int difX = (int) (difMinutes * pixelInterval);
                // A gap that truncates to 0 pixels would never move lineX, so the loop logs and
                // stops instead of running forever.
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                lineX -= difX;
                // Lines exactly at x 0 are kept; the first one past the left edge ends the walk.
                if (lineX < 0) {
                    break;
                }

                timeLines.add(new TimeLine(previousTime, lineX));
                lineTime = previousTime;
            }

            return;
        }

        if (IntervalType.year_1_month.equals(intervalType)) {
            while (true) {
                if (lineX < 0) {
                    break;
                }

                previousTime = TimeUtil.previousMonth(lineTime);
                long difMinutes = BleUtil.millisToMinutes(lineTime - previousTime);
                int difX = (int) (difMinutes * pixelInterval);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                lineX -= difX;
                if (lineX < 0) {
                    break;
                }

                timeLines.add(new TimeLine(previousTime, lineX));
                lineTime = previousTime;
            }

            return;
        }
        // Fixed-length steps of intervalMinutes. Example: anchor at 414 with 270 px per step adds
        // a line at 144, then -126 ends the loop.
        while (true) {
            if (lineX < 0) {
                break;
            }
            lineTime = lineTime - BleUtil.minutesToMillis(intervalMinutes);
            int difX = (int) (intervalMinutes * pixelInterval);
            if (difX <= 0) {
                LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                break;
            }
            lineX -= difX;
            if (lineX < 0) {
                break;
            }

            timeLines.add(new TimeLine(lineTime, lineX));
        }
    }

    /**
     * Mirror of addLinesBefore going forward in time until x would pass width; a line exactly at
     * width is kept. Nothing is added if the anchor already lies outside 0..width.
     */
    private void addLinesAfter(List<TimeLine> timeLines, IntervalType intervalType, int intervalMinutes, float pixelInterval, long lineTime, int lineX) {
        long nextTime;
        if (IntervalType.month_15_day.equals(intervalType)) {
            while (true) {
                if (lineX > width || lineX < 0) {
                    break;
                }

                // From the 1st this steps to the 15th, from any other day to the next 1st,
                // matching the grid of floorToHalfMonthDays.
                nextTime = TimeUtil.nextHalfMonth(lineTime);
                long difMinutes = BleUtil.millisToMinutes(nextTime - lineTime);
                int difX = (int) (difMinutes * pixelInterval);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                lineX += difX;
                if (lineX > width) {
                    break;
                }
                timeLines.add(new TimeLine(nextTime, lineX));
                lineTime = nextTime;
            }
            return;
        }

        if (IntervalType.year_1_month.equals(intervalType)) {
            while (true) {
                if (lineX > width || lineX < 0) {
                    break;
                }

                // The anchor comes from floorToMonth, so each step goes from one 1st to the next.
                nextTime = TimeUtil.nextMonth(lineTime);
                long difMinutes = BleUtil.millisToMinutes(nextTime - lineTime);
                int difX = (int) (difMinutes * pixelInterval);
                if (difX <= 0) {
                    LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                    break;
                }
                lineX += difX;
                if (lineX > width) {
                    break;
                }
                timeLines.add(new TimeLine(nextTime, lineX));
                lineTime = nextTime;
            }
            return;
        }
        while (true) {
            if (lineX > width || lineX < 0) {
                break;
            }
            lineTime = lineTime + BleUtil.minutesToMillis(intervalMinutes);
            int difX = (int) (intervalMinutes * pixelInterval);
            if (difX <= 0) {
                LogInfra.Log.e(TAG, "intervalType" + intervalType + " ; difX = " + difX);
                break;
            }
            lineX += difX;
            if (lineX > width) {
                break;
            }

            timeLines.add(new TimeLine(lineTime, lineX));
        }
    }

    private int getBaseInterval() {
        return baseInterval;
    }

    /**
     * Centre-anchored layout used by scale: floors the centre time to the interval and places that
     * line left of width/2 by the minutes it precedes the centre. Example: 15-minute type, width
     * 1080, 270 px per interval (18 px/min), centre 10:07 puts 10:00 at 540 - 7*18 = 414.
     */
    private void rebuildLines() {
        List<TimeLine> timeLines = new ArrayList<>();
        long endDate = moveStartTime;
        long zeroClock = TimeUtil.floorToInterval(endDate, intervalType);
        int difMinute = TimeUtil.toMinutes(endDate - zeroClock);
        int intervalMinutes = getIntervalMinutes();
        // Float because for coarse types pixelInterval is below intervalMinutes, e.g. 90 px over
        // 43200 minutes, and integer division would give 0.
        float pixelInterval = this.pixelInterval * 1.0f / intervalMinutes;
        int centerLineX = (int) (this.width / 2 - difMinute * pixelInterval);
        timeLines.add(new TimeLine(zeroClock, centerLineX));

        addLinesBefore(timeLines, intervalType, intervalMinutes, pixelInterval, zeroClock, centerLineX);
        addLinesAfter(timeLines, intervalType, intervalMinutes, pixelInterval, zeroClock, centerLineX);

        lines.clear();
        lines.addAll(timeLines);

        // Needed because addLinesBefore appends in descending time and addLinesAfter in ascending
        // time after the anchor.
        Collections.sort(lines, comparator);
    }

    /**
     * 最后一个点，总是对齐
     */
    private void realignLines() {
        // Right-edge layout: the floored end time sits difMinute*ppm left of width, never past it,
        // so only leftward lines are added. Example: end 10:07 in the 15-minute setup gives lines
        // at 954, 684, 414 and 144.
        List<TimeLine> timeLines = new ArrayList<>();
        long endDate = endTimeStamp;
        long zeroClock = TimeUtil.floorToInterval(endDate, intervalType);
        int difMinute = TimeUtil.toMinutes(endDate - zeroClock);
        int intervalMinutes = getIntervalMinutes();
        float pixelInterval = this.pixelInterval * 1.0f / intervalMinutes;
        int endLineX = (int) (this.width - difMinute * pixelInterval);
        timeLines.add(new TimeLine(zeroClock, endLineX));

        addLinesBefore(timeLines, intervalType, intervalMinutes, pixelInterval, zeroClock, endLineX);

        lines.clear();
        lines.addAll(timeLines);
        Collections.sort(lines, comparator);

        // Keeps the centre time in step with the new right edge; at 1/18 minute per pixel and
        // width 1080 the centre is 30 minutes before endTimeStamp.
        float minutePerPixel = intervalMinutes * 1.0f / this.pixelInterval;
        this.moveStartTime = endTimeStamp - TimeUtil.floatMinutesToMillis(this.width / 2f * minutePerPixel);
    }

    private void updateBaseInterval() {
        baseInterval = this.pixelInterval;
    }

    /**
     * With intialScale true, step types start at their stepPixels spacing; otherwise the type's
     * widest spacing is used. Both paths re-snapshot baseInterval.
     */
    private void resetInterval(boolean intialScale) {
        if (intialScale && stepTypes.contains(intervalType)) {
            pixelInterval = stepPixels.get(intervalType.ordinal());
        } else {
            LineInterval lineInterval = lineIntervals.get(intervalType.ordinal());
            pixelInterval = lineInterval.getFirstInterval();
        }
        updateBaseInterval();
    }

    /**
     * Used when scale enlarges into the previous type: that type starts at its narrowest spacing,
     * and baseInterval is re-snapshotted to it.
     */
    private void applyMinInterval() {
        LineInterval lineInterval = lineIntervals.get(intervalType.ordinal());
        pixelInterval = lineInterval.getSecondInterval();
        updateBaseInterval();
    }

    /**
     * A positive movedDistance moves endTimeStamp earlier by that many pixels of time. Example: at
     * 270 px per 15 minutes, 270 px moves the right edge back 15 minutes. Does nothing until lines
     * exist.
     */
    public void moveBy(int movedDistance) {
        LogInfra.Log.i(TAG, "movedDistance = " + movedDistance);
        if (lines.isEmpty()) {
            return;
        }
        moving = true;
        float minutePerPixel = getIntervalMinutes() * 1.0f / pixelInterval;
        long endTimeStamp = this.endTimeStamp - TimeUtil.floatMinutesToMillis(movedDistance * minutePerPixel);


        this.endTimeStamp = endTimeStamp;

        //重新计算中心点
        this.moveStartTime = endTimeStamp - TimeUtil.floatMinutesToMillis(this.width / 2f * minutePerPixel);
        realignLines();
    }

    /**
     * @return 是否切换了间隔类型；没有刻度线时返回 true
     */
    public boolean scale(float scaleTimes) {
        // The flag is set before the empty check, so getLines stops rebuilding even when this call
        // returns early.
        scaling = true;
        if (lines.size() < 1) {
            return true;
        }
        // Shrinking at or below the narrowest spacing switches to IntervalType.getNextType at its
        // widest spacing. Enlarging at or above the widest switches to getPreType at its
        // narrowest. With no neighbouring type the spacing clamps to the bound and false is
        // returned.
        final boolean shrink = scaleTimes < 1;
        LogInfra.Log.i(TAG, "shrink = " + shrink + " ; scaleTimes = " + scaleTimes);
        final LineInterval lineInterval = lineIntervals.get(intervalType.ordinal());
        int maxInterval = lineInterval.getFirstInterval();
        int minInterval = lineInterval.getSecondInterval();
        // Relative to baseInterval, not to the previous call's spacing; the cast truncates, e.g.
        // 270 * 0.33 = 89.1 gives 89.
        int newInterval = (int) (getBaseInterval() * scaleTimes);
        LogInfra.Log.i(TAG, "maxInterval = " + maxInterval + " ; minInterval = " + minInterval);
        LogInfra.Log.i(TAG, "newInterval = " + newInterval);

        boolean legal = false;
        if (shrink) {
            if (newInterval > minInterval) {
                pixelInterval = newInterval;
            } else {
                final IntervalType newIntervalType = IntervalType.getNextType(intervalType);
                if (newIntervalType != null) {
                    intervalType = newIntervalType;
                    resetInterval(false);
                    LogInfra.Log.e(TAG, "need change intervalType = " + intervalType);
                    legal = true;
                } else {
                    legal = false;
                    pixelInterval = minInterval;
                }
            }
        } else {
            if (newInterval < maxInterval) {
                pixelInterval = newInterval;
            } else {
                final IntervalType newIntervalType = IntervalType.getPreType(intervalType);
                if (newIntervalType != null) {
                    intervalType = newIntervalType;
                    applyMinInterval();
                    LogInfra.Log.e(TAG, "need change intervalType = " + intervalType);
                    legal = true;
                } else {
                    legal = false;
                    pixelInterval = maxInterval;
                }
            }
        }

        // Laid out around moveStartTime, so the centre time stays fixed while zooming.
        rebuildLines();
        return legal;
    }

    public void endMove() {
        LogInfra.Log.i(TAG, "endMove()");

        // Re-derives the centre from the right edge with the spacing left after the gesture; a
        // following startMove with the same spacing adds back the same offset and restores
        // endTimeStamp exactly.
        float minutePerPixel = getIntervalMinutes() * 1.0f / pixelInterval;

        float centerOffsetMinutes = this.width / 2f * minutePerPixel;
        moveStartTime = endTimeStamp - TimeUtil.floatMinutesToMillis(centerOffsetMinutes);

        moving = false;
        scaling = false;
    }


    /**
     * This is the inverse of endMove: it derives endTimeStamp from the centre time and snapshots
     * baseInterval for the next scale gesture.
     */
    public void startMove() {
        float minutePerPixel = getIntervalMinutes() * 1.0f / pixelInterval;

        float centerOffsetMinutes = this.width / 2f * minutePerPixel;
        endTimeStamp = moveStartTime + TimeUtil.floatMinutesToMillis(centerOffsetMinutes);

        scaling = false;
        moving = false;
        // scale multiplies the baseInterval captured here.
        updateBaseInterval();
    }

    /**
     * Minutes between adjacent lines for the current type, e.g. 60 for hour_1_hour.
     */
    public int getIntervalMinutes() {
        return intervalMinutes.get(intervalType.ordinal());
    }

    public IntervalType getIntervalType() {
        return intervalType;
    }

    /**
     * Returns a new empty list before setEndTimeStamp or init. During a gesture it returns the
     * list as last laid out, and after setIntervalType clears it, lays it out again from the right
     * edge. The list returned is the internal one, which the next layout clears and refills.
     */
    public synchronized List<TimeLine> getLines() {
        List<TimeLine> timeLines = new ArrayList<>();
        if (endTimeStamp == 0) {
            return timeLines;
        }
        if (pixelInterval == 0) {
            return timeLines;
        }
        if (moving || scaling) {
            return lines;
        }
        if (lines.isEmpty()) {
            realignLines();
        }
        return lines;
    }

    /**
     * Returns {start, end} in milliseconds, cut to whole minutes. While scaling the range spans
     * half a width each side of moveStartTime; otherwise it ends at endTimeStamp and spans the
     * full width, e.g. 1080 px at 1/18 minute per pixel is 60 minutes.
     */
    public long[] getVisibleRange() {
        float minutePerPixel = getIntervalMinutes() * 1.0f / pixelInterval;

        float centerOffsetMinutes = this.width / 2f * minutePerPixel;
        long endTimestamp;
        long startTimestamp = 0;
        if (scaling) {
            endTimestamp = BleUtil.floorToMinuteMillis(moveStartTime + TimeUtil.floatMinutesToMillis(centerOffsetMinutes));
            startTimestamp = moveStartTime - TimeUtil.floatMinutesToMillis(centerOffsetMinutes);
        } else {
            float allOffsetMinutes = this.width * minutePerPixel;
            endTimestamp = endTimeStamp;
            startTimestamp = endTimestamp - TimeUtil.floatMinutesToMillis(allOffsetMinutes);
        }
        return new long[]{TimeUtil.truncateToMinute(startTimestamp), TimeUtil.truncateToMinute(endTimestamp)};
    }

    /**
     * Later calls on the same instance, even with another width, are ignored.
     */
    public void init(int width) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.width = width;
        //上限，下计，切换界限
        lineIntervals.clear();
        lineIntervals.put(IntervalType.hour_15_min.ordinal(), new LineInterval(width, 2, 6));
        lineIntervals.put(IntervalType.hour_30_min.ordinal(), new LineInterval(width, 4, 6));
        lineIntervals.put(IntervalType.hour_1_hour.ordinal(), new LineInterval(width, 3, 5));
        lineIntervals.put(IntervalType.hour_2_hour.ordinal(), new LineInterval(width, 3, 5));
        lineIntervals.put(IntervalType.hour_4_hour.ordinal(), new LineInterval(width, 4, 6));
        lineIntervals.put(IntervalType.day_8_hour.ordinal(), new LineInterval(width, 3, 6));
        lineIntervals.put(IntervalType.week_1_day.ordinal(), new LineInterval(width, 2, 7));
        lineIntervals.put(IntervalType.week_2_day.ordinal(), new LineInterval(width, 4, 7));
        lineIntervals.put(IntervalType.month_7_day.ordinal(), new LineInterval(width, 2, 6));
        lineIntervals.put(IntervalType.month_15_day.ordinal(), new LineInterval(width, 3, 6));
        lineIntervals.put(IntervalType.year_1_month.ordinal(), new LineInterval(width, 4, 12));

        //初始化状态处于间隔点
        //以一个屏幕内展示的条数为基数
        stepPixels.clear();
        // Width divided by the intervals shown at first: 4 quarter hours, 3 eight-hour blocks, 7
        // days, 4 weeks or 12 months.
        stepPixels.put(IntervalType.hour_15_min.ordinal(), width / 4);
        stepPixels.put(IntervalType.day_8_hour.ordinal(), width / 3);
        stepPixels.put(IntervalType.week_1_day.ordinal(), width / 7);
        stepPixels.put(IntervalType.month_7_day.ordinal(), width / 4);
        stepPixels.put(IntervalType.year_1_month.ordinal(), width / 12);
        // Runs after both tables are filled, since resetInterval reads them.
        resetInterval(true);
    }

    /**
     * A stored 0 skips layout, so getLines keeps returning an empty list.
     */
    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = BleUtil.floorToMinuteMillis(endTimeStamp);
        LogInfra.Log.e(TAG,"endTimeStamp = "+ TimeFormatM.getInstance().formatYearMonthDayHourMinute(this.endTimeStamp));
        if (this.endTimeStamp == 0) {
            return;
        }
        realignLines();
    }

    /**
     * Before init only the type is stored and init applies it; afterwards the cleared list is laid
     * out again from the right edge on the next getLines.
     */
    public void setIntervalType(IntervalType intervalType) {
        this.intervalType = intervalType;
        if (!initialized) {
            return;
        }
        resetInterval(true);
        lines.clear();
    }

    /**
     * Orders lines by ascending timestamp; pixel positions are not compared.
     */
    private static class TimeLineComparator implements Comparator<TimeLine> {
        @Override
        public int compare(TimeLine l, TimeLine r) {
            return Long.compare(l.getTime(), r.getTime());
        }
    }

}
