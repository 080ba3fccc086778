/*
 * Turns per-minute temperature and humidity samples into curve points and summary values for the
 * views attached to it. New data is posted to the main thread, where day summaries are built, the
 * data range is set and notifyTimeChange reads the visible window from TimeIntervalLines, tells
 * the listener and runs calculateValues. That fills one slot per pixel column, splits the slots
 * into the lists views read, and posts message 100 so every view redraws. Drags and pinches move
 * or rescale the window and end in the same recomputation, and calculateValues does nothing until
 * initChartWidth has run.
 */
package com.lanronia.h5072.chart;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.chart.db.TemHum;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ChartController implements IChart, ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = ChartController.class.getSimpleName();
    /**
     * Receives only events with two or more pointers from onTouchEvent and reports back through
     * this class's onScaleBegin, onScale and onScaleEnd.
     */
    private ScaleGestureDetector scaleDetector;
    //触发滚动区域
    private int downX;
    /**
     * downX and downY hold the ACTION_DOWN position; the 50 px tap and vertical-abort thresholds
     * in ACTION_MOVE are measured from them.
     */
    private int downY;
    /**
     * Set once a drag goes more than 50 px vertically while not scrolling; every later MOVE of
     * that gesture returns false at once, and the UP or CANCEL returns false and clears it.
     */
    private boolean scrollAborted;
    //初始化标志
    private boolean widthInitialized;
    //图表高度
    private int height;
    //图表宽度
    private int width;
    //图表起点
    private int offsetY;
    //当前数据集合
    private List<TemHum> temHums = new ArrayList<>();
    //所有数据开始时间戳
    private long dataStartTime;
    //所有数据结束时间戳
    private long dataEndTime;
    //图表开始时间戳
    private long startTime;
    //图表结束时间戳
    private long endTime;

    //温度显示值
    private float temMax;
    /**
     * Like temMax, these are filled by calculateValues through NumberUtil.scaledToFloat from the
     * integer sample values and handed out by getShowValue.
     */
    private float temMin;
    private float temAvg;
    //湿度显示值
    private float humMax;
    private float humMin;
    private float humAvg;

    /**
     * Set by onDataLoaded and never cleared; onTouchEvent ignores all input until it is true.
     */
    private boolean dataReady;
    /**
     * Set by destroy; the handler, both runnables and notifyTimeChangeSafe check it, so queued
     * work and recomputation stop after destroy.
     */
    private boolean destroyed;
    /**
     * True when the visible window has no range, fewer than three samples exist, the window misses
     * the data range, or no valid sample falls inside it; cleared only after a successful
     * calculation.
     */
    private boolean hasNoData;

    /**
     * True while a drag or multi-finger gesture is in progress; cleared on DOWN, UP, CANCEL and
     * when either delayed runnable fires.
     */
    private boolean moving;

    private List<View> views = new ArrayList<>();
    /**
     * Runs on the main looper, so the redraw requested by calculateValues happens on the UI
     * thread; message what 100 triggers it, and destroy drops all pending work here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (destroyed) return;
            //CALCULATE_DONE
            if (100 == msg.what) {
                invalidateChart();
            }
        }
    };
    /**
     * Posted 100 ms after a pinch ends: scrollTo with one pixel more than scrollPosition gives a
     * non-zero change, so the time lines move by one pixel and the window is recomputed unless
     * scrollPosition already equals the width, then the move is ended.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            //滚动结束
            moving = false;
            if (destroyed) return;
            scrollTo(scrollPosition + 1);
            timeLines.endMove();
        }
    };

    /**
     * Posted 100 ms after a scroll or an unclassified gesture ends, to redraw the views once
     * movement has stopped.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            //滚动结束
            moving = false;
            if (destroyed) return;
            //重置View
            invalidateViews();
        }
    };

    /**
     * Last x used for scrolling; scrollTo passes the pixel difference from it to timeLines.moveBy.
     * Set to x on DOWN and when a tap turns into a scroll, reset to 0 on UP or CANCEL.
     */
    private int scrollPosition;
    /**
     * null means no gesture is tracked: before the first DOWN, after UP, after a vertical abort,
     * or after a multi-finger gesture cancelled a tap.
     */
    private TouchType touchType;
    /**
     * Owns the visible time window and its grid lines; starts with IntervalType.hour_15_min and is
     * moved, scaled and re-anchored by this class.
     */
    private TimeIntervalLines timeLines = new TimeIntervalLines(IntervalType.hour_15_min);
    /**
     * Rebuilt in place by splitPathPoints; getCurvePathPoints hands out these same list objects,
     * so views read the latest points without being given new lists.
     */
    private List<Point> temPoints = new ArrayList<>();
    private List<Point> humPoints = new ArrayList<>();

    /**
     * One slot per pixel column 0..width, allocated in initChartWidth; a null slot means no sample
     * was placed in that column, and the array is null until the width is known.
     */
    private PathPoint[] pathPoints;

    /**
     * Main-looper handler used by updateRealData to run each data update on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Summary for each complete block of 1440 samples, entry i covering samples i*1440 to
     * (i+1)*1440-1; calculateRangeValues uses them to skip reading whole days.
     */
    private List<DayTemHum> dayTemHums = new ArrayList<>();

    private ChartListener listener;

    /**
     * Walks the columns left to right and copies each filled slot's two points, so both lists have
     * equal length and ascending x.
     */
    private void splitPathPoints() {
        temPoints.clear();
        humPoints.clear();
        for (PathPoint pathPoint : pathPoints) {
            if (pathPoint == null) continue;
            temPoints.add(pathPoint.temPoint);
            humPoints.add(pathPoint.humPoint);
        }
    }

    /**
     * Temperature and humidity points for one pixel column, sharing the same x; y is -1 when the
     * sample is marked invalid.
     */
    private static class PathPoint {
        Point temPoint = new Point();
        Point humPoint = new Point();
    }

    /**
     * point_move drags the selected point, click is a touch that has not yet moved 50 px
     * horizontally, move is a horizontal scroll of the window.
     */
    private enum TouchType {
        point_move,
        click,
        move
    }

    /**
     * Handler target for message 100; it only redraws, the points were already computed.
     */
    private void invalidateChart() {
        LogInfra.Log.e(TAG, "toInvalidate()");
        invalidateViews();
    }

    /**
     * Every caller of notifyTimeChange goes through this guard, so a destroyed controller neither
     * computes nor notifies the listener.
     */
    private void notifyTimeChangeSafe() {
        if (destroyed) return;
        notifyTimeChange();
    }

    /**
     * Keeps the array and only nulls its slots; before initChartWidth there is no array and
     * nothing happens.
     */
    private void clearPathPoints() {
        if (pathPoints == null) return;
        Arrays.fill(pathPoints, null);
    }


    /**
     * Accumulator for extremes, sums and count; the sentinel extremes are replaced by the first
     * valid sample, and isInvalid stays true while none has been added.
     */
    private static class ValueItem {
        public int minTem = Integer.MAX_VALUE;
        public int maxTem = Integer.MIN_VALUE;

        public int minHum = Integer.MAX_VALUE;
        public int maxHum = Integer.MIN_VALUE;

        public long temSum = 0;
        public long humSum = 0;

        public long minTemTime = 0;
        public long maxTemTime = 0;

        public long minHumTime = 0;
        public long maxHumTime = 0;

        public int count = 0;

        public boolean isInvalid() {
            return minTem == Integer.MAX_VALUE || maxTem == Integer.MIN_VALUE ||
                    minHum == Integer.MAX_VALUE || maxHum == Integer.MIN_VALUE;
        }

    }


    /**
     * Computes summary values for [rangeStart, rangeEnd] and the curve points for the current
     * width; every exit after the width check posts message 100, removing any pending one first so
     * redraws collapse into one.
     */
    private void calculateValues(long rangeStart, long rangeEnd) {

        if (!widthInitialized) return;
        //没有有效数据
        if (temHums.size() <= 2) {
            // Fewer than three samples counts as no data; views read hasNoData through noData() on
            // the redraw posted here.
            hasNoData = true;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            return;
        }
        //不在数据范围内，没有数据显示
        if (rangeStart > dataEndTime || rangeEnd < dataStartTime) {
            LogInfra.Log.e(TAG, "不在时间范围内");
            hasNoData = true;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            return;
        }

        // Filled by calculateRangeValues in the order documented on that method, still in the
        // samples' integer units.
        int[] result = new int[6];

        // Timestamps of the four extremes, 0 when not found; used below to pin the extremes onto
        // the curve.
        long[] dataTimes = new long[4];
        //数据范围内确保有数据
        boolean hasData = calculateRangeValues(rangeStart, rangeEnd, result, dataTimes);
        if (!hasData) {
            LogInfra.Log.e(TAG, "calculateValue() 时间内无有效数据");
            hasNoData = true;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            return;
        }

        hasNoData = false;
        //取得最新数值
        temMax = NumberUtil.scaledToFloat(result[1]);
        temMin = NumberUtil.scaledToFloat(result[0]);
        temAvg = NumberUtil.scaledToFloat(result[2]);

        humMax = NumberUtil.scaledToFloat(result[4]);
        humMin = NumberUtil.scaledToFloat(result[3]);
        humAvg = NumberUtil.scaledToFloat(result[5]);

        long rangeMillis = rangeEnd - rangeStart;

        // Window length in whole minutes; with one sample per minute this is the number of samples
        // the window spans.
        int rageMins = BleUtil.millisToMinutes(rangeMillis);
        boolean canShowAllPoints = rageMins <= width;
        LogInfra.Log.i(TAG, "canShowAllPoints = " + canShowAllPoints);
        //清空
        clearPathPoints();
        //取得开始时间(已取0秒)
        long startTime = TimeUtil.truncateToMinute(rangeStart);
        //全部点均显示的话必须小于图表宽度
        if (canShowAllPoints) {
            // When minutes do not exceed pixels each minute gets its own column. Example: width
            // 300 and 240 minutes give scaleRate 1.25, so minutes 0..4 land on columns 0, 1, 2, 3,
            // 5, and the loop ends after minute 240 at column 300.
            float scaleRate = width / ((float) rageMins);
            for (int i = 0, index = 0; index <= width; index = (int) (++i * scaleRate)) {
                // The local startTime shadows the field and is the minute cursor, advanced 60000
                // ms per step, so one sample is read per minute whatever column it lands on.
                TemHum temHum = getTemHumAt(startTime);
                if (temHum != null) {
                    int value = temHum.getTem();
                    int humValue = temHum.getHum();
                    // Invalid samples still get a point, with y -1, so the column keeps a slot.
                    int valueY = -1;
                    if (temHum.isValidData()) {
                        valueY = valueToY(result[1], result[0], value);
                    }
                    int humY = -1;
                    if (temHum.isValidData()) {
                        humY = valueToY(result[4], result[3], humValue);
                    }

                    PathPoint pathPoint = new PathPoint();
                    pathPoint.temPoint.set(index, valueY);
                    pathPoint.humPoint.set(index, humY);
                    pathPoints[index] = pathPoint;
                }
                startTime = startTime + 60000L;
            }
        } else {
            // More minutes than pixels: each column samples the single minute under it via
            // getTimeAt without the validity check, so invalid samples still yield y -1 points and
            // minutes between columns are skipped.
            for (int index = 0; index <= width; index++) {
                TemHum temHum = getTemHumAt(getTimeAt(index, false));
                if (temHum != null) {
                    int value = temHum.getTem();
                    int humValue = temHum.getHum();
                    int valueY = -1;
                    if (temHum.isValidData()) {
                        valueY = valueToY(result[1], result[0], value);
                    }
                    int humY = -1;
                    if (temHum.isValidData()) {
                        humY = valueToY(result[4], result[3], humValue);
                    }

                    PathPoint pathPoint = new PathPoint();
                    pathPoint.temPoint.set(index, valueY);
                    pathPoint.humPoint.set(index, humY);
                    pathPoints[index] = pathPoint;
                }
            }

            // Skipped minutes may hold the extremes, so each found extreme is drawn at its own
            // column, replacing whatever sample was there; the curve's peaks then match the
            // displayed max and min.
            for (int i = 0; i < 4; i++) {
                long dataTime = dataTimes[i];
                // 0 is the ValueItem default, meaning this extreme was never found.
                if (dataTime == 0) {
                    continue;
                }

                int x = getXForTime(dataTime);
                // getXForTime returns -1 for times outside the window.
                if (x < 0 || x > width) {
                    continue;
                }

                TemHum temHum = getTemHumAt(dataTime);
                if (temHum == null || !temHum.isValidData()) {
                    continue;
                }

                int temY = valueToY(result[1], result[0], temHum.getTem());
                int humY = valueToY(result[4], result[3], temHum.getHum());

                PathPoint pathPoint = new PathPoint();
                pathPoint.temPoint.set(x, temY);
                pathPoint.humPoint.set(x, humY);
                pathPoints[x] = pathPoint;
            }
        }
        // Publish the points, then post a single redraw.
        splitPathPoints();
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }

    /**
     * Recomputes the window even when the scale did not change; the result goes back to
     * ScaleGestureDetector through onScale.
     */
    private boolean applyScale(float scaleFactor) {
        boolean scaleSuccess = timeLines.scaleBy(scaleFactor);
        notifyTimeChangeSafe();
        return scaleSuccess;
    }

    /**
     * Summary of one 1440-sample block; sums and count are kept instead of an average so several
     * days and partial ranges combine into one exact average.
     */
    private static class DayTemHum {
        public long dayStartTime;

        public int minTem;
        public int maxTem;

        public int minHum;
        public int maxHum;

        public long minTemTime;
        public long maxTemTime;

        public long minHumTime;
        public long maxHumTime;

        public long temSum = 0;
        public long humSum = 0;

        public int count = 0;
    }

    /**
     * Splits the list into complete 1440-sample blocks and gives the remainder no summary.
     * Example: 3000 samples give day 0 (0..1439) and day 1 (1440..2879), and the last 120 samples
     * are only read directly. A block with no valid samples keeps sentinel extremes and count 0,
     * which leave a later merge unchanged.
     */
    private void buildDayData(List<TemHum> temHums) {
        dayTemHums.clear();
        int day = temHums.size() / 60 / 24;
        if (day == 0) return;
        for (int i = 0; i < day; i++) {
            ValueItem valueItem = new ValueItem();
            int startIndex = i * 60 * 24;
            int endIndex = (i + 1) * 60 * 24;
            accumulateValues(startIndex, endIndex, valueItem, temHums);
            DayTemHum dayTemHum = new DayTemHum();
            // dayStartTime is the block's first sample time, which calculateRangeValues compares
            // against the requested range.
            dayTemHum.dayStartTime = temHums.get(startIndex).getTime();
            long dayEndTime = temHums.get(endIndex - 1).getTime();
            dayTemHum.minHum = valueItem.minHum;
            dayTemHum.maxHum = valueItem.maxHum;
            dayTemHum.minTem = valueItem.minTem;
            dayTemHum.maxTem = valueItem.maxTem;
            dayTemHum.minHumTime = valueItem.minHumTime;
            dayTemHum.maxHumTime = valueItem.maxHumTime;
            dayTemHum.minTemTime = valueItem.minTemTime;
            dayTemHum.maxTemTime = valueItem.maxTemTime;

            dayTemHum.humSum = valueItem.humSum;
            dayTemHum.temSum = valueItem.temSum;
            dayTemHum.count = valueItem.count;
            dayTemHums.add(dayTemHum);
        }
    }

    /**
     * Adds samples in the half-open index range [startIndex, endIndex), clamping endIndex to the
     * list size; a startIndex outside the list adds nothing. Invalid samples are skipped, and
     * strict comparisons keep the earliest time when an extreme repeats.
     */
    private void accumulateValues(int startIndex, int endIndex, ValueItem valueResult, List<TemHum> temHums) {

        if (startIndex < 0 || startIndex >= temHums.size()) return;
        if (endIndex > temHums.size()) {
            endIndex = temHums.size();
        }

        for (int i = startIndex; i < endIndex; i++) {
            TemHum temHum = temHums.get(i);
            if (!temHum.isValidData()) continue;
            if (valueResult.minTem > temHum.getTem()) {
                valueResult.minTem = temHum.getTem();
                valueResult.minTemTime = temHum.getTime();
            }
            if (valueResult.maxTem < temHum.getTem()) {
                valueResult.maxTem = temHum.getTem();
                valueResult.maxTemTime = temHum.getTime();
            }
            valueResult.temSum += temHum.getTem();

            if (valueResult.minHum > temHum.getHum()) {
                valueResult.minHum = temHum.getHum();
                valueResult.minHumTime = temHum.getTime();
            }
            if (valueResult.maxHum < temHum.getHum()) {
                valueResult.maxHum = temHum.getHum();
                valueResult.maxHumTime = temHum.getTime();
            }
            valueResult.humSum += temHum.getHum();
            valueResult.count += 1;
        }
    }

    /**
     * 计算两时间点内的最大值，最小值，平均值
     *
     * @param value     温度最小值0，最大值1，平均值2；湿度最小值3，最大值4，平均值5
     * @param dataTimes 温度最小值、最大值，湿度最小值、最大值对应的时间戳
     */
    private boolean calculateRangeValues(long startTime, long endTime, int[] value, long[] dataTimes) {
        // Clamps the range to the data, converts both ends to minute indices by integer division,
        // and merges everything into one ValueItem; the result is false when no valid sample was
        // merged.
        ValueItem valueItem = new ValueItem();

        long minTime = dataStartTime;
        long maxTime = dataEndTime;

        if (startTime < minTime) {
            startTime = minTime;
        }

        if (endTime > maxTime) {
            endTime = maxTime;
        }

        int startIndex = (int) ((startTime - minTime) / (60 * 1000));
        int endIndex = (int) ((endTime - minTime) / (60 * 1000));
        //超过一天单独算法
        if (endTime - startTime > 24 * 3600 * 1000) {
            // Head, whole days, tail: samples from startIndex to the next 1440 boundary, day
            // summaries for the days strictly between, then samples from the last boundary through
            // endIndex. Example: indices 1000 and 4000 give diff1 1000, diff2 1120, beginDay 1 and
            // endDay 2, so [1000, 1440) is read directly, day 1 covers 1440..2879, and [2880,
            // 4001) is read directly.
            int diff1 = startIndex % (60 * 24);
            int diff2 = endIndex % (60 * 24);

            int beginDay = startIndex / (60 * 24) + 1;
            int endDay = endIndex / (60 * 24);

            accumulateValues(startIndex, startIndex + (60 * 24 - diff1), valueItem, temHums);
            for (int day = beginDay; day < endDay; day++) {
                // Stops at the last complete day; dayStartTime is also checked against the clamped
                // range.
                if (day >= dayTemHums.size()) break;
                DayTemHum dayTemHum = dayTemHums.get(day);
                if (dayTemHum.dayStartTime < startTime) continue;
                if (dayTemHum.dayStartTime >= endTime) break;

                if (valueItem.minTem > dayTemHum.minTem) {
                    valueItem.minTem = dayTemHum.minTem;
                    valueItem.minTemTime = dayTemHum.minTemTime;
                }
                if (valueItem.maxTem < dayTemHum.maxTem) {
                    valueItem.maxTem = dayTemHum.maxTem;
                    valueItem.maxTemTime = dayTemHum.maxTemTime;

                }
                valueItem.temSum += dayTemHum.temSum;

                if (valueItem.minHum > dayTemHum.minHum) {
                    valueItem.minHum = dayTemHum.minHum;
                    valueItem.minHumTime = dayTemHum.minHumTime;
                }
                if (valueItem.maxHum < dayTemHum.maxHum) {
                    valueItem.maxHum = dayTemHum.maxHum;
                    valueItem.maxHumTime = dayTemHum.maxHumTime;
                }
                valueItem.humSum += dayTemHum.humSum;
                valueItem.count += dayTemHum.count;
            }

            accumulateValues(endIndex - diff2, endIndex + 1, valueItem, temHums);
        } else {
            // Up to one day every sample is read directly; endIndex + 1 includes the end minute.
            accumulateValues(startIndex, endIndex + 1, valueItem, temHums);
        }

        int minTem = valueItem.minTem;
        int maxTem = valueItem.maxTem;
        // Integer division truncates; with no valid samples the average is 0 and the extremes keep
        // their sentinels, which isInvalid reports.
        int avgTem = valueItem.count == 0 ? 0 : (int) (valueItem.temSum / valueItem.count);

        int minHum = valueItem.minHum;
        int maxHum = valueItem.maxHum;
        int avgHum = valueItem.count == 0 ? 0 : (int) (valueItem.humSum / valueItem.count);

        value[0] = minTem;
        value[1] = maxTem;
        value[2] = avgTem;
        value[3] = minHum;
        value[4] = maxHum;
        value[5] = avgHum;

        dataTimes[0] = valueItem.minTemTime;
        dataTimes[1] = valueItem.maxTemTime;
        dataTimes[2] = valueItem.minHumTime;
        dataTimes[3] = valueItem.maxHumTime;

        return !valueItem.isInvalid();
    }

    /**
     * The selected point counts as grabbed when the touch is within 30 px horizontally of its
     * column; a time outside the window gives -1 and never matches.
     */
    private boolean isNearPoint(int x, long pointTimeStamp) {
        int pointX = getXForTime(pointTimeStamp);
        if (pointX == -1) return false;
        return Math.abs(pointX - x) <= 30;
    }

    /**
     * Debounce: each call restarts the 100 ms delay, so only the last of a burst runs.
     */
    private void scheduleInvalidate() {
        handler.removeCallbacks(invalidateRunnable);
        handler.postDelayed(invalidateRunnable, 100);
    }

    /**
     * Same debounce as scheduleInvalidate, for scrollRunnable.
     */
    private void scheduleScrollEnd() {
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 100);
    }

    /**
     * Clamps the new position to [0, width] and moves the time lines by the pixel change since the
     * last call. A negative change is dropped once the window end is later than now plus three
     * intervals, e.g. now + 45 minutes with a 15-minute interval; scrollPosition still advances,
     * so that motion is not applied later.
     */
    private void scrollTo(final int offset) {
        int newPos = Math.max(0, offset);
        newPos = Math.min(getChartWidth(), newPos);
        int diff = newPos - scrollPosition;
        if (diff == 0) {
            return;
        }
        scrollPosition = newPos;
        if (diff < 0) {
            int stampBeforeOffset = timeLines.getIntervalMinutes();
            long nowTimeStamp = (long) (System.currentTimeMillis() + BleUtil.minutesToMillis(stampBeforeOffset * 3));
            if (endTime > nowTimeStamp) {
                return;
            }
        }
        timeLines.moveBy(diff);
        notifyTimeChangeSafe();
    }

    /**
     * Maps a value linearly into the plot band: maxValue lands at offsetY and minValue at offsetY
     * + height. Example: max 300, min 200, height 200, offsetY 10, value 250 gives 0.5 * 200 + 10
     * = 110.
     */
    private int valueToY(int maxValue, int minValue, int value) {
        return (int) (1.0f * Math.abs(maxValue - value) / Math.abs(maxValue - minValue) * height) + offsetY;
    }

    /**
     * Finds the sample by position, not by searching times: the index is whole minutes since
     * dataStartTime, so the list must hold one sample per minute without gaps. Returns null
     * outside the data range, with fewer than three samples, or past the list end.
     */
    private TemHum getTemHumAt(long timeStamp) {
        if (timeStamp < dataStartTime || timeStamp > dataEndTime) {
            return null;
        }

        int index = (int) ((timeStamp - dataStartTime) / (1000 * 60));
        if (temHums.size() <= 2) return null;
        if (index >= temHums.size()) return null;
        return temHums.get(index);
    }

    /**
     * Like getTimeAt but also returns -1 for a minute whose sample is invalid.
     */
    private long getTimeAtX(int x) {
        return getTimeAt(x, true);
    }

    private long getTimeAt(int x, boolean checkValid) {
        int xx = Math.max(0, x);
        xx = Math.min(width, xx);
        // Minutes per pixel across the window, counted back from the right edge, which is endTime.
        // Example: a 600-minute window on 300 px gives 2, so x = 100 is 200 px from the right and
        // maps to endTime minus 400 minutes, truncated to the minute.
        float onePxToMillis = 1.0f * BleUtil.millisToMinutes(endTime - startTime) / width;
        int offset = (width - xx);
        long pointTimeStamp = BleUtil.truncateToMinute(
                endTime - TimeUtil.floatMinutesToMillis(onePxToMillis * offset)
        );
        // -1 means no usable time: before the window start, no sample, or with checkValid an
        // invalid sample.
        if (pointTimeStamp < startTime) {
            return -1;
        }
        TemHum temHum = getTemHumAt(pointTimeStamp);
        if (temHum == null) return -1;
        if (checkValid && !temHum.isValidData()) return -1;
        return pointTimeStamp;
    }

    /**
     * Searches outward up to 30 px, trying x, x-1, x+1, x-2, x+2 and so on, so the left side wins
     * a tie; positions clamped to an edge are tried once. Returns the first valid minute found, or
     * -1.
     */
    private long findNearestValidTime(final int x) {
        int xx = Math.max(0, x);
        xx = Math.min(width, xx);

        List<Integer> distances = new ArrayList<>();
        distances.add(xx);
        for (int i = 1; i <= 30; i++) {
            int leftX = Math.max(0, xx - i);
            if (!distances.contains(leftX)) {
                distances.add(leftX);
            }
            int rightX = Math.min(width, xx + i);
            if (!distances.contains(rightX)) {
                distances.add(rightX);
            }
        }
        for (Integer distance : distances) {
            long timeAtX = getTimeAtX(distance);
            if (timeAtX > 0) {
                return timeAtX;
            }
        }
        return -1;
    }

    private int getChartWidth() {
        return this.width;
    }

    /**
     * x轴时间戳[毫秒]
     */
    private int getXForTime(long timeStamp) {
        // Inverse of getTimeAt: x is width minus pixels per minute times minutes before endTime.
        // Example: a 600-minute window on 300 px gives 0.5 px per minute, so a time 100 minutes
        // before the end maps to 250. Times outside the window give -1.
        long start = BleUtil.truncateToMinute(timeStamp);

        if (start < startTime || start > endTime) {
            return -1;
        }

        int diffOfTwoTimes = TimeUtil.millisToMinutes(endTime - startTime);
        float pixValue = 1.0f * width / diffOfTwoTimes;

        int diff = TimeUtil.millisToMinutes(endTime - start);
        int x = (int) (width - (pixValue * diff));
        return x;
    }

    private void invalidateViews() {
        for (View view : views) {
            view.invalidate();
        }
    }

    /**
     * Stores the given list itself rather than a copy and takes the data range from its first and
     * last samples; an empty list makes both ends the current time. The time lines are then
     * anchored at the data end before the window is recomputed.
     */
    private void onDataLoaded(List<TemHum> temHums) {
        //加载数据后
        this.temHums = temHums;
        dataReady = true;

        int size = temHums.size();
        //启始时间
        if (size > 0) {
            this.dataStartTime = this.temHums.get(0).getTime();
            this.dataEndTime = this.temHums.get(size - 1).getTime();
        } else {
            this.dataStartTime = System.currentTimeMillis();
            this.dataEndTime = System.currentTimeMillis();
        }
        LogInfra.Log.e(TAG, "dataStartTimeStamp = " + this.dataStartTime + " ; dataEndTimeStamp = " + dataEndTime);
        timeLines.setEndTimeStamp(dataEndTime);
        //更新界面数据
        notifyTimeChangeSafe();
    }

    /**
     * The range from the time lines is [start, end]. An empty range only sets hasNoData and posts
     * no redraw; otherwise the window is stored before the listener is told and before
     * calculateValues, which reads startTime and endTime through getTimeAt and getXForTime.
     */
    private void notifyTimeChange() {
        LogInfra.Log.e(TAG, "notifyTimeChange()");
        long[] times = timeLines.getVisibleTimeRange();
        if (times == null || times.length == 0) {
            hasNoData = true;
            return;
        }
        this.startTime = times[0];
        this.endTime = times[1];
        if (listener != null) {
            listener.timeChange(times[0], times[1], timeLines.getIntervalType());
        }
        LogInfra.Log.e(TAG, "startTimeStamp = " + this.startTime + " ; endTimeStamp = " + endTime);
        calculateValues(times[0], times[1]);
    }

    public ChartController(Context context) {
        //创建手势识别
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setChartListener(ChartListener chartListener) {
        listener = chartListener;
    }

    @Override
    public void associatedView(View view) {
        // Every associated view is invalidated on each redraw until destroy clears the list;
        // adding the same view twice keeps it twice.
        views.add(view);
    }

    @Override
    public boolean dataPrepared() {
        return dataReady;
    }

    @Override
    public void destroy() {
        // Drops queued redraws and both runnables before marking destroyed, then releases the
        // views and the point lists handed out by getCurvePathPoints.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        views.clear();
        humPoints.clear();
        temPoints.clear();
    }

    @Override
    public List<Point> getCurvePathPoints(TemHum.Type type) {
        // Any type other than tem gets humidity; the returned lists are live and change on the
        // next calculation.
        return TemHum.Type.tem.equals(type) ? temPoints : humPoints;
    }

    @Override
    public int getCenterCurveY() {
        // Vertical middle of the plot band used by valueToY.
        return (int) (0.5 * height) + offsetY;
    }

    @Override
    public IntervalType getIntervalType() {
        return timeLines.getIntervalType();
    }

    @Override
    public int getPointInTimeX(long timeStamp) {
        //不在范围内
        if (timeStamp < dataStartTime || timeStamp > dataEndTime || (
                timeStamp < startTime || timeStamp > endTime)) {
            return -1;
        }
        // The time must lie in both the data range and the visible window; getXForTime then
        // truncates it to the minute.
        return getXForTime(timeStamp);
    }

    @Override
    public TemHum getPointValue(long pointTimeStamp) {
        // Truncates to the minute so any time within a minute finds that minute's sample.
        return getTemHumAt(BleUtil.truncateToMinute(pointTimeStamp));
    }

    @Override
    public float[] getShowValue(TemHum.Type type) {
        if (TemHum.Type.tem.equals(type)) {
            // Order is max, min, average.
            return new float[]{temMax, temMin, temAvg};
        }
        return new float[]{humMax, humMin, humAvg};
    }

    @Override
    public List<TimeLine> getTimeLineSet() {
        return timeLines.getLines();
    }

    @Override
    public boolean initChartWidth() {
        return widthInitialized;
    }

    @Override
    public boolean isChartMoving() {
        return moving;
    }

    @Override
    public boolean noData() {
        return hasNoData;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        //缩放
        float scaleFactor = detector.getScaleFactor();
        // A false result tells ScaleGestureDetector the event was not handled, so it keeps
        // accumulating the scale factor until a later step succeeds.
        boolean success = applyScale(scaleFactor);
        return success;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        //缩放开始停止移动
        LogInfra.Log.i(TAG, "onScaleBegin()");
        // Cancels a pending end-of-scale scroll so a pinch starting within 100 ms of the last does
        // not get the one-pixel move mid-gesture; returning true lets the detector go on with the
        // gesture.
        handler.removeCallbacks(scrollRunnable);
        if (listener != null) {
            listener.beScale();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        //缩放结束-延时结束移动
        LogInfra.Log.i(TAG, "onScaleEnd()");
        // Cancels the time lines' move state; after 100 ms scrollRunnable moves by one pixel and
        // ends the move.
        timeLines.cancelMove();
        scheduleScrollEnd();
    }

    @Override
    public boolean onTouchEvent(TemHumTrendChart chart, MotionEvent event) {
        // No input before data arrives or while the chart is disabled; otherwise the parent is
        // told not to intercept this gesture.
        if (!dataReady) return false;
        if (!chart.isEnabled()) return false;
        chart.getParent().
                requestDisallowInterceptTouchEvent(true);

        //有两只手指
        if (event.getPointerCount() > 1) {
            // Two or more fingers: a pending tap is cancelled so lifting cannot toggle the
            // selection, and the event goes to the scale detector.
            moving = true;
            if (TouchType.click.equals(touchType)) {
                touchType = null;
            }
            return scaleDetector.onTouchEvent(event);
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // A selected point exists when its timestamp is positive.
        boolean showPoint = chart.getPointTimeStamp() > 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each DOWN starts a fresh gesture: a touch near the selected point grabs it,
                // anything else is a possible tap.
                moving = false;
                scrollPosition = x;
                downX = x;
                downY = y;
                scrollAborted = false;
                if (showPoint) {
                    if (isNearPoint(x, chart.getPointTimeStamp())) {
                        touchType = TouchType.point_move;
                    } else {
                        touchType = TouchType.click;
                    }
                } else {
                    touchType = TouchType.click;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                scrollPosition = 0;
                downY = 0;
                moving = false;
                // A tap toggles the selection: with none, the nearest valid minute within 30 px is
                // selected, or nothing if there is none; with one, it is cleared.
                if (TouchType.click.equals(touchType)) {
                    if (chart.getPointTimeStamp() == 0) {
                        long nearestTime = findNearestValidTime(x);
                        chart.setPointTimeStamp(nearestTime > 0 ? nearestTime : 0);
                    } else {
                        chart.setPointTimeStamp(0);
                    }
                    chart.invalidate();
                } else if (TouchType.move.equals(touchType) ||
                        touchType == null) {
                    // A scroll, or a gesture left unclassified by a pinch or a vertical abort,
                    // ends the time lines' move and redraws after 100 ms.
                    timeLines.endMove();
                    //刷新当前位置
                    scheduleInvalidate();
                }
                touchType = null;
                // An aborted gesture reports false for its final event too.
                if (scrollAborted) {
                    scrollAborted = false;
                    return false;
                } else {
                    return true;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                //过滤
                if (scrollAborted) {
                    return false;
                }
                // Dragging the selected point follows the finger to the minute under it and keeps
                // the old selection where there is no valid sample.
                if (TouchType.point_move.equals(touchType)) {
                    long pointTimeStamp = getTimeAtX(x);
                    if (pointTimeStamp <= 0) {
                        return true;
                    }
                    chart.setPointTimeStamp(pointTimeStamp);
                    chart.invalidate();
                    return true;
                }
                if (TouchType.click.equals(touchType)) {
                    // Within 50 px horizontally the touch is still a tap unless it has moved over
                    // 50 px vertically, which abandons it.
                    if (Math.abs(x - downX) < 50) {
                        if (Math.abs(y - downY) > 50) {
                            scrollAborted = true;
                            touchType = null;
                            return false;
                        }
                        return true;
                    }
                    // Past 50 px horizontally the tap becomes a scroll; scrollPosition starts at
                    // the current x, so the first scrollTo sees no change and the 50 px already
                    // travelled are not scrolled.
                    touchType = TouchType.move;
                    scrollPosition = x;
                }
                if (TouchType.move.equals(touchType)) {
                    moving = true;
                    scrollTo(x);
                    return true;
                } else {
                    // With touchType null, a vertical move over 50 px abandons the gesture.
                    if (Math.abs(y - downY) > 50) {
                        scrollAborted = true;
                        touchType = null;
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            default:
                return true;
        }
        return true;
    }

    @Override
    public void setIntervalType(IntervalType type) {
        // The previous window's end is checked against the data range; if it lies outside, the
        // time lines are re-anchored at the data end before the window is recomputed.
        timeLines.setIntervalType(type);
        //重算一下
        if (endTime > dataEndTime || endTime < dataStartTime) {
            timeLines.setEndTimeStamp(dataEndTime);
        }
        notifyTimeChangeSafe();
    }

    @Override
    public void updateRealData(List<TemHum> temHums) {
        // The day summaries are built and the list swapped in together on the main thread.
        uiHandler.post(() -> {
            buildDayData(temHums);
            onDataLoaded(temHums);
        });
    }

    @Override
    public void initChartWidth(int width, int height, int offsetY) {
        // Only the first call counts; later calls with other sizes are ignored and pathPoints
        // keeps the first width.
        if (widthInitialized) return;
        widthInitialized = true;
        this.height = height;
        this.offsetY = offsetY;
        this.width = width;
        LogInfra.Log.e(TAG, "width = " + width);
        timeLines.init(width);
        //多一个像素兼容
        pathPoints = new PathPoint[width + 1];
    }

    /**
     * beScale fires at each pinch start; timeChange fires on every recomputation with the new
     * window, before its values are calculated.
     */
    public interface ChartListener {
        void beScale();

        void timeChange(long startTime, long endTime, IntervalType intervalType);
    }

}
