/*
 * Drives a temperature/humidity trend chart. It maps a per-minute sample list onto pixel columns
 * and turns touch and pinch gestures into changes of the visible time window. Data arrives through
 * updateRealData and is handled on the main looper: per-day aggregates are built, the data span is
 * recorded, the window end is moved to the newest sample, and notifyTimeChange recomputes
 * everything. Each recomputation reads the window from TimeIntervalLines, tells the listener,
 * works out min/max/average and one path point per column, and posts message 100 so the associated
 * views redraw. initChartWidth must be called before any of this produces points, because it sets
 * the width and allocates the column array.
 */
package com.lanronia.temhum.device.data;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.custom.TemHumTrendChart;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChartController implements IChart, ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = ChartController.class.getSimpleName();
    /**
     * Each dataList entry stands for one minute, so this many consecutive entries form one day
     * block in dayStats.
     */
    private static final int MINUTES_IN_DAY = 1440;
    /**
     * Every view here is invalidated after a recalculation. The list is cleared on destroy.
     */
    private List<View> associatedViews = new ArrayList<>();
    private boolean destroyed;
    /**
     * Main-looper handler for redraw message 100 and for the delayed scroll and refresh runnables.
     * Once destroyed is set, any message that still arrives is dropped.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            if (msg.what == 100) {
                invalidateView();
            }
        }
    };
    /**
     * Owns the visible window and interval lines. Scroll, zoom and interval changes all go through
     * it, and getTimeRange reads the result back.
     */
    private TimeIntervalLines timeIntervalLines = new TimeIntervalLines(IntervalType.hour_15_min);
    private int touchDownX;
    private int touchDownY;
    private boolean touchCancelled;
    /**
     * Null means no gesture is active, for example after a multi-touch or a vertical cancel.
     * ACTION_UP treats null the same as move.
     */
    private TouchType touchType;
    private boolean chartMoving;
    private boolean dataReady;
    /**
     * Rebuilt from pathPoints after each calculation. getCurvePathPoints hands out these same list
     * instances, so callers see them change on the next recalculation.
     */
    private List<Point> temCurvePoints = new ArrayList<>();
    private List<Point> humCurvePoints = new ArrayList<>();
    /**
     * X pixel last applied to scrolling. scrollToIndex moves the window by the difference from
     * this value.
     */
    private int lastX;
    /**
     * getTemHumAt assumes that index i holds the sample at dataStartTimeStamp plus i minutes.
     */
    private List<TemHum> dataList = new ArrayList<>();
    /**
     * Time span of the whole data list, taken from its first and last element in onDataLoaded.
     */
    private long dataStartTimeStamp;
    private long dataEndTimeStamp;
    /**
     * Currently visible window, copied from timeIntervalLines in notifyTimeChange.
     */
    private long startTimeStamp;
    private long endTimeStamp;
    /**
     * One slot per pixel column, 0 to chartWidth inclusive, allocated in initChartWidth. A null
     * slot is a column with no sample.
     */
    private PathPoint[] pathPoints;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean widthInitialized;
    private int chartWidth;
    /**
     * Vertical pixel span and top offset that scaleToPixel maps values into.
     */
    private int yRange;
    private int yOffset;
    private boolean noData;
    private float temMax;
    private float temMin;
    private float temAvg;
    private float humMax;
    private float humMin;
    private float humAvg;
    /**
     * Entry k aggregates dataList indices k*1440 to k*1440+1439. computeRangeValues uses these for
     * whole days.
     */
    private List<DayTemHum> dayStats = new ArrayList<>();
    private ScaleGestureDetector scaleDetector;
    private ChartListener chartListener;

    public ChartController(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Walks the columns in ascending x, so both curves come out ordered left to right and skip
     * empty columns.
     */
    private void fillCurvePoints() {
        temCurvePoints.clear();
        humCurvePoints.clear();
        for (PathPoint pathPoint : pathPoints) {
            if (pathPoint != null) {
                temCurvePoints.add(pathPoint.temPoint);
                humCurvePoints.add(pathPoint.humPoint);
            }
        }
    }

    private void invalidateView() {
        LogInfra.Log.e(TAG, "toInvalidate()");
        invalidateViews();
    }

    private void notifyTimeChangeIfAlive() {
        if (destroyed) {
            return;
        }
        notifyTimeChange();
    }

    /**
     * pathPoints is still null until initChartWidth runs.
     */
    private void clearPathPoints() {
        if (pathPoints == null) {
            return;
        }
        Arrays.fill(pathPoints, null);
    }

    /**
     * Does nothing until the width is known. Every exit, including the no-data exits, ends with a
     * redraw request, so the views always reflect the latest noData state.
     */
    private void calculateValues(long startTime, long endTime) {
        if (!widthInitialized) {
            return;
        }
        // A list of two samples or fewer counts as no data. getTemHumAt applies the same rule.
        if (dataList.size() <= 2) {
            noData = true;
            // Removing before sending merges repeated recalculations into a single pending redraw.
            uiHandler.removeMessages(100);
            uiHandler.sendEmptyMessage(100);
            return;
        }
        // The window lies entirely before the first sample or after the last one.
        if (startTime > dataEndTimeStamp || endTime < dataStartTimeStamp) {
            LogInfra.Log.e(TAG, "不在时间范围内");
            noData = true;
            uiHandler.removeMessages(100);
            uiHandler.sendEmptyMessage(100);
            return;
        }
        // values holds minTem, maxTem, avgTem, minHum, maxHum, avgHum in that order. importantTime
        // holds the times of minTem, maxTem, minHum and maxHum.
        int[] values = new int[6];
        long[] importantTime = new long[4];
        boolean hasData = computeRangeValues(startTime, endTime, values, importantTime);
        if (!hasData) {
            LogInfra.Log.e(TAG, "calculateValue() 时间内无有效数据");
            noData = true;
            uiHandler.removeMessages(100);
            uiHandler.sendEmptyMessage(100);
            return;
        }
        noData = false;
        temMax = NumberUtil.roundToOneDecimal(values[1]);
        temMin = NumberUtil.roundToOneDecimal(values[0]);
        temAvg = NumberUtil.roundToOneDecimal(values[2]);
        humMax = NumberUtil.roundToOneDecimal(values[4]);
        humMin = NumberUtil.roundToOneDecimal(values[3]);
        humAvg = NumberUtil.roundToOneDecimal(values[5]);
        // When the window spans no more minutes than there are pixels, each minute gets its own
        // column. Otherwise each column samples one minute.
        int minutes = BleUtil.truncateToMinute(endTime - startTime);
        boolean canShowAll = minutes <= chartWidth;
        LogInfra.Log.i(TAG, "canShowAllPoints = " + canShowAll);
        clearPathPoints();
        //重新填充
        long firstTimeStamp = TimeUtil.truncateToMinute(startTime);
        if (canShowAll) {
            //刚刚够
            float stepX = (1.0f * chartWidth) / minutes;
            int pointCount = 0;
            for (int i = 0; i <= chartWidth; ) {
                long timeStep = firstTimeStamp + pointCount * 60000L;
                TemHum temHum = getTemHumAt(timeStep);
                if (temHum != null) {
                    int tem = temHum.getTem();
                    int hum = temHum.getHum();
                    // A sample that is present but not valid still gets a column, with y set to
                    // -1.
                    int temY = temHum.isValidData() ? scaleToPixel(values[1], values[0], tem) : -1;
                    int humY = temHum.isValidData() ? scaleToPixel(values[4], values[3], hum) : -1;
                    PathPoint pathPoint = new PathPoint();
                    pathPoint.temPoint.set(i, temY);
                    pathPoint.humPoint.set(i, humY);
                    pathPoints[i] = pathPoint;
                }
                pointCount++;
                i = (int) (pointCount * stepX);
            }
        } else {
            // getValidTimeAtX is called with needValidData false, so invalid samples are also
            // placed here, with y -1. A column whose minute has no sample stays null.
            for (int i = 0; i <= chartWidth; i++) {
                long timeStep = getValidTimeAtX(i, false);
                TemHum temHum = getTemHumAt(timeStep);
                if (temHum != null) {
                    int tem = temHum.getTem();
                    int hum = temHum.getHum();
                    int temY = temHum.isValidData() ? scaleToPixel(values[1], values[0], tem) : -1;
                    int humY = temHum.isValidData() ? scaleToPixel(values[4], values[3], hum) : -1;
                    PathPoint pathPoint = new PathPoint();
                    pathPoint.temPoint.set(i, temY);
                    pathPoint.humPoint.set(i, humY);
                    pathPoints[i] = pathPoint;
                }
            }
            // Column sampling can skip the minutes that hold the extremes. Here each extreme is
            // written over the column at its exact x, so peaks and troughs show on the curve.
            for (int i = 0; i < importantTime.length; i++) {
                long time = importantTime[i];
                // A time of 0 means that extreme was never recorded in ValueItem.
                if (time != 0) {
                    int x = getXForTime(time);
                    if (x < 0 || x > chartWidth) {
                        continue;
                    }
                    TemHum temHum = getTemHumAt(time);
                    if (temHum != null && temHum.isValidData()) {
                        int tem = temHum.getTem();
                        int hum = temHum.getHum();
                        int temY = scaleToPixel(values[1], values[0], tem);
                        int humY = scaleToPixel(values[4], values[3], hum);
                        PathPoint pathPoint = new PathPoint();
                        pathPoint.temPoint.set(x, temY);
                        pathPoint.humPoint.set(x, humY);
                        pathPoints[x] = pathPoint;
                    }
                }
            }
        }
        fillCurvePoints();
        uiHandler.removeMessages(100);
        uiHandler.sendEmptyMessage(100);
    }

    @Override
    public void associatedView(View view) {
        this.associatedViews.add(view);
    }

    @Override
    public boolean initChartWidth() {
        return widthInitialized;
    }

    @Override
    public boolean dataPrepared() {
        return dataReady;
    }

    @Override
    public void destroy() {
        // Pending runnables are removed first. The destroyed flag then stops anything already
        // running from redrawing or notifying.
        uiHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        associatedViews.clear();
        humCurvePoints.clear();
        temCurvePoints.clear();
    }

    @Override
    public List<Point> getCurvePathPoints(TemHum.Type type) {
        if (TemHum.Type.tem.equals(type)) {
            return temCurvePoints;
        }
        return humCurvePoints;
    }

    @Override
    public IntervalType getIntervalType() {
        return timeIntervalLines.getIntervalType();
    }

    /**
     * Returns -1 unless the time lies inside both the data span and the visible window.
     */
    @Override
    public int getPointInTimeX(long timeStamp) {
        if (timeStamp < dataStartTimeStamp || timeStamp > dataEndTimeStamp) {
            return -1;
        }
        if (timeStamp < startTimeStamp || timeStamp > endTimeStamp) {
            return -1;
        }
        return getXForTime(timeStamp);
    }

    @Override
    public TemHum getPointValue(long x) {
        // The argument is used as a timestamp: it is truncated to the minute and looked up by
        // minute index.
        return getTemHumAt(BleUtil.truncateToMinuteMillis(x));
    }

    @Override
    public float[] getShowValue(TemHum.Type type) {
        if (TemHum.Type.tem.equals(type)) {
            // Order is max, min, average, for both types.
            return new float[]{temMax, temMin, temAvg};
        }
        return new float[]{humMax, humMin, humAvg};
    }

    @Override
    public List<TimeLine> getTimeLineSet() {
        return timeIntervalLines.getTimeLines();
    }

    @Override
    public boolean isChartMoving() {
        return chartMoving;
    }

    @Override
    public boolean noData() {
        return noData;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return applyZoom(detector.getScaleFactor());
    }

    private boolean applyZoom(float scale) {
        // The zoom result is reported to the detector. The window is recalculated either way,
        // unless the controller is destroyed.
        boolean re = timeIntervalLines.onScale(scale);
        notifyTimeChangeIfAlive();
        return re;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        LogInfra.Log.i(TAG, "onScaleBegin()");
        // Stops a scroll step still pending from the previous zoom so it can't shift the window
        // while the new pinch is in progress.
        uiHandler.removeCallbacks(scrollStepRunnable);
        if (this.chartListener != null) {
            this.chartListener.beScale();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        LogInfra.Log.i(TAG, "onScaleEnd()");
        // After the anchor is restored, a one-pixel scroll step runs 100 ms later and settles the
        // window through endMove5.
        timeIntervalLines.restoreAnchor();
        scheduleScrollStep();
    }

    @Override
    public boolean onTouchEvent(TemHumTrendChart view, MotionEvent event) {
        // Touches are ignored until data has arrived at least once, and also while the view is
        // disabled.
        if (!dataReady) {
            return false;
        }
        if (!view.isEnabled()) {
            return false;
        }
        // Keeps the parent from taking the gesture over, so horizontal drags stay with the chart.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Multi-touch goes to the scale detector. A pending click is dropped so lifting the
        // fingers doesn't select or clear a point.
        if (event.getPointerCount() > 1) {
            chartMoving = true;
            if (TouchType.click.equals(touchType)) {
                touchType = null;
            }
            return scaleDetector.onTouchEvent(event);
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The view has a selected point when its timestamp is greater than 0.
        boolean havePoint = view.getPointTimeStamp() > 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                chartMoving = false;
                lastX = x;
                touchDownX = x;
                touchDownY = y;
                touchCancelled = false;
                if (havePoint) {
                    // Starting within 30 px of the selected point drags it. Anywhere else starts a
                    // click.
                    if (isNearPoint(x, view.getPointTimeStamp())) {
                        touchType = TouchType.point_move;
                    } else {
                        touchType = TouchType.click;
                    }
                } else {
                    touchType = TouchType.click;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastX = 0;
                touchDownY = 0;
                chartMoving = false;
                if (TouchType.click.equals(touchType)) {
                    // A click toggles the selection. With no point, it selects the nearest valid
                    // minute within 30 px of x, or 0 if there is none. With a point, it clears it.
                    if (view.getPointTimeStamp() == 0) {
                        long time = findNearestTime(x);
                        view.setPointTimeStamp(time > 0 ? time : 0);
                    } else {
                        view.setPointTimeStamp(0);
                    }
                    view.invalidate();
                } else if (TouchType.move.equals(touchType) || touchType == null) {
                    timeIntervalLines.endMove5();
                    scheduleRefresh();
                }
                touchType = null;
                // A gesture cancelled by vertical motion returns false on release, and the flag is
                // reset for the next gesture.
                if (touchCancelled) {
                    touchCancelled = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchCancelled) {
                    return false;
                }
                // Dragging the selection follows the finger. Positions with no valid sample keep
                // the old point.
                if (TouchType.point_move.equals(touchType)) {
                    long time = getTimeAtX(x);
                    if (time <= 0) {
                        return true;
                    }
                    view.setPointTimeStamp(time);
                    view.invalidate();
                    return true;
                }
                if (TouchType.click.equals(touchType)) {
                    // 50 px of horizontal travel turns a click into a scroll. lastX is reset to x
                    // so the first scroll offset starts here instead of jumping by those 50 px.
                    if (Math.abs(x - touchDownX) >= 50) {
                        lastX = x;
                        touchType = TouchType.move;
                    } else if (Math.abs(y - touchDownY) > 50) {
                        touchCancelled = true;
                        touchType = null;
                        return false;
                    } else {
                        break;
                    }
                }
                if (TouchType.move.equals(touchType)) {
                    chartMoving = true;
                    scrollToIndex(x);
                    break;
                }
                // Reached only when no gesture type is set. More than 50 px of vertical travel
                // then gives the gesture up.
                if (Math.abs(y - touchDownY) > 50) {
                    touchCancelled = true;
                    touchType = null;
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 找到一个时间内的数据，如果有多个数据，只找时间最接近的那个
     */
    private long findNearestTime(int x) {
        // Probes x first, then x-1, x+1, x-2, x+2 and so on up to 30 px, with clamped duplicates
        // skipped. Example: x=2 gives 2, 1, 3, 0, 4, 5, 6 and onward. Returns -1 if none of these
        // columns has a valid sample.
        x = Math.max(0, x);
        x = Math.min(chartWidth, x);
        List<Integer> checkList = new ArrayList<>();
        checkList.add(x);
        int step = 1;
        while (step <= 30) {
            int left = x - step;
            left = Math.max(0, left);
            if (!checkList.contains(left)) {
                checkList.add(left);
            }
            int right = x + step;
            right = Math.min(chartWidth, right);
            if (!checkList.contains(right)) {
                checkList.add(right);
            }
            step++;
        }
        for (Integer p : checkList) {
            long time = getTimeAtX(p);
            if (time > 0) {
                return time;
            }
        }
        return -1;
    }

    @Override
    public void setIntervalType(IntervalType intervalType) {
        this.timeIntervalLines.setIntervalType(intervalType);
        // After the interval changes, a window ending outside the data span is moved to end at the
        // newest sample.
        if (endTimeStamp > dataEndTimeStamp || endTimeStamp < dataStartTimeStamp) {
            timeIntervalLines.setEndTime(dataEndTimeStamp);
        }
        notifyTimeChangeIfAlive();
    }

    @Override
    public void updateRealData(List<TemHum> data) {
        // Day stats are built, the list swapped and the range recalculated together on the main
        // looper.
        mainHandler.post(() -> {
            buildDayStats(data);
            onDataLoaded(data);
        });
    }

    /**
     * Only complete 1440-entry blocks are aggregated. Example: 3000 samples give 2 days, and
     * indices 2880 to 2999 are read from raw data by computeRangeValues.
     */
    private void buildDayStats(List<TemHum> data) {
        dayStats.clear();
        int dayCount = data.size() / MINUTES_IN_DAY;
        if (dayCount == 0) {
            return;
        }
        for (int dayIndex = 0; dayIndex < dayCount; dayIndex++) {
            ValueItem valueItem = new ValueItem();
            int itemStart = dayIndex * MINUTES_IN_DAY;
            int itemEnd = itemStart + MINUTES_IN_DAY;
            accumulateRange(itemStart, itemEnd, valueItem, data);
            DayTemHum dayItem = new DayTemHum();
            long dayStart = data.get(itemStart).getTime();
            long dayEnd = data.get(itemEnd - 1).getTime();
            dayItem.timeStamp = dayStart;
            dayItem.minHum = valueItem.minHum;
            dayItem.maxHum = valueItem.maxHum;
            dayItem.minTem = valueItem.minTem;
            dayItem.maxTem = valueItem.maxTem;
            dayItem.minHumTime = valueItem.minHumTime;
            dayItem.maxHumTime = valueItem.maxHumTime;
            dayItem.minTemTime = valueItem.minTemTime;
            dayItem.maxTemTime = valueItem.maxTemTime;
            dayItem.humSum = valueItem.humSum;
            dayItem.temSum = valueItem.temSum;
            dayItem.count = valueItem.count;
            dayStats.add(dayItem);
        }
    }

    /**
     * end is exclusive and clamped to the list size, and invalid samples are skipped. Because the
     * comparisons are strict, a tie keeps the earliest time of that extreme.
     */
    private void accumulateRange(int start, int end, ValueItem value,
                                 List<TemHum> data) {
        if (start >= data.size() || start < 0) {
            return;
        }
        if (end > data.size()) {
            end = data.size();
        }
        for (int index = start; index < end; index++) {
            TemHum temHum = data.get(index);
            if (!temHum.isValidData()) {
                continue;
            }
            if (value.minTem > temHum.getTem()) {
                value.minTem = temHum.getTem();
                value.minTemTime = temHum.getTime();
            }
            if (value.maxTem < temHum.getTem()) {
                value.maxTem = temHum.getTem();
                value.maxTemTime = temHum.getTime();
            }
            value.temSum += temHum.getTem();

            if (value.minHum > temHum.getHum()) {
                value.minHum = temHum.getHum();
                value.minHumTime = temHum.getTime();
            }
            if (value.maxHum < temHum.getHum()) {
                value.maxHum = temHum.getHum();
                value.maxHumTime = temHum.getTime();
            }
            value.humSum += temHum.getHum();
            value.count++;
        }
    }

    /**
     * Clamps the window to the data span and converts it to minute indices. Spans over a day are
     * split into the raw partial first day, whole days from dayStats, and the raw partial last
     * day. Example: indices 1000 to 4000 read raw 1000 to 1439, day 1 (1440 to 2879) from stats,
     * and raw 2880 to 4000.
     */
    private boolean computeRangeValues(long startTime, long endTime, int[] values, long[] importantTime) {
        ValueItem value = new ValueItem();
        startTime = startTime < dataStartTimeStamp ? dataStartTimeStamp : startTime;
        endTime = endTime <= dataEndTimeStamp ? endTime : dataEndTimeStamp;
        int startTimeIndex = (int) ((startTime - dataStartTimeStamp) / (60 * 1000));
        int endTimeIndex = (int) ((endTime - dataStartTimeStamp) / (60 * 1000));
        if (endTime - startTime > DateUtils.DAY_IN_MILLIS) {
            int minuteInStartDay = startTimeIndex % MINUTES_IN_DAY;
            int minuteInEndDay = endTimeIndex % MINUTES_IN_DAY;
            int startDayIndex = startTimeIndex / MINUTES_IN_DAY;
            int endDayIndex = endTimeIndex / MINUTES_IN_DAY;
            int itemStart = startTimeIndex;
            int itemEnd = startTimeIndex + MINUTES_IN_DAY - minuteInStartDay;
            // first day is summed from raw data, the following whole days from the day stats
            accumulateRange(itemStart, itemEnd, value, dataList);
            startDayIndex += 1;
            int dayIndex = startDayIndex;
            while (dayIndex < endDayIndex && dayIndex < dayStats.size()) {
                DayTemHum dayTemHum = dayStats.get(dayIndex);
                long dayStart = dayTemHum.timeStamp;
                dayIndex++;
                // A day block that starts before the window is skipped, because its aggregate
                // would include minutes outside the range.
                if (dayStart < startTime) {
                    continue;
                }
                if (dayStart >= endTime) {
                    break;
                }
                if (value.minTem > dayTemHum.minTem) {
                    value.minTem = dayTemHum.minTem;
                    value.minTemTime = dayTemHum.minTemTime;
                }
                if (value.maxTem < dayTemHum.maxTem) {
                    value.maxTem = dayTemHum.maxTem;
                    value.maxTemTime = dayTemHum.maxTemTime;
                }
                value.temSum += dayTemHum.temSum;

                if (value.minHum > dayTemHum.minHum) {
                    value.minHum = dayTemHum.minHum;
                    value.minHumTime = dayTemHum.minHumTime;
                }
                if (value.maxHum < dayTemHum.maxHum) {
                    value.maxHum = dayTemHum.maxHum;
                    value.maxHumTime = dayTemHum.maxHumTime;
                }
                value.humSum += dayTemHum.humSum;
                value.count += dayTemHum.count;
            }
            itemStart = endTimeIndex - minuteInEndDay;
            itemEnd = endTimeIndex + 1;
            accumulateRange(itemStart, itemEnd, value, dataList);
        } else {
            int itemEnd = endTimeIndex + 1;
            int itemStart = startTimeIndex;
            accumulateRange(itemStart, itemEnd, value, dataList);
        }
        //收集值
        values[0] = value.minTem;
        values[1] = value.maxTem;
        // Integer average, truncated. It is 0 when no valid sample was counted.
        values[2] = value.count == 0 ? 0 : (int) (value.temSum / value.count);
        values[3] = value.minHum;
        values[4] = value.maxHum;
        values[5] = value.count == 0 ? 0 : (int) (value.humSum / value.count);
        //收集重要时间
        importantTime[0] = value.minTemTime;
        importantTime[1] = value.maxTemTime;
        importantTime[2] = value.minHumTime;
        importantTime[3] = value.maxHumTime;

        // False when the range held no valid sample, because the sentinel extremes were never
        // replaced.
        return !value.isIncomplete();
    }

    private long getTimeAtX(int x) {
        return getValidTimeAtX(x, true);
    }

    /**
     * 获取一个真实正常的时间
     */
    private long getValidTimeAtX(int x, boolean needValidData) {
        x = Math.max(0, x);
        x = Math.min(chartWidth, x);
        float p = BleUtil.truncateToMinute(endTimeStamp - startTimeStamp) * 1.0f / chartWidth * (chartWidth - x);

        long time = endTimeStamp - TimeUtil.floatMinutesToMillis(p);
        time = BleUtil.truncateToMinuteMillis(time);
        if (time < startTimeStamp) {
            //剪裁
            return -1;
        }
        TemHum temHum = getTemHumAt(time);
        if (temHum == null) {
            return -1;
        }
        if (needValidData && !temHum.isValidData()) {
            return -1;
        }
        return time;
    }

    private boolean isNearPoint(int x, long pointTimeStamp) {
        int pX = getXForTime(pointTimeStamp);
        if (pX == -1) {
            return false;
        }
        return Math.abs(pX - x) <= 30;
    }

    /**
     * Inverse of getValidTimeAtX. Example: width 600 and a 240-minute span give 2.5 px per minute,
     * so a time 40 minutes before the end maps to 600 - 100 = 500.
     */
    private int getXForTime(long timeStamp) {
        timeStamp = BleUtil.truncateToMinuteMillis(timeStamp);
        if (timeStamp < startTimeStamp || timeStamp > endTimeStamp) {
            return -1;
        }
        float perX = 1.0f * chartWidth / TimeUtil.toMinutes(endTimeStamp - startTimeStamp);
        int offsetMinute = TimeUtil.toMinutes(endTimeStamp - timeStamp);
        return (int) (chartWidth - offsetMinute * perX);
    }

    /**
     * Looks the sample up directly by whole minutes since the first sample.
     */
    private TemHum getTemHumAt(long time) {
        //不在有效范围内
        if (time < dataStartTimeStamp || time > dataEndTimeStamp) {
            return null;
        }
        int index = (int) ((time - dataStartTimeStamp) / 60000);
        if (dataList.size() <= 2) {
            return null;
        }
        if (index >= dataList.size()) {
            return null;
        }
        return dataList.get(index);
    }

    /**
     * Callers pass the maximum first and the minimum second, so the maximum maps to yOffset and
     * the minimum to yOffset + yRange. Example: max 300, min 200, value 250, yRange 100 and
     * yOffset 20 give 70. If max equals min, 0/0 is NaN, which casts to 0 and gives yOffset.
     */
    private int scaleToPixel(int value2Y, int value4Y, int value) {
        float v = 1.0f * Math.abs(value2Y - value) / Math.abs(value2Y - value4Y) * yRange;
        return (int) v + yOffset;
    }

    private Runnable scrollStepRunnable = new Runnable() {
        @Override
        public void run() {
            chartMoving = false;
            if (destroyed) {
                return;
            }
            // Nudges the window one pixel from lastX after a zoom. If lastX is already at
            // chartWidth, the clamp makes the offset 0 and nothing moves.
            scrollToIndex(lastX + 1);
            timeIntervalLines.endMove5();
        }
    };

    private void scheduleScrollStep() {
        uiHandler.removeCallbacks(scrollStepRunnable);
        uiHandler.postDelayed(scrollStepRunnable, 100);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            chartMoving = false;
            if (destroyed) {
                return;
            }
            invalidateViews();
        }
    };

    private void scheduleRefresh() {
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.postDelayed(refreshRunnable, 100);
    }

    private int getMaxPointIndex() {
        return chartWidth;
    }

    private void scrollToIndex(int index) {
        index = Math.max(0, index);
        index = Math.min(getMaxPointIndex(), index);
        // A positive offset is passed to onMove as it is. A negative one is ignored once the
        // window end is past the current time plus a margin of three times getIntervalMillis
        // converted by minutesToMillis. lastX is updated even in that case.
        int offset = index - lastX;
        if (offset == 0) {
            return;
        }
        lastX = index;
        if (offset < 0) {
            int interval = timeIntervalLines.getIntervalMillis();
            long mm = BleUtil.minutesToMillis(interval * 3);
            long now = System.currentTimeMillis() + mm;//+一点点
            if (endTimeStamp > now) {
                return;
            }
        }
        timeIntervalLines.onMove(offset);
        notifyTimeChangeIfAlive();
    }

    private void invalidateViews() {
        for (View view : associatedViews) {
            view.invalidate();
        }
    }

    private void onDataLoaded(List<TemHum> data) {
        // The list is used as given, not copied. With no samples both span ends become now, and
        // calculateValues then reports no data.
        this.dataList = data;
        dataReady = true;
        int size = dataList.size();
        if (size > 0) {
            dataStartTimeStamp = dataList.get(0).getTime();
            dataEndTimeStamp = dataList.get(size - 1).getTime();
        } else {
            dataStartTimeStamp = System.currentTimeMillis();
            dataEndTimeStamp = System.currentTimeMillis();
        }
        LogInfra.Log.e(TAG, "dataStartTimeStamp = " + dataStartTimeStamp + " ; dataEndTimeStamp = " + dataEndTimeStamp);
        timeIntervalLines.setEndTime(dataEndTimeStamp);
        notifyTimeChangeIfAlive();
    }

    private void notifyTimeChange() {
        LogInfra.Log.e(TAG, "notifyTimeChange()");
        long[] timeRange = timeIntervalLines.getTimeRange();
        // An empty range only sets noData. No redraw is posted and the listener is not called.
        if (timeRange == null || timeRange.length == 0) {
            noData = true;
            return;
        }
        startTimeStamp = timeRange[0];
        endTimeStamp = timeRange[1];
        if (this.chartListener != null) {
            // The listener hears about the new window before its values are recalculated.
            this.chartListener.timeChange(timeRange[0], timeRange[1], timeIntervalLines.getIntervalType());
        }
        LogInfra.Log.e(TAG, "startTimeStamp = " + startTimeStamp + " ; endTimeStamp = " + endTimeStamp);
        calculateValues(timeRange[0], timeRange[1]);
    }

    @Override
    public void initChartWidth(int w, int wValueRange, int yOffset) {
        // Only the first call has any effect, so later size changes do not resize the column
        // array.
        if (widthInitialized) {
            return;
        }
        widthInitialized = true;
        this.yRange = wValueRange;
        this.yOffset = yOffset;
        this.chartWidth = w;
        LogInfra.Log.e(TAG, "width = " + w);
        timeIntervalLines.init(w);
        pathPoints = new PathPoint[w + 1];
    }

    private enum TouchType {
        point_move,
        click,
        move
    }

    /**
     * Running aggregate that starts from sentinel extremes. Each valid sample updates all four
     * extremes, so any sentinel left over means no valid sample was seen.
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

        public boolean isIncomplete() {
            return !(minTem != Integer.MAX_VALUE && maxTem != Integer.MIN_VALUE
                    && minHum != Integer.MAX_VALUE && maxHum != Integer.MIN_VALUE);
        }
    }

    private static class DayTemHum {
        public long timeStamp;
        public int minTem;
        public int maxTem;
        public int minHum;
        public int maxHum;
        public long minHumTime;
        public long maxHumTime;
        public long minTemTime;
        public long maxTemTime;
        public long temSum = 0;
        public long humSum = 0;
        public int count = 0;
    }

    /**
     * Temperature and humidity positions that share one column x.
     */
    private static class PathPoint {
        Point temPoint = new Point();
        Point humPoint = new Point();
    }

    public void setChartListener(ChartListener listener) {
        this.chartListener = listener;
    }

    /**
     * timeChange fires on every window recalculation, and beScale when a pinch starts.
     */
    public interface ChartListener {
        void timeChange(long startTime, long endTime, IntervalType intervalType);

        void beScale();
    }
}
