/*
 * Turns a per-minute list of temperature and humidity samples into pixel coordinates for a
 * zoomable, scrollable chart, and redraws the views attached to it. New data arrives through
 * updateRealData on the main thread, which builds per-day summaries and then asks the
 * TimeIntervalLines object for the visible time range. notifyTimeChange stores that range, and
 * calculatePoints computes the minimum, maximum and average values plus one point per pixel or per
 * minute. Touch and pinch events move or rescale the range, or select a single time, and each
 * change repeats the same notify-and-calculate path. initChartWidth must be called before any
 * points are computed, and destroy stops pending work.
 */
package com.lanronia.h5074.chart;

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
import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.chart.db.TemHum;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ChartController implements IChart, ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = ChartController.class.getSimpleName();
    private ChartListener listener;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set by destroy; the handler and both delayed tasks check it, so nothing redraws or
     * recalculates after teardown.
     */
    private boolean destroyed;
    private List<View> views = new ArrayList<>();
    /**
     * Read through noData(); set whenever the visible range has no usable samples, and cleared
     * only when calculatePoints finds valid data.
     */
    private boolean noData;
    private boolean dataReady;//是否有数据
    /**
     * Guards calculatePoints, which needs chartWidth, the value scale and the pathPoints array
     * that initChartWidth sets.
     */
    private boolean widthInitialized;
    private boolean chartMoving;
    /**
     * Message 100 is a coalesced redraw request: senders remove any queued 100 before sending, so
     * a burst of recalculations leads to one invalidate pass.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 100:
                   invalidateChart();
                    break;
            }
        }
    };
    private int downX;
    /**
     * Last x given to scrollTo, which uses the difference from it as the move delta; it is reset
     * on down, on the switch to a chart drag, and to 0 on release.
     */
    private int lastScrollX;//记录最后按手指移动的位置
    /**
     * Runs 100 ms after a pinch ends, unless a new pinch start cancels it first.
     */
    private Runnable scrollEndTask = new Runnable() {
        @Override
        public void run() {
            chartMoving = false;
            if (destroyed) {
                return;
            }
            // A one-pixel step past the last scroll position gives scrollTo a nonzero delta
            // (unless clamped at the chart width), so moveBy runs and the range is recalculated
            // before the move opened in onScaleEnd is closed.
            scrollTo(lastScrollX+1);
            timeLines.endMove();
        }
    };
    /**
     * Delayed redraw after a drag or cancelled gesture ends, posted through scheduleInvalidate.
     */
    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            chartMoving = false;
            if (destroyed) {
                return;
            }
            invalidateViews();
        }
    };
    private TimeIntervalLines timeLines;
    /**
     * 曲线路径的点位信息
     */
    private List<Point> tempPoints = new ArrayList<>();
    /**
     * Filled together with tempPoints by fillCurvePoints, so both lists have the same length and x
     * order.
     */
    private List<Point> humPoints = new ArrayList<>();
    /**
     * Indexed by whole minutes from dataStartTime: sample i is taken to belong to dataStartTime
     * plus i minutes, which getDataAt and computeRangeStats rely on.
     */
    private List<TemHum> dataList = new ArrayList<>();//全部数据：传感器数据，时间戳值；时间以分钟为最小颗粒度
    /**
     * Time of the first sample in milliseconds; dataEndTime is the time of the last one.
     */
    private long dataStartTime;//数据开始的时间戳，以分钟为单位
    private long dataEndTime;

    /**
     * One slot per x pixel from 0 to chartWidth inclusive; a null slot has no sample and is
     * skipped by fillCurvePoints.
     */
    private PathPoint[] pathPoints;
    /**
     * Visible range reported by the time lines, in milliseconds; all pixel and time conversions
     * measure against it.
     */
    private long startTimeStamp;
    private long endTimeStamp;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int chartWidth;

    /**
     * One entry per complete block of 1440 samples from the start of dataList, so ranges longer
     * than a day can skip whole blocks.
     */
    private List<DayTemHum> daySummaries = new ArrayList<>();
    /**
     * Pixel height of the value axis; valueOffset is added to every y, so the maximum sits at
     * valueOffset and the minimum at valueOffset plus valueScale.
     */
    private int valueScale;
    private int valueOffset;

    public ChartController(Context context) {
        super();
        timeLines = new TimeIntervalLines(IntervalType.hour_15_min);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Copies the non-null slots in x order, so the lists hold one point per pixel that has a
     * sample, with no entries for missing minutes.
     */
    private void fillCurvePoints() {
        tempPoints.clear();
        humPoints.clear();
        for (PathPoint point : pathPoints) {
            if (point == null) {
                continue;
            }
            tempPoints.add(point.tempPoint);
            humPoints.add(point.humPoint);
        }
    }

    private void invalidateChart() {
        LogInfra.Log.e(TAG, "toInvalidate()");
        invalidateViews();
    }

    private void notifyTimeChangeIfIdle() {
        if (destroyed) {
            return;
        }
        notifyTimeChange();
    }

    /**
     * Clears old slots so points from an earlier range do not remain at pixels that get no new
     * sample.
     */
    private void clearPathPoints() {
        if (pathPoints == null) {
            return;
        }
        Arrays.fill(pathPoints, null);
    }

    /**
     * 计算曲线点位
     *
     * @param startTimeStamp
     * @param endTimeStamp
     */
    private void calculatePoints(long startTimeStamp, long endTimeStamp) {
        // Until the width is known there is no pathPoints array or scale to map to, so nothing is
        // computed or redrawn.
        if (!widthInitialized) {
            return;
        }
        // Two or fewer samples count as no data, matching getDataAt, which returns null for such
        // lists.
        if (dataList.size() <= 2) {
            noData = true;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            return;
        }
        // The visible range lies entirely before the first sample or after the last one.
        if (startTimeStamp > dataEndTime || endTimeStamp < dataStartTime) {
            LogInfra.Log.e(TAG, "不在时间范围内");
            noData = true;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            return;
        }
        int[] temHumDetailData = new int[6];//六个值 0:最小温度，1:最大温度，2:平均温度，3:最小湿度，4:最大湿度，5:平均湿度
        long[] timeStamp = new long[4];//分别是，最小温度、最大温度、最小湿度、最大湿度对应的时间戳
        // Fills the six statistics and the four extreme timestamps for the range; false means no
        // valid sample lies in it.
        boolean temHumValid = computeRangeStats(startTimeStamp, endTimeStamp, temHumDetailData, timeStamp);
        if (!temHumValid) {
            LogInfra.Log.e(TAG, "calculateValue() 时间内无有效数据");
            noData = true;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            return;
        }
        noData = false;
        // The statistics are held as scaled integers and are converted here for display through
        // getShowValue.
        maxTem = NumberUtil.scaledToFloat(temHumDetailData[1]);
        minTem = NumberUtil.scaledToFloat(temHumDetailData[0]);
        avgTem = NumberUtil.scaledToFloat(temHumDetailData[2]);
        maxHum = NumberUtil.scaledToFloat(temHumDetailData[4]);
        minHum = NumberUtil.scaledToFloat(temHumDetailData[3]);
        avgHum = NumberUtil.scaledToFloat(temHumDetailData[5]);
        // Example: a 150 minute range on a 300 pixel chart gives allPoints 150, which fits, so
        // every minute gets its own x.
        final int allPoints = BleUtil.millisToMinutes(endTimeStamp - startTimeStamp);
        final boolean canShowAllPoints = allPoints <= chartWidth;
        LogInfra.Log.i(TAG, "canShowAllPoints = " + canShowAllPoints);
        clearPathPoints();
        // Aligns the start to a whole minute so each 60 000 ms step lands on a sample time that
        // getDataAt can index.
        startTimeStamp = TimeUtil.truncateToMinute(startTimeStamp);
        if (canShowAllPoints) {
            // Example: width 300 and 150 minutes give a step of 2.0, so the minutes map to x = 0,
            // 2, 4 … 300 and the loop stops once position passes the width.
            float step = this.chartWidth / (allPoints + 0f);
            int index = 0;
            for (int position = 0; position <= this.chartWidth; ) {
                TemHum value = getDataAt(startTimeStamp);
                if (null != value) {
                    int tem = value.getTem();
                    int hum = value.getHum();
                    // A sample flagged invalid still gets a point at its x, but with y set to -1.
                    int temY = value.isValidData() ? valueToY(temHumDetailData[1], temHumDetailData[0], tem) : -1;
                    int humY = value.isValidData() ? valueToY(temHumDetailData[4], temHumDetailData[3], hum) : -1;
                    PathPoint pathPoint = new PathPoint();
                    pathPoint.tempPoint.set(position, temY);
                    pathPoint.humPoint.set(position, humY);
                    pathPoints[position] = pathPoint;
                }
                index++;
                position = (int) (index * step);
                startTimeStamp += 60 * 1000L;
            }
        } else {
            // There are more minutes than pixels, so each pixel takes the sample at the minute
            // that xToTime maps it to, and most minutes are skipped.
            for (int i = 0; i <= this.chartWidth; i++) {
                TemHum value = getDataAt(xToTime(i, false));
                if (null != value) {
                    int tem = value.getTem();
                    int hum = value.getHum();
                    int temY = value.isValidData() ? valueToY(temHumDetailData[1], temHumDetailData[0], tem) : -1;
                    int humY = value.isValidData() ? valueToY(temHumDetailData[4], temHumDetailData[3], hum) : -1;
                    PathPoint pathPoint = new PathPoint();
                    pathPoint.tempPoint.set(i, temY);
                    pathPoint.humPoint.set(i, humY);
                    pathPoints[i] = pathPoint;
                }
            }

            //固定值需要绘制的点
            for (int i = 0; i < 4; i++) {
                // Pixel sampling can skip the minutes that hold the extremes, so each of the four
                // extreme timestamps is placed at its own x, overwriting that pixel's sample; a
                // zero timestamp means that extreme was never found.
                long timeStampTemp = timeStamp[i];
                if (timeStampTemp == 0L) {
                    continue;
                }
                // timeToX gives -1 for a time outside the view, which fails the range check below.
                int position = timeToX(timeStampTemp);
                if (position < 0 || position > this.chartWidth) {
                    continue;
                }
                TemHum value = getDataAt(timeStampTemp);
                if (null == value) {
                    continue;
                }
                if (!value.isValidData()) {
                    continue;
                }
                int temp_t = value.getTem();
                int temp_h = value.getHum();
                int temY = valueToY(temHumDetailData[1], temHumDetailData[0], temp_t);
                int humY = valueToY(temHumDetailData[4], temHumDetailData[3], temp_h);
                PathPoint pathPoint = new PathPoint();
                pathPoint.tempPoint.set(position, temY);
                pathPoint.humPoint.set(position, humY);
                pathPoints[position] = pathPoint;
            }
        }
        fillCurvePoints();
        // Coalesces with any redraw that is already queued.
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }

    /**
     * Returns whether TimeIntervalLines accepted the factor; the range is recalculated either way.
     */
    private boolean applyZoom(float scale) {
        boolean zoomApplied = timeLines.scale(scale);
        notifyTimeChangeIfIdle();
        return zoomApplied;
    }

    /**
     * 分时跨度大于一天的时候为了提高计算效率，我们需要计算好每一天的最大最小值等
     */
    private void buildDaySummaries(List<TemHum> allDatas) {
        // Rebuilt from scratch on each data update.
        daySummaries.clear();
        // Only whole 1440-sample blocks are summarised; a trailing partial block is read sample by
        // sample in computeRangeStats. Example: 3000 samples give 2 summaries, covering indices 0
        // to 2879.
        int days = allDatas.size() / 1440;
        if (days == 0) {
            return;
        }
        for (int i = 0; i < days; i++) {
            ValueItem item = new ValueItem();
            int indexStart = 1440 * i;
            int indexEnd = indexStart + 1440;
            accumulateStats(indexStart, indexEnd, item, allDatas);
            DayTemHum dayTemHum = new DayTemHum();
            dayTemHum.startTime = allDatas.get(indexStart).getTime();
            long endTime = allDatas.get(indexEnd - 1).getTime();
            dayTemHum.minHum = item.minHum;
            dayTemHum.maxHum = item.maxHum;
            dayTemHum.minTem = item.minTem;
            dayTemHum.maxTem = item.maxTem;
            dayTemHum.minHumTime = item.minHumTime;
            dayTemHum.maxHumTime = item.maxHumTime;
            dayTemHum.minTemTime = item.minTemTime;
            dayTemHum.maxTemTime = item.maxTemTime;
            dayTemHum.sumHum = item.sumHum;
            dayTemHum.sumTem = item.sumTem;
            dayTemHum.count = item.count;
            daySummaries.add(dayTemHum);
        }
    }

    /**
     * 把数据添加到计算帮助类中
     *
     * @param startIndex
     * @param endIndex
     * @param item
     * @param dataList
     */
    private void accumulateStats(int startIndex, int endIndex, ValueItem item, List<TemHum> dataList) {
        // A start outside the list adds nothing, and the end is clamped to the list size, so
        // callers may pass an end past the last index.
        if (startIndex < 0 || startIndex >= dataList.size()) {
            return;
        }
        if (endIndex > dataList.size()) {
            endIndex = dataList.size();
        }
        for (int i = startIndex; i < endIndex; i++) {
            TemHum temHum = dataList.get(i);
            // Invalid samples are left out of the extremes, the sums and the count.
            if (!temHum.isValidData()) {
                continue;
            }
            // Strict comparisons keep the earliest time when a minimum or maximum value repeats.
            if (item.minTem > temHum.getTem()) {
                item.minTem = temHum.getTem();
                item.minTemTime = temHum.getTime();
            }
            if (item.maxTem < temHum.getTem()) {
                item.maxTem = temHum.getTem();
                item.maxTemTime = temHum.getTime();
            }
            item.sumTem += temHum.getTem();
            if (item.minHum > temHum.getHum()) {
                item.minHum = temHum.getHum();
                item.minHumTime = temHum.getTime();
            }
            if (item.maxHum < temHum.getHum()) {
                item.maxHum = temHum.getHum();
                item.maxHumTime = temHum.getTime();
            }
            item.sumHum += temHum.getHum();
            item.count++;
        }
    }

    /**
     * 为了提高曲线绘制效率，我们需要在数据变更的时候把温湿度最大最小平均值计算好等
     *
     * @param startTimeStamp
     * @param endTimeStamp
     * @param targetGetData  一个长度为6的数组 ，0:最小温度，1:最大温度，2:平均温度，3:最小湿度，4:最大湿度，5:平均湿度
     * @param timeStamps     记录最小（大）温、湿度时对应的时间戳 0：最小温度，1：最大温度，2：最小湿度，3：最大湿度
     * @return
     */
    private boolean computeRangeStats(long startTimeStamp, long endTimeStamp, int[] targetGetData, long[] timeStamps) {
        // Clamps the range to the data and converts it to sample indices. Spans over one day
        // combine a head read sample by sample, whole-block summaries and a tail; shorter spans
        // are read directly. Averages divide the sums by the number of valid samples using integer
        // division, and are 0 when there are none.
        ValueItem item = new ValueItem();
        if (startTimeStamp < dataStartTime) {
            startTimeStamp = dataStartTime;
        }
        if (endTimeStamp > dataEndTime) {
            endTimeStamp = dataEndTime;
        }
        // Minute offset from the first sample, which relies on there being one sample per minute.
        int startIndex = (int) ((startTimeStamp - dataStartTime) / (60 * 1000L));//计算在数据集合中的索引
        int endIndex = (int) ((endTimeStamp - dataStartTime) / (60 * 1000L));
        if (endTimeStamp - startTimeStamp > 1000L * 60 * 60 * 24) {//如果跨度大于1天，则跨天取值
            // Example: startIndex 1000 and endIndex 4000 read 1000–1439 as the head, summary block
            // 1 (1440–2879) as the middle, and 2880–4000 as the tail. Blocks count from the first
            // sample, not from calendar midnight.
            int startLeftSpan = startIndex % 1440;//根据索引计算在一天中的偏移
            int endLeftSpan = endIndex % 1440;
            int startSpanNoSpan = startIndex / 1440 + 1;
            int endSpanNoSpan = endIndex / 1440;
            accumulateStats(startIndex, startIndex + 1440 - startLeftSpan, item, dataList);//头部没有跨天部分
            for (int i = startSpanNoSpan; i < endSpanNoSpan && i < daySummaries.size(); i++) {//中间跨天部分
                DayTemHum dayTemHum = daySummaries.get(i);
                // Skips blocks that start before the range and stops at the first block that
                // starts at or after its end.
                if (dayTemHum.startTime < startTimeStamp) {
                    continue;
                }
                if (dayTemHum.startTime >= endTimeStamp) {
                    break;
                }
                if (item.minTem > dayTemHum.minTem) {
                    item.minTem = dayTemHum.minTem;
                    item.minTemTime = dayTemHum.minTemTime;
                }
                if (item.maxTem < dayTemHum.maxTem) {
                    item.maxTem = dayTemHum.maxTem;
                    item.maxTemTime = dayTemHum.maxTemTime;
                }
                item.sumTem += dayTemHum.sumTem;
                if (item.minHum > dayTemHum.minHum) {
                    item.minHum = dayTemHum.minHum;
                    item.minHumTime = dayTemHum.minHumTime;
                }
                if (item.maxHum < dayTemHum.maxHum) {
                    item.maxHum = dayTemHum.maxHum;
                    item.maxHumTime = dayTemHum.maxHumTime;
                }
                item.sumHum += dayTemHum.sumHum;
                item.count += dayTemHum.count;
            }
            // The end index is inclusive, so the sample at endIndex is read.
            accumulateStats(endIndex - endLeftSpan, endIndex + 1, item, dataList);//尾部不够一天的部分
        } else {
            accumulateStats(startIndex, endIndex + 1, item, dataList);
        }
        targetGetData[0] = item.minTem;
        targetGetData[1] = item.maxTem;
        targetGetData[2] = 0 == item.count? 0 : (int) (item.sumTem / item.count);
        targetGetData[3] = item.minHum;
        targetGetData[4] = item.maxHum;
        targetGetData[5] = 0 == item.count? 0 : (int) (item.sumHum / item.count);
        timeStamps[0] = item.minTemTime;
        timeStamps[1] = item.maxTemTime;
        timeStamps[2] = item.minHumTime;
        timeStamps[3] = item.maxHumTime;
        // False when nothing valid was accumulated, because the minimum and maximum then stay at
        // their sentinels.
        return !item.isInvalid();
    }

    /**
     * 用户触摸在曲线上，我们需要确定选择的那个点
     *
     * @param x
     * @param timeStamp
     * @return
     */
    private boolean isNearPoint(int x, long timeStamp) {
        // A touch counts as on the shown point when it is within 30 pixels of the point's x; a
        // point outside the visible range never matches.
        int timeX = timeToX(timeStamp);
        if (timeX == -1) {
            return false;
        }
        return Math.abs(timeX - x) <= 30;
    }

    private void scheduleInvalidate() {
        // Removing the task before posting it makes repeated calls restart the 100 ms delay, so it
        // runs once after the last call; scheduleScrollEnd works the same way.
        handler.removeCallbacks(invalidateTask);
        handler.postDelayed(invalidateTask, 100);
    }

    private void scheduleScrollEnd() {
        handler.removeCallbacks(scrollEndTask);
        handler.postDelayed(scrollEndTask, 100);
    }

    private void scrollTo(int x) {
        // x is clamped to the chart width and compared with the previous x; a zero delta does no
        // work.
        x = Math.max(0, x);
        x = Math.min(getChartWidth(), x);
        int delta = x - lastScrollX;
        if (delta == 0) {
            return;
        }
        lastScrollX = x;
        if (delta < 0) {
            // A negative delta is ignored while the visible end is more than three intervals past
            // the current time.
            if (endTimeStamp > System.currentTimeMillis() + BleUtil.minutesToMillis(timeLines.getIntervalMinutes() * 3)) {
                return;
            }
        }
        timeLines.moveBy(delta);
        notifyTimeChangeIfIdle();
    }

    private int valueToY(int maxTem, int minTem, int tem) {
        // Larger values map higher: the maximum gives valueOffset and the minimum gives
        // valueOffset plus valueScale. Example: max 300, min 100, value 200, scale 400 and offset
        // 20 give 400 × 0.5 + 20 = 220.
        return (int) ((valueScale) * (1f * Math.abs(maxTem - tem) / Math.abs(maxTem - minTem))) + valueOffset;
    }

    /**
     * 获取对应数据
     *
     * @param timeStamp 时间戳
     * @return
     */
    private TemHum getDataAt(long timeStamp) {
        // Looks up a sample by minute offset. Returns null outside the data times, for lists of
        // two or fewer samples, and when the offset runs past the list.
        if (timeStamp < dataStartTime || timeStamp > dataEndTime) {//不在原始数据的时间范围内
            return null;
        }
        int index = (int) ((timeStamp - dataStartTime) / (60 * 1000L));
        if (dataList.size() <= 2) {//前面的特殊处理
            return null;
        }
        if (index >= dataList.size()) {//后面的特殊处理
            return null;
        }
        return dataList.get(index);
    }

    private long xToValidTime(int x) {
        return xToTime(x, true);
    }

    /**
     * Maps a pixel to the minute it shows, counted back from the visible end: end − (range minutes
     * / width) × (width − x), floored to a minute. Example: width 300, a 600 minute range and x
     * 150 give 300 minutes before the end. Returns -1 before the start, where there is no sample,
     * or, if checkValidData is set, where the sample is invalid.
     */
    private long xToTime(int x, boolean checkValidData) {
        x = Math.max(0, x);
        x = Math.min(this.chartWidth, x);
        float allMinutes = BleUtil.millisToMinutes(endTimeStamp - startTimeStamp) * 1f;

        int leftWidth = chartWidth - x;
        long time = BleUtil.floorToMinuteMillis(endTimeStamp - TimeUtil.floatMinutesToMillis(allMinutes / this.chartWidth * leftWidth));
        if (time < startTimeStamp) {
            return -1;
        }
        TemHum value = getDataAt(time);
        if (null == value) {
            return -1;
        }
        if (checkValidData && !value.isValidData()) {
            return -1;
        }
        return time;
    }

    /**
     * Tries x first, then x−1, x+1, x−2, x+2 and so on out to 30 pixels, skipping duplicates
     * caused by clamping at the edges. Returns the first time that has valid data, or -1.
     */
    private long findNearestTime(int x) {
        x = Math.max(0, x);
        x = Math.min(chartWidth, x);
        List<Integer> result = new ArrayList<>();
        result.add(x);
        final int offset = 30;
        for (int i = 1; i <= offset; i++) {
            int left = Math.max(0, x - i);
            if (!result.contains(left)) {
                result.add(left);
            }
            int right = Math.min(chartWidth, x + i);
            if (!result.contains(right)) {
                result.add(right);
            }
        }
        for (Integer xPosi : result) {
            long time = xToValidTime(xPosi);
            if (time > 0) {
                return time;
            }
        }
        return -1;
    }

    private int getChartWidth() {
        return this.chartWidth;
    }

    /**
     * Inverse of xToTime: -1 outside the visible range; otherwise the minutes back from the end,
     * times pixels per minute, subtracted from the width. Example: width 300, a 600 minute range
     * and a time 100 minutes before the end give 300 − 100 × 0.5 = 250.
     */
    private int timeToX(long timeStamp) {
        timeStamp = BleUtil.floorToMinuteMillis(timeStamp);
        if (timeStamp < startTimeStamp || timeStamp > endTimeStamp) {
            return -1;
        }
        int allMinutes = TimeUtil.toMinutes(endTimeStamp - startTimeStamp);
        float pixelPerMinute = 1f * this.chartWidth / allMinutes;
        int minute = TimeUtil.toMinutes(endTimeStamp - timeStamp);
        return (int) (this.chartWidth - minute * pixelPerMinute);
    }

    /**
     * Display statistics for the visible range, set by calculatePoints and read through
     * getShowValue.
     */
    private float minTem;
    private float maxTem;
    private float avgTem;
    private float minHum;
    private float maxHum;
    private float avgHum;

    private void invalidateViews() {
        for (View view : views) {
            view.invalidate();
        }
    }

    /**
     * Keeps the given list itself. Its first and last samples define the data time range, and an
     * empty list gives a zero-length range at the current time. The time lines are moved to end at
     * the last sample before the range is recalculated.
     */
    private void setRealData(List<TemHum> remoteDataList) {
        dataList = remoteDataList;
        dataReady = true;
        long start;
        long end;
        int size = dataList.size();
        if (size > 0) {
            start = dataList.get(0).getTime();
            end = dataList.get(size - 1).getTime();
        } else {
            start = System.currentTimeMillis();
            end = System.currentTimeMillis();
        }
        dataStartTime = start;
        dataEndTime = end;
        LogInfra.Log.e(TAG, "dataStartTimeStamp = " + dataStartTime + " ; dataEndTimeStamp = " + dataEndTime);
        timeLines.setEndTimeStamp(end);
        notifyTimeChangeIfIdle();
    }

    /**
     * An empty range from the time lines only sets noData and leaves the old range and points in
     * place; otherwise the listener is told first and the points are then recomputed.
     */
    private void notifyTimeChange() {
        LogInfra.Log.e(TAG, "notifyTimeChange()");
        long[] times = timeLines.getVisibleRange();
        if (null == times || times.length == 0) {
            noData = true;
            return;
        }
        startTimeStamp = times[0];
        endTimeStamp = times[1];
        if (listener != null) {
            listener.timeChange(times[0], times[1], timeLines.getIntervalType());
        }
        LogInfra.Log.e(TAG, "startTimeStamp = " + startTimeStamp + " ; endTimeStamp = " + endTimeStamp);
        calculatePoints(times[0], times[1]);
    }

    //-----------------对外方法----------------------------------------//

    @Override
    public void associatedView(View view) {
        views.add(view);
    }

    @Override
    public void updateRealData(List<TemHum> remoteDataList) {
        // Runs on the main thread. Summaries are built before setRealData because its
        // recalculation reads daySummaries.
        mainHandler.post(() -> {
            buildDaySummaries(remoteDataList);
            setRealData(remoteDataList);
        });
    }

    @Override
    public boolean dataPrepared() {
        return dataReady;
    }

    @Override
    public void destroy() {
        // Drops queued redraws and delayed tasks, then sets the flag.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        views.clear();
        humPoints.clear();
        tempPoints.clear();
    }

    @Override
    public float[] getShowValue(TemHum.Type type) {
        if (TemHum.Type.tem.equals(type)) {
            return new float[]{maxTem, minTem, avgTem};
        }
        return new float[]{maxHum, minHum, avgHum};
    }

    @Override
    public int getCenterCurveY() {
        // The y of the value halfway between the minimum and maximum.
        return (int) (valueScale * 0.5) + valueOffset;
    }


    @Override
    public boolean isChartMoving() {
        return chartMoving;
    }

    @Override
    public boolean initChartWidth() {
        // This overload only reports whether the size has been set.
        return this.widthInitialized;
    }

    @Override
    public void initChartWidth(int width, int height, int heightOffset) {
        // Only the first call takes effect; later sizes are ignored.
        if (this.widthInitialized) {
            return;
        }
        this.widthInitialized = true;
        this.valueScale = height;
        this.valueOffset = heightOffset;
        this.chartWidth = width;
        LogInfra.Log.e(TAG, "width = " + width);
        this.timeLines.init(width);
        // Uses width + 1 slots so that both x = 0 and x = width can hold a point.
        pathPoints = new PathPoint[width + 1];
    }

    @Override
    public boolean noData() {
        return noData;
    }

    @Override
    public int getPointInTimeX(long timeStamp) {
        // Returns -1 for a time outside either the data range or the visible range.
        if (timeStamp < dataStartTime || timeStamp > dataEndTime) {
            return -1;
        }
        if (timeStamp < startTimeStamp || timeStamp > endTimeStamp) {
            return -1;
        }
        return timeToX(timeStamp);
    }

    @Override
    public TemHum getPointValue(long timeStamp) {
        // Floored to the minute so it resolves to the same sample index as the chart points.
        timeStamp = BleUtil.floorToMinuteMillis(timeStamp);
        return getDataAt(timeStamp);
    }

    @Override
    public IntervalType getIntervalType() {
        return timeLines.getIntervalType();
    }

    @Override
    public List<TimeLine> getTimeLineSet() {
        return timeLines.getLines();
    }

    @Override
    public List<Point> getCurvePathPoints(TemHum.Type type) {
        // Returns the controller's own lists, which are cleared and refilled on every
        // recalculation.
        if (TemHum.Type.tem.equals(type)) {
            return tempPoints;
        }
        return humPoints;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Each scale step applies the incremental factor reported by the detector.
        return applyZoom(scaleGestureDetector.getScaleFactor());
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        LogInfra.Log.i(TAG, "onScaleBegin()");
        // Cancels a scroll end still pending from an earlier pinch, so it does not fire during
        // this one.
        handler.removeCallbacks(scrollEndTask);
        if (listener != null) {
            listener.beScale();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        LogInfra.Log.i(TAG, "onScaleEnd()");
        // Opens a move on the time lines, which scrollEndTask closes 100 ms later.
        timeLines.startMove();
        scheduleScrollEnd();
    }

    private TouchType touchType;
    private boolean touchCancelled;
    private int downY;

    @Override
    public boolean onTouchEvent(TemHumTrendChart view, MotionEvent event) {
        // Touches are ignored until data has arrived and while the view is disabled.
        if (!dataReady) {
            return false;
        }
        if (!view.isEnabled()) {
            return false;
        }
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Multi-touch goes only to the scale detector, and a pending tap no longer counts as one.
        if (event.getPointerCount() > 1) {
            chartMoving = true;
            if (TouchType.click.equals(touchType)) {
                touchType = null;
            }
            return scaleDetector.onTouchEvent(event);
        }
        long pointTimeStamp;
        int action = event.getAction();
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        // A positive point time on the view means a point is currently selected.
        boolean hasShowPoint = view.getPointTimeStamp() > 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                chartMoving = false;
                lastScrollX = currentX;
                downX = currentX;
                downY = currentY;
                touchCancelled = false;
                // A down press near the selected point starts dragging that point; any other press
                // starts as a tap that may turn into a chart drag.
                if (hasShowPoint) {
                    if (isNearPoint(currentX, view.getPointTimeStamp())) {
                        touchType = TouchType.point_move;
                    } else {
                        touchType = TouchType.click;
                    }
                } else {
                    touchType = TouchType.click;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchCancelled) {
                    return false;
                }
                if (TouchType.point_move.equals(touchType)) {
                    // The selected point follows the finger only onto minutes with valid data;
                    // other positions leave it where it was.
                    long timeStamp = xToValidTime(currentX);
                    if (timeStamp <= 0) {
                        return true;
                    }
                    pointTimeStamp = timeStamp;
                    view.setPointTimeStamp(pointTimeStamp);
                    view.invalidate();
                    return true;
                }
                if (TouchType.click.equals(touchType)) {
                    // Within 50 pixels horizontally the gesture stays a tap, unless vertical
                    // movement passes 50 pixels, which cancels it and returns false for the rest
                    // of the gesture.
                    if (Math.abs(currentX - downX) < 50) {
                        if (Math.abs(currentY - downY) > 50) {
                            touchCancelled = true;
                            touchType = null;
                            return false;
                        }
                        return true;
                    }
                    // Once horizontal movement reaches 50 pixels the tap becomes a chart drag;
                    // resetting lastScrollX here stops the first scroll from jumping by the
                    // distance already moved.
                    lastScrollX = currentX;
                    touchType = TouchType.move;
                }
                if (TouchType.move.equals(touchType)) {
                    chartMoving = true;
                    scrollTo(currentX);
                } else {
                    if (Math.abs(currentY - downY) > 50) {
                        touchCancelled = true;
                        touchType = null;
                        return false;
                    }
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long timeStamp;
                lastScrollX = 0;
                downY = 0;
                chartMoving = false;
                // A tap toggles the selection: with none shown it selects the nearest valid minute
                // within 30 pixels, or 0 if none is found; with one shown it clears it.
                if (TouchType.click.equals(touchType)) {
                    if (view.getPointTimeStamp() == 0) {
                        timeStamp = findNearestTime(currentX);
                        pointTimeStamp = timeStamp > 0 ? timeStamp : 0;
                        view.setPointTimeStamp(pointTimeStamp);
                    } else {
                        view.setPointTimeStamp(0);
                    }
                    view.invalidate();
                } else if (TouchType.move.equals(touchType) || touchType == null) {
                    timeLines.endMove();
                    scheduleInvalidate();
                }
                touchType = null;
                // A cancelled gesture returns false on release and clears the flag for the next
                // gesture.
                if (touchCancelled) {
                    touchCancelled = false;
                    return false;
                }
                return true;
        }
        return true;
    }

    @Override
    public void setIntervalType(IntervalType intervalType) {
        timeLines.setIntervalType(intervalType);
        // After the interval changes, a visible end outside the data range is moved back to the
        // last sample.
        if (endTimeStamp > dataEndTime || endTimeStamp < dataStartTime) {
            timeLines.setEndTimeStamp(dataEndTime);
        }
        notifyTimeChangeIfIdle();
    }

    public void setChartListener(ChartListener listener) {
        this.listener = listener;
    }

    private enum TouchType {
        point_move,//点在走
        click,//单击
        move,//滑动图表
    }

    public interface ChartListener {
        void timeChange(long startTimeStamp, long endTimeStamp, IntervalType type);

        void beScale();
    }

    /**
     * Accumulator for the extremes and sums; the extremes start at sentinel values so the first
     * valid sample replaces them.
     */
    private static class ValueItem {
        public int minTem = Integer.MAX_VALUE;
        public int maxTem = Integer.MIN_VALUE;
        public int minHum = Integer.MAX_VALUE;
        public int maxHum = Integer.MIN_VALUE;
        public long sumTem = 0;
        public long sumHum = 0;
        public long minTemTime = 0;
        public long maxTemTime = 0;
        public long minHumTime = 0;
        public long maxHumTime = 0;
        public int count = 0;

        public boolean isInvalid() {
            return minTem == Integer.MAX_VALUE || maxTem == Integer.MIN_VALUE || minHum == Integer.MAX_VALUE || maxHum == Integer.MIN_VALUE;
        }
    }

    /**
     * Statistics for one block of 1440 consecutive samples, built by buildDaySummaries.
     */
    private static class DayTemHum {
        public long startTime;//当前天的起始数据时间戳
        public int minTem;
        public int maxTem;
        public int minHum;
        public int maxHum;
        public long minTemTime;
        public long maxTemTime;
        public long minHumTime;
        public long maxHumTime;
        public long sumTem = 0;
        public long sumHum = 0;
        public int count = 0;
    }

    /**
     * Temperature and humidity points that share the same x.
     */
    private static class PathPoint {
        Point tempPoint;//温度坐标点位信息
        Point humPoint;//湿度坐标点位信息

        public PathPoint() {
            this.tempPoint = new Point();
            this.humPoint = new Point();
        }
    }
}
