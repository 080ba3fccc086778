/*
 * Drives a temperature and humidity trend chart built from per-minute samples. updateRealData
 * hands the list to the main thread, where buildDayStats caches whole-day aggregates and applyData
 * sets the data range. notifyTimeChange then copies the visible window from TimeIntervalLines, and
 * calculateRange computes min, max and average, maps samples to one point per pixel column and
 * queues message 100 to invalidate every associated view. Drag and pinch gestures move or rescale
 * the timeline and rerun the same path. initChartWidth must run first, since calculateRange
 * returns early until the chart width is known.
 */
package com.lanronia.base2newth.chart;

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
import com.lanronia.base2newth.db.TemHum;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartController implements IChart, IChartOp, ScaleGestureDetector.OnScaleGestureListener {


  /**
   * Gesture state picked on ACTION_DOWN and refined on ACTION_MOVE; null means the gesture was
   * aborted or has ended.
   */
  private enum TouchType {
    point_move, //选中点移动
    click,//点击
    move,//移动
  }

  /**
   * One slot per pixel column from 0 to chartWidth (allocated as width + 1); a null slot means no
   * sample is drawn in that column.
   */
  private PathPoint[] pathPoints;
  /**
   * Visible window, copied from timeLines.getVisibleRange in notifyTimeChange; timeToX and
   * timeAtPosition convert against these two values.
   */
  private long startTimeStamp;
  private long endTimeStamp;
  /**
   * Time of the first sample; findData uses it as the index origin at one sample per minute.
   */
  private long dataStartTime;
  private long dataEndTime;
  private int chartHeight;
  private int chartTop;
  /**
   * Display statistics for the current window, converted by NumberUtil.scaledToFloat from the raw
   * ints and returned by getShowValue.
   */
  private float maxTem;
  private float minTem;
  private float avgTem;
  private float maxHum;
  private float minHum;
  private float avgHum;
  /**
   * 关联的视图
   */
  private List<View> associatedViews = new ArrayList<>();
  /**
   * Set once by initChartWidth; until then pathPoints is null and calculateRange returns without
   * work.
   */
  private boolean chartWidthReady;
  private boolean chartMoving;
  /**
   * 是否暂无数据
   */
  private boolean noDataFlag;
  /**
   * 图表宽度
   */
  private int chartWidth;
  /**
   * Main-looper handler on which message 100 redraws all associated views. Senders remove any
   * pending 100 first, so at most one redraw is queued. It also runs the debounced scrollTask and
   * invalidateTask.
   */
  private Handler invalidateHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);

      // Messages queued before destroy() are dropped here.
      if (destroyed) {
        return;
      }
      if (100 == msg.what) {
        invalidateNow();
      }
    }
  };

  private void invalidateNow() {
    if (LogInfra.openLog()) {
      LogInfra.Log.e(TAG, "toInvalidate()");
    }
    invalidateAll();
  }

  private void notifyIfAttached() {
    if (destroyed) {
      return;
    }

    notifyTimeChange();
  }


  private void clearPathPoints() {
    if (pathPoints == null) {
      return;
    }
    Arrays.fill(pathPoints, null);
  }

  /**
   * Computes statistics and curve points for the window [from, to]. Each no-data exit sets
   * noDataFlag and still queues a redraw, so the views can show the empty state.
   */
  private void calculateRange(long from, long to) {
    if (!chartWidthReady) {
      return;
    }

    // Fewer than three samples count as no data; findData applies the same threshold.
    if (rawData.size() <= 2) {
      noDataFlag = true;
      invalidateHandler.removeMessages(100);
      invalidateHandler.sendEmptyMessage(100);
      return;
    }

    // The window lies entirely before the first sample or after the last one.
    if (from > dataEndTime || to < dataStartTime) {
      //无数据
      LogInfra.Log.e(TAG, "不在时间范围内");
      noDataFlag = true;
      invalidateHandler.removeMessages(100);
      invalidateHandler.sendEmptyMessage(100);
      return;
    }

    // values holds raw ints as [minTem, maxTem, avgTem, minHum, maxHum, avgHum];
    // extremeValueTimeStamp holds the times of [minTem, maxTem, minHum, maxHum].
    int[] values = new int[6];
    long[] extremeValueTimeStamp = new long[4];

    boolean useful = computeStats(from, to, values, extremeValueTimeStamp);
    if (!useful) {
      //时间内无数据
      LogInfra.Log.e(TAG, "calculateValue() 时间内无有效数据");
      noDataFlag = true;
      invalidateHandler.removeMessages(100);
      invalidateHandler.sendEmptyMessage(100);
      return;
    }

    noDataFlag = false;

    maxTem = NumberUtil.scaledToFloat(values[1]);
    minTem = NumberUtil.scaledToFloat(values[0]);
    avgTem = NumberUtil.scaledToFloat(values[2]);

    maxHum = NumberUtil.scaledToFloat(values[4]);
    minHum = NumberUtil.scaledToFloat(values[3]);
    avgHum = NumberUtil.scaledToFloat(values[5]);

    // Chooses between one point per minute and one point per pixel. Example: a 360-minute window
    // on a 1080-px chart takes the per-minute branch at 3 px per minute. A 1440-minute window on
    // the same chart samples one minute per pixel instead.
    int minutes = BleUtil.toMinutes(to - from);
    boolean canShowAllPoints = minutes <= chartWidth;

    LogInfra.Log.i(TAG, "canShowAllPoints = " + canShowAllPoints);

    clearPathPoints();
    long sampleTimeStamp = from;
    sampleTimeStamp = TimeUtil.floorToMinute(sampleTimeStamp);

    if (canShowAllPoints) {
      // Pixels per minute, at least 1 in this branch. pos is recomputed from count * scale, not
      // accumulated, so rounding never drifts. Example: width 1000 and 300 minutes give scale
      // 3.333, and pos runs 0, 3, 6, 10, 13.
      float scale = 1.0F * chartWidth / (minutes + 0.0F);
      int pos=0;
      int count = 0;

      while (pos <= chartWidth) {
        TemHum data = findData(sampleTimeStamp);
        if (data != null) {
          int temV = data.getTem();
          int humV = data.getHum();
          // Invalid samples still get a point in their column, but with y set to -1 instead of a
          // mapped value.
          int temY = -1;
          int humY = -1;
          if (data.isValidData()) {
            temY = toPixelY(values[1], values[0], temV);
            humY = toPixelY(values[4], values[3], humV);
          }

          PathPoint pathPoint = new PathPoint();
          pathPoint.tempPoint.set(pos, temY);
          pathPoint.humPoint.set(pos, humY);
          pathPoints[pos] = pathPoint;
        }
        count++;

        pos=(int) (count * scale);
        sampleTimeStamp+=60000;

      }

    } else {
      // More minutes than pixels, so each column takes the sample at its own minute, valid or not,
      // and the minutes in between are skipped.
      for (int pos = 0; pos <= chartWidth; pos++) {
        long timeStamp = timeAtPosition(pos, false);
        TemHum data = findData(timeStamp);
        if (data != null) {
          int temV = data.getTem();
          int humV = data.getHum();
          int temY = -1;
          int humY = -1;
          if (data.isValidData()) {
            temY = toPixelY(values[1], values[0], temV);
            humY = toPixelY(values[4], values[3], humV);
          }

          PathPoint pathPoint = new PathPoint();
          pathPoint.tempPoint.set(pos, temY);
          pathPoint.humPoint.set(pos, humY);
          pathPoints[pos] = pathPoint;
        }
      }


      // Puts the four extreme samples back at their own columns, because per-pixel sampling may
      // have skipped them, so peaks stay visible. Each one replaces whatever point that column
      // held. A time of 0 is ValueItem's default and means no extreme was recorded.
      for (int i = 0; i < 4; i++) {
        long timeStamp = extremeValueTimeStamp[i];
        if (timeStamp != 0) {
          int pos = timeToX(timeStamp);
          if (pos >= 0 && pos <= chartWidth) {
            TemHum data = findData(timeStamp);
            if (data != null && data.isValidData()) {
              int temV = data.getTem();
              int humV = data.getHum();

              int temY = toPixelY(values[1], values[0], temV);
              int humY = toPixelY(values[4], values[3], humV);

              PathPoint pathPoint = new PathPoint();
              pathPoint.tempPoint.set(pos, temY);
              pathPoint.humPoint.set(pos, humY);

              pathPoints[pos] = pathPoint;
            }
          }
        }
      }


    }

    // Rebuilds the compacted point lists before the redraw below reads them.
    fillCurvePoints();

    invalidateHandler.removeMessages(100);
    invalidateHandler.sendEmptyMessage(100);

  }

  private static class PathPoint {

    Point tempPoint = new Point();
    Point humPoint = new Point();
  }


  /**
   * Non-null pathPoints in column order. getCurvePathPoints returns these same list instances,
   * which are cleared and refilled in place.
   */
  private List<Point> tempCurvePoints = new ArrayList<>();
  private List<Point> humCurvePoints = new ArrayList<>();
  public interface ChartListener {

    /**
     * 时间改变
     */
    void timeChange(long start, long end, IntervalType intervalType);

    void beScale();
  }

  /**
   * Per-minute samples ordered by time, replaced as a whole by applyData; indices map to minutes
   * after dataStartTime.
   */
  private List<TemHum> rawData = new ArrayList<>();
  private ChartListener listener;
  private TimeIntervalLines timeLines;
  /**
   * Finger x at the last applied drag step; scrollTo moves the timeline by the difference from it.
   */
  private int scrollPosition;
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean dataPrepared;
  private static final String TAG = "ChartController";
  private boolean touchAborted;
  private TouchType touchType;
  private int downX;
  private int downY;
  private boolean destroyed;

  /**
   * Cached aggregates for one whole 1440-sample block of rawData, so that long windows avoid
   * rescanning every minute.
   */
  private static class DayTemHum {

    /**
     * 时间
     */
    public long time;

    /**
     * 当日最低温度
     */
    public int minTem;
    /**
     * 当日最高温度
     */
    public int maxTem;
    /**
     * 当日最低湿度
     */
    public int minHum;
    /**
     * 当日最高湿度
     */
    public int maxHum;
    /**
     * 温度之和
     */
    public long temSum = 0;
    /**
     * 湿度之和
     */
    public long humSum = 0;
    /**
     * 有效个数
     */
    public int validCount = 0;

    /**
     * 当日最低温度时间
     */
    public long minTemTime;
    /**
     * 当日最高温度时间
     */
    public long maxTemTime;
    /**
     * 当日最低湿度时间
     */
    public long minHumTime;
    /**
     * 当日最高湿度时间
     */
    public long maxHumTime;
  }

  /**
   * Entry i covers rawData indices [i * 1440, (i + 1) * 1440).
   */
  private List<DayTemHum> dayStats = new ArrayList<>();

  private ScaleGestureDetector scaleDetector;

  public ChartController(Context context) {
    timeLines = new TimeIntervalLines(IntervalType.hour_15_min);
    scaleDetector = new ScaleGestureDetector(context, this);
  }

  /**
   * Splits the list into whole 1440-sample blocks. A trailing partial block is not cached.
   * Example: 3000 samples give 2 entries covering indices 0 to 2879; the last 120 are reached only
   * by direct scans.
   */
  private void buildDayStats(List<TemHum> list) {
    dayStats.clear();
    int days = list.size() / 1440;
    if (days == 0) {
      return;
    }

    for (int i = 0; i < days; i++) {
      ValueItem valueItem = new ValueItem();
      int start = i * 1440;
      int end = start + 1440;

      accumulateRange(start, end, valueItem, list);

      DayTemHum dayTemHum = new DayTemHum();
      dayTemHum.time = list.get(start).getTime();
      list.get(end - 1).getTime();
      //当日最低湿度
      dayTemHum.minHum = valueItem.minHum;
      //当日最高湿度
      dayTemHum.maxHum = valueItem.maxHum;
      //当日最低温度
      dayTemHum.minTem = valueItem.minTem;
      //当日最高温度
      dayTemHum.maxTem = valueItem.maxTem;

      //当日最低湿度时间
      dayTemHum.minHumTime = valueItem.minHumTime;
      //当日最高湿度时间
      dayTemHum.maxHumTime = valueItem.maxHumTime;
      //当日最低温度时间
      dayTemHum.minTemTime = valueItem.minTemTime;
      //当日最高温度时间
      dayTemHum.maxTemTime = valueItem.maxTemTime;

      //湿度之和
      dayTemHum.humSum = valueItem.humSum;
      //温度之和
      dayTemHum.temSum = valueItem.temSum;
      //有效个数
      dayTemHum.validCount = valueItem.validCount;

      dayStats.add(dayTemHum);
    }

  }

  /**
   * Folds the valid samples in [start, end) into valueItem. A start outside the list is a no-op,
   * and end is clamped to the list size. Because the comparisons are strict, ties keep the
   * earliest time.
   */
  private void accumulateRange(int start, int end, ValueItem valueItem, List<TemHum> data) {
    if (start < 0 || start >= data.size()) {
      return;
    }
    if (end > data.size()) {
      end = data.size();
    }

    for (int i = start; i < end; i++) {
      TemHum temHum = data.get(i);
      if (temHum.isValidData()) {

        if (valueItem.minTem > temHum.getTem()) {
          valueItem.minTem = temHum.getTem();
          valueItem.minTemTime = temHum.getTime();
        }
        if (valueItem.maxTem < temHum.getTem()) {
          valueItem.maxTem = temHum.getTem();
          valueItem.maxTemTime = temHum.getTime();
        }
        valueItem.temSum += temHum.getTem();

        if (valueItem.minHum > temHum.getHum()) {
          valueItem.minHum = temHum.getHum();
          valueItem.minHumTime = temHum.getTime();
        }
        if (valueItem.maxHum < temHum.getHum()) {
          valueItem.maxHum = temHum.getHum();
          valueItem.maxHumTime = temHum.getTime();
        }
        valueItem.humSum += temHum.getHum();

        valueItem.validCount++;

      }
    }
  }

  /**
   * Clamps the window to the data and turns it into minute indices. Windows of up to one day are
   * scanned directly. Longer ones combine a scan of the first partial block, cached dayStats for
   * the whole blocks in between, and a scan from the start of the last block. Example: from_t 1000
   * and to_t 4000 scan 1000 to 1439, take block 1 (1440 to 2879) from dayStats, then scan 2880 to
   * 4000.
   */
  private boolean computeStats(long originFrom, long originTo, int[] values,
      long[] extremeValueTimeStamp) {

    ValueItem valueItem = new ValueItem();
    List<TemHum> allData = rawData;

    long from = originFrom;
    long to = originTo;
    if (from < dataStartTime) {
      from = dataStartTime;
    }
    if (to > dataEndTime) {
      to = dataEndTime;
    }

    int from_t = (int) ((from - dataStartTime) / 60000);
    int to_t = (int) ((to - dataStartTime) / 60000);

    if (to - from <= 24 * 3600 * 1000) {//小于一天
      accumulateRange(from_t, to_t + 1, valueItem, allData);

    } else {//超过一天

      int from_1 = from_t % 1440;
      int to_1 = to_t % 1440;

      int from_2 = from_t / 1440 + 1;
      int to_2 = to_t / 1440;
      //第一天
      accumulateRange(from_t, from_t + (1440 - from_1), valueItem,
          allData);

      for (int i = from_2; i < to_2; i++) {
        if (i < dayStats.size()) {
          DayTemHum dayItem = dayStats.get(i);
          // Cached days that start before the clamped start are skipped, and the loop stops at the
          // first day starting at or after the end.
          if (dayItem.time < from) {
            continue;
          }
          if (dayItem.time >= to) {
            break;
          }

          //温度
          if (valueItem.minTem > dayItem.minTem) {
            valueItem.minTem = dayItem.minTem;
            valueItem.minTemTime = dayItem.minTemTime;
          }

          if (valueItem.maxTem < dayItem.maxTem) {
            valueItem.maxTem = dayItem.maxTem;
            valueItem.maxTemTime = dayItem.maxTemTime;
          }
          //温度和
          valueItem.temSum += dayItem.temSum;

          //湿度
          if (valueItem.minHum > dayItem.minHum) {
            valueItem.minHum = dayItem.minHum;
            valueItem.minHumTime = dayItem.minHumTime;
          }

          if (valueItem.maxHum < dayItem.maxHum) {
            valueItem.maxHum = dayItem.maxHum;
            valueItem.maxHumTime = dayItem.maxHumTime;
          }

          //湿度和
          valueItem.humSum += dayItem.humSum;

          //个数和
          valueItem.validCount += dayItem.validCount;

        }
      }
      //最后一天
      accumulateRange(to_t - to_1, to_t + 1, valueItem, allData);

    }

    values[0] = valueItem.minTem;
    values[1] = valueItem.maxTem;
    // Integer average with truncation; zero valid samples give 0.
    values[2] = valueItem.validCount == 0 ? 0 : (int) (valueItem.temSum / valueItem.validCount);
    values[3] = valueItem.minHum;
    values[4] = valueItem.maxHum;
    values[5] = valueItem.validCount == 0 ? 0 : (int) (valueItem.humSum / valueItem.validCount);

    extremeValueTimeStamp[0] = valueItem.minTemTime;
    extremeValueTimeStamp[1] = valueItem.maxTemTime;
    extremeValueTimeStamp[2] = valueItem.minHumTime;
    extremeValueTimeStamp[3] = valueItem.maxHumTime;
    // True only when at least one valid sample replaced all four sentinels.
    return !valueItem.isInvalid();
  }

  /**
   * The sentinels start at MAX/MIN so that the first valid sample replaces them; minHum and maxHum
   * are the humidity min and max.
   */
  private static class ValueItem {

    /**
     * 最小温度值
     */
    public int minTem = Integer.MAX_VALUE;

    /**
     * 最大温度值
     */
    public int maxTem = Integer.MIN_VALUE;

    public int minHum = Integer.MAX_VALUE;

    public int maxHum = Integer.MIN_VALUE;

    /**
     * 温度总和
     */
    public long temSum = 0;

    /**
     * 湿度总和
     */
    public long humSum = 0;

    /**
     * 温度最低点时间
     */
    public long minTemTime = 0;

    /**
     * 温度最高点时间
     */
    public long maxTemTime = 0;

    /**
     * 湿度最低点时间
     */
    public long minHumTime = 0;

    /**
     * 湿度最高点时间
     */
    public long maxHumTime = 0;

    /**
     * 总样本
     */
    public int validCount = 0;

    /**
     * 如果某个值不存在，则无效
     */
    public boolean isInvalid() {
      return minTem == Integer.MAX_VALUE
          || maxTem == Integer.MIN_VALUE
          || minHum == Integer.MAX_VALUE
          || maxHum == Integer.MIN_VALUE;
    }
  }

  /**
   * 是否附近的点击
   */
  private boolean isNearPoint(int x, long pointStamp) {
    // A touch counts as near when it lands within 30 px of the point's column; a point outside the
    // window is never near.
    int pointX = timeToX(pointStamp);
    if (pointX == -1) {
      return false;
    }
    return Math.abs(pointX - x) <= 30 ? true : false;
  }

  /**
   * 时间戳对应的曲线x坐标，不在显示范围内时为-1
   */
  private int timeToX(long timeStamp) {
    //先对齐到整分
    timeStamp = BleUtil.floorToMinute(timeStamp);
    if (timeStamp < startTimeStamp || timeStamp > endTimeStamp) {
      return -1;
    }
    //先计算每millisPerX对应的毫秒数，取分钟
    int minutes = TimeUtil.toMinutes(endTimeStamp - startTimeStamp);
    float v = 1.0F * chartWidth / minutes;
    int number = TimeUtil.toMinutes(endTimeStamp - timeStamp);

    float centerX = (0.0F + number - 0) * v;

    return (int) (chartWidth - centerX);
  }

  /**
   * Stores the list by reference and takes the data range from its first and last samples. An
   * empty list sets both ends to now. The timeline end then snaps to the last sample before the
   * window is recomputed.
   */
  private void applyData(List<TemHum> list) {
    rawData = list;
    dataPrepared = true;
    int size = rawData.size();
    long first = 0;
    long last = 0;
    if (size > 0) {
      first = rawData.get(0).getTime();
      last = rawData.get(size - 1).getTime();
    } else {
      first = System.currentTimeMillis();
      last = System.currentTimeMillis();
    }

    dataStartTime = first;
    dataEndTime = last;
    LogInfra.Log.e(TAG, "dataStartTimeStamp = " + dataStartTime + " ; dataEndTimeStamp = " + dataEndTime);
    //每次有新数据进来，都使用最新的时间戳
    timeLines.setEndTimeStamp(last);

    notifyIfAttached();

  }


  private void invalidateAll() {
    for (View view : associatedViews) {
      view.invalidate();
    }
  }

  /**
   * 时间提示
   */
  private void notifyTimeChange() {
    // Listeners hear about the new window before calculateRange runs. A null or empty range only
    // sets noDataFlag, without queuing a redraw.
    LogInfra.Log.e(TAG, "notifyTimeChange()");
    long[] range = timeLines.getVisibleRange();
    if (range != null && range.length != 0) {
      startTimeStamp = range[0];
      endTimeStamp = range[1];
      if (listener != null) {
        listener.timeChange(range[0], range[1], timeLines.getIntervalType());
      }
      LogInfra.Log.e(TAG, "startTimeStamp = " + startTimeStamp + " ; endTimeStamp = " + endTimeStamp);
      calculateRange(range[0], range[1]);
    } else {
      noDataFlag = true;
    }
  }

  /**
   * 根据时间戳找数据
   */
  private TemHum findData(long timestamp) {
    // Indexes by whole minutes since the first sample. Example: dataStartTime + 125000 ms gives
    // index 2.
    if (timestamp < dataStartTime || timestamp > dataEndTime) {
      return null;
    }

    int index = (int) ((timestamp - dataStartTime) / 60000);

    if (rawData.size() <= 2) {
      return null;
    }

    if (index >= rawData.size()) {
      return null;
    }

    return rawData.get(index);

  }

  /**
   * 根据X像素坐标位置找有效数据
   */
  private long timeAtX(int x) {
    return timeAtPosition(x, true);
  }

  /**
   * The inverse of timeToX. Example: a 600-minute window on 300 px is 2 minutes per pixel, so x =
   * 100 lies 400 minutes before the end, floored to the minute. Returns -1 for times before the
   * window, for missing samples, or for invalid samples when justFindValidData is set.
   */
  private long timeAtPosition(int x, boolean justFindValidData) {
    x = Math.max(0, x);
    x = Math.min(chartWidth, x);

    //先计算每millisPerX对应的毫秒数，取分钟
    float v = 1.0F * BleUtil.toMinutes(endTimeStamp - startTimeStamp) / chartWidth;
    float centerX = v * (chartWidth - x);
    long pointStamp = BleUtil.floorToMinute(endTimeStamp - TimeUtil.fractionalMinutesToMillis(centerX));

    if (pointStamp < startTimeStamp) {
      return -1;
    }

    TemHum data = findData(pointStamp);
    if (data == null) {
      return -1;
    }

    if (justFindValidData) {
      if (!data.isValidData()) {
        return -1;
      }
    }
    return pointStamp;
  }

  /**
   * Probes x first, then x-1, x+1, x-2 and so on out to 30 px, skipping columns repeated by edge
   * clamping. Returns the first valid sample time found, or -1.
   */
  private long findNearestTime(int x) {
    x = Math.max(0, x);
    x = Math.min(chartWidth, x);

    List<Integer> xs = new ArrayList<>();
    xs.add(x);
    int srequency = 30;
    for (int i = 1; i <= srequency; i++) {
      int x_left = Math.max(0, x - i);
      if (!xs.contains(x_left)) {
        xs.add(x_left);
      }
      int x_right = Math.min(chartWidth, x + i);
      if (!xs.contains(x_right)) {
        xs.add(x_right);
      }
    }

    for (int t : xs) {
      long pointStamp = timeAtX(t);
      if (pointStamp > 0) {
        return pointStamp;
      }
    }
    return -1;
  }

  /**
   * Clears the pending handler work and sets destroyed, which turns later handler callbacks and
   * notifyIfAttached into no-ops.
   */
  @Override
  public void destroy() {
    invalidateHandler.removeCallbacksAndMessages(null);
    destroyed = true;
    this.associatedViews.clear();
    humCurvePoints.clear();
    tempCurvePoints.clear();
  }

  private int getChartWidth() {
    return chartWidth;
  }

  /**
   * Debounced redraw: a new call within 100 ms replaces the pending one.
   */
  private void postInvalidate() {
    invalidateHandler.removeCallbacks(invalidateTask);
    invalidateHandler.postDelayed(invalidateTask, 100);
  }

  private void postScroll() {
    invalidateHandler.removeCallbacks(scrollTask);
    invalidateHandler.postDelayed(scrollTask, 100);
  }

  /**
   * Runs 100 ms after a pinch ends. It shifts the timeline one pixel past scrollPosition unless
   * scrollTo clamps the move to zero; a real move recomputes the window. It then ends the move.
   */
  private Runnable scrollTask = new Runnable() {
    @Override
    public void run() {
      chartMoving = false;
      if (destroyed) {
        return;
      }

      scrollTo(scrollPosition + 1);
      timeLines.endMove();
    }
  };

  private Runnable invalidateTask = new Runnable() {
    @Override
    public void run() {
      chartMoving = false;
      if (destroyed) {
        return;
      }

      invalidateAll();
    }
  };

  /**
   * Clamps the target to [0, chartWidth] and moves the timeline by the delta from the last
   * position. The stored position updates before the future-limit check, so a blocked step does
   * not pile up into a later jump. Example: with a 15-minute interval, a negative delta is refused
   * once endTimeStamp is more than 45 minutes past now.
   */
  private void scrollTo(int scrollPosition) {
    scrollPosition = Math.max(0, scrollPosition);
    scrollPosition = Math.min(getChartWidth(), scrollPosition);
    int vx = scrollPosition - this.scrollPosition;

    if (vx == 0) {
      return;
    }

    this.scrollPosition = scrollPosition;
    if (vx < 0) {
      //结束时间不超过当前时间之后的3个次区间
      int intervalMinutes = timeLines.getIntervalMinutes();
      long currentMS = System.currentTimeMillis() + BleUtil.minutesToMillis(intervalMinutes * 3);
      if (endTimeStamp > currentMS) {
        return;
      }
    }

    timeLines.moveBy(vx);
    notifyIfAttached();
  }

  /**
   * 数值 to 在左侧图表中的y轴上
   */
  private int toPixelY(int valueMax, int valueMin, int value) {
    float a = 1.0F * Math.abs(valueMax - value);
    float b = Math.abs(valueMax - valueMin) * 1.0F;

    float percent = a / b;
    return (int) (chartHeight * percent) + chartTop;
  }

  @Override
  public void associatedView(View view) {
    associatedViews.add(view);
  }

  @Override
  public ThPoint getPointValue(long timestamp, boolean isTem) {
    //这里将timestamp对齐为1分钟整倍数
    timestamp = BleUtil.floorToMinute(timestamp);
    TemHum data = findData(timestamp);
    if (data != null) {
      ThPoint point = new ThPoint();
      point.timestamp = data.getTime();
      point.value = isTem ? data.getTem() : data.getHum();
      return point;
    }
    return null;
  }

  @Override
  public List<TimeLine> getTimeLineSet() {
    return timeLines.getTimeLines();
  }

  private void fillCurvePoints() {
    tempCurvePoints.clear();
    humCurvePoints.clear();
    for (PathPoint point : pathPoints) {
      if (point != null) {
        tempCurvePoints.add(point.tempPoint);
        humCurvePoints.add(point.humPoint);
      }
    }

  }

  @Override
  public List<Point> getCurvePathPoints(boolean isTem) {
    if (isTem) {
      return tempCurvePoints;
    } else {
      return humCurvePoints;
    }
  }

  @Override
  public int getCenterCurveY() {
    //当处于两个边界值之间的中点时
    return (int) (0.5 * chartHeight) + chartTop;
  }

  @Override
  public int getPointInTimeX(long outerTimeStamp) {
    if (outerTimeStamp < dataStartTime || outerTimeStamp > dataEndTime) {
      return -1;
    }
    if (outerTimeStamp < startTimeStamp || outerTimeStamp > endTimeStamp) {
      return -1;
    }
    return timeToX(outerTimeStamp);
  }

  @Override
  public float[] getShowValue(boolean isTem) {
    if (isTem) {
      return new float[]{maxTem, minTem, avgTem};
    } else {
      return new float[]{maxHum, minHum, avgHum};
    }
  }

  @Override
  public boolean onTouchEvent(ThTrendChart view, MotionEvent e) {
    if (!dataPrepared) {
      return false;
    }
    if (!view.isEnabled()) {
      return false;
    }

    // Keeps the parent from taking the gesture while the chart handles it.
    view.getParent().requestDisallowInterceptTouchEvent(true);

    if (e.getPointerCount() > 1) {
      chartMoving = true;
      return scaleDetector.onTouchEvent(e);
    }

    int action = e.getAction();
    int x = (int) e.getX();
    int y = (int) e.getY();
    // The view stores the selected point's timestamp, where 0 means none.
    boolean hasPoint = view.getPointTimeStamp() > 0;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        chartMoving = false;
        // The first move delta is measured from the down position.
        scrollPosition = x;
        downX = x;
        downY = y;
        touchAborted = false;
        if (hasPoint) {
          //是否在这个点集合的附近
          if (isNearPoint(x, view.getPointTimeStamp())) {
            touchType = TouchType.point_move;
          } else {
            touchType = TouchType.click;
          }
        } else {
          touchType = TouchType.click;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (touchAborted) {
          return false;
        }

        // Dragging a selected point moves the selection to the valid sample under the finger; if
        // there is none, the old selection stays.
        if (TouchType.point_move.equals(touchType)) {
          long timeStamp = timeAtX(x);
          if (timeStamp <= 0) {
            break;
          }
          view.setPointTimeStamp(timeStamp);
          view.invalidate();
          break;
        }

        // A click becomes a scroll after 50 px of horizontal travel. Vertical travel over 50 px
        // before that aborts the gesture.
        if (TouchType.click.equals(touchType)) {
          int distance = Math.abs(x - downX);
          if (distance < 50) {
            distance = Math.abs(y - downY);
            if (distance > 50) {
              touchAborted = true;
              touchType = null;
              return false;
            }
            break;
          }

          touchType = TouchType.move;
          // Resets the origin so that the 50 px already travelled is not applied as one jump.
          scrollPosition = x;
        }

        if (TouchType.move.equals(touchType)) {
          chartMoving = true;
          scrollTo(x);
          break;
        }

        // Reached only when touchType is null.
        int distance = Math.abs(y - downY);
        if (distance > 50) {
          touchAborted = true;
          touchType = null;
          return false;
        }

        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        scrollPosition = 0;
        downY = 0;
        chartMoving = false;

        // A tap toggles selection. With none selected, it picks the nearest valid sample within 30
        // px, or stays at 0; otherwise it clears the selection.
        if (TouchType.click.equals(touchType)) {
          if (view.getPointTimeStamp() == 0) {
            long timeStamp = findNearestTime(x);
            view.setPointTimeStamp(timeStamp > 0 ? timeStamp : 0);
          } else {
            view.setPointTimeStamp(0);
          }
          view.invalidate();
        } else if (TouchType.move.equals(touchType) || touchType == null) {
          timeLines.endMove();
          postInvalidate();
        }

        touchType = null;

        if (touchAborted) {
          touchAborted = false;
          return false;
        }

        break;
    }

    return true;
  }

  @Override
  public void setIntervalType(IntervalType intervalType) {
    timeLines.setIntervalType(intervalType);

    if (endTimeStamp > dataEndTime || endTimeStamp < dataStartTime) {
      timeLines.setEndTimeStamp(dataEndTime);
    }

    notifyIfAttached();
  }

  @Override
  public void updateRealData(List<TemHum> list) {
    // dayStats is built and the list applied together on the main thread.
    mainHandler.post(() -> {
      buildDayStats(list);
      applyData(list);
    });
  }

  @Override
  public boolean dataPrepared() {
    return dataPrepared;
  }

  @Override
  public boolean isChartMoving() {
    return chartMoving;
  }

  @Override
  public boolean initChartWidth() {
    return chartWidthReady;
  }

  @Override
  public IntervalType getIntervalType() {
    return timeLines.getIntervalType();
  }

  public void setListener(ChartListener listener) {
    this.listener = listener;
  }

  @Override
  public void initChartWidth(int width, int height, int top) {
    if (chartWidthReady) {
      return;
    }
    chartWidthReady = true;
    chartHeight = height;
    chartTop = top;
    chartWidth = width;
    LogInfra.Log.e(TAG, "width = " + width);
    timeLines.setViewWidth(width);
    pathPoints = new PathPoint[width + 1];
  }

  @Override
  public boolean noData() {
    return noDataFlag;
  }

  @Override
  public boolean onScale(@NonNull ScaleGestureDetector detector) {
    return applyScale(detector.getScaleFactor());
  }

  /**
   * Rescales the timeline and recomputes the window. The return value tells ScaleGestureDetector
   * whether the factor was consumed; false lets it keep accumulating.
   */
  private boolean applyScale(float scaleFactor) {
    boolean scaled = timeLines.scaleBy(scaleFactor);
    notifyIfAttached();

    return scaled;
  }

  @Override
  public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
    LogInfra.Log.i(TAG, "onScaleBegin()");
    invalidateHandler.removeCallbacks(scrollTask);
    if (listener != null) {
      listener.beScale();
    }
    return true;
  }

  @Override
  public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
    LogInfra.Log.i(TAG, "onScaleEnd()");
    timeLines.resumeMove();
    postScroll();
  }
}
