/*
 * Lays out the tick lines of a zoomable, scrollable time axis, each TimeLine pairing a tick time
 * with its x pixel in a view viewWidth pixels wide. init(viewWidth) must come first, because it
 * fills the static width tables that applyInterval and scaleBy read; setEndTimeStamp then pins the
 * right edge. Dragging runs moveBy and refreshLines, which lay ticks leftwards from endTimeStamp.
 * Pinching runs scaleBy and rebuildLines, which lay ticks both ways from the centre time
 * startTimeStamp and may switch to a coarser or finer IntervalType. endMove or cancelMove ends a
 * gesture by realigning the two timestamps, and getLines serves the sorted list.
 */
package com.lanronia.h5072.chart;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h5072.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 记录时间轴上的刻度线，以及每根线的位置信息；
 */
public class TimeIntervalLines {

    /**
     * The static tables below are all keyed by IntervalType ordinal. intervalMinutes and
     * scaledTypes are fixed at class load. intervalConfigs and intervalPixels are filled by init
     * from the view width; because they are static, a later init on another instance replaces the
     * values that every instance reads.
     */
    private static final String logTag = TimeIntervalLines.class.getSimpleName();
    //时间段：15分钟，半小时，1小时，2小时，4小时，8小时，一天，两天，一周，15天，一个月，对应的刻度宽度范围；
    private static final SparseArray<LineInterval> intervalConfigs = new SparseArray<>();
    //15分钟，半小时，1小时，2小时，4小时，8小时，一天，两天，一周，15天，一个月，对应的分钟数；
    private static final SparseIntArray intervalMinutes = new SparseIntArray();
    //需要跟随缩放的时间段，对应的默认刻度宽度（像素点个数）；
    private static final SparseIntArray intervalPixels = new SparseIntArray();
    //15分钟，8小时，一天，一周，一个月时间段，使用跟随视图宽度的默认刻度宽度，其他不需要；
    private static final List<IntervalType> scaledTypes = new ArrayList<>();

    static {
        //15分钟
        IntervalType min15 = IntervalType.hour_15_min;
        // Only five types get a view-width default through scaledTypes; applyInterval(true) gives
        // every other type the first width of its LineInterval.
        scaledTypes.add(min15);
        intervalMinutes.put(min15.ordinal(), 15);
        //半小时
        IntervalType min30 = IntervalType.hour_30_min;
        intervalMinutes.put(min30.ordinal(), 30);
        //1小时
        IntervalType hour1 = IntervalType.hour_1_hour;
        intervalMinutes.put(hour1.ordinal(), 60);
        //2小时
        IntervalType hour2 = IntervalType.hour_2_hour;
        intervalMinutes.put(hour2.ordinal(), 120);
        //4小时
        IntervalType hour4 = IntervalType.hour_4_hour;
        intervalMinutes.put(hour4.ordinal(), 240);
        //8小时
        IntervalType hour8 = IntervalType.day_8_hour;
        scaledTypes.add(hour8);
        intervalMinutes.put(hour8.ordinal(), 480);
        //一天
        IntervalType day1 = IntervalType.week_1_day;
        scaledTypes.add(day1);
        // Day-based entries are exact minute counts and the month entry is a flat 30 days. The
        // half-month and month ticks themselves are placed by calendar stepping in addLinesBefore
        // and addLinesAfter, so these two values only set pixels per minute.
        intervalMinutes.put(day1.ordinal(), 60 * 24);
        //两天
        IntervalType day2 = IntervalType.week_2_day;
        intervalMinutes.put(day2.ordinal(), 60 * 24 * 2);
        //一周
        IntervalType week1 = IntervalType.month_7_day;
        scaledTypes.add(week1);
        intervalMinutes.put(week1.ordinal(), 60 * 24 * 7);
        //15天
        IntervalType week2 = IntervalType.month_15_day;
        intervalMinutes.put(week2.ordinal(), 60 * 24 * 15);
        //一个月
        IntervalType month1 = IntervalType.year_1_month;
        scaledTypes.add(month1);
        intervalMinutes.put(month1.ordinal(), 60 * 24 * 30);
    }

    /**
     * startTimeStamp is kept at endTimeStamp minus half a view width of time. refreshLines, moveBy
     * and endMove derive it from endTimeStamp; cancelMove works the other way.
     */
    private long startTimeStamp;//视图中心点对应的时间戳
    /**
     * Zero means unset: getLines then returns an empty list and setEndTimeStamp skips
     * refreshLines.
     */
    private long endTimeStamp; //视图最右侧对应的时间戳，并加载其相应的刻度线；
    /**
     * Makes init run once per instance; while it is false, setIntervalType only stores the type.
     */
    private boolean initialized;
    private int viewWidth;
    /**
     * Pixel width of one tick step. Dividing getIntervalMinutes by it gives minutes per pixel,
     * e.g. 60 minutes over 120 px is 0.5 min/px.
     */
    private int pixelsPerInterval;//当前设置的刻度线宽度值
    /**
     * scaleBy multiplies this base by scaleTimes, so each factor is measured against this width
     * and does not compound. Only syncPixels writes it.
     */
    private int currentPixels;//缩放开始时的刻度线宽度
    private TimeIntervalLines.TimeLineComparator timeComparator = new TimeIntervalLines.TimeLineComparator();
    /**
     * Sorted by ascending time after each rebuild. getLines returns this list itself, so callers
     * see later clears and refills.
     */
    private List<TimeLine> lines = new ArrayList<>();
    private IntervalType intervalType;
    /**
     * While either flag is set, getLines returns lines as they are and never rebuilds them.
     */
    private boolean moving;//是否正在拖动中
    private boolean scaling;//是否正在缩放中

    /**
     * Only stores the type; no lines exist until init and setEndTimeStamp have run.
     */
    @SuppressWarnings("WeakerAccess")
    public TimeIntervalLines(IntervalType intervalType) {
        this.intervalType = intervalType;
    }

    /**
     * Walks left from the tick at startX, one earlier tick per step, and appends each tick whose x
     * stays at 0 or more. Ticks are appended in descending time order, and callers sort
     * afterwards.
     */
    private void addLinesBefore(List<TimeLine> list, IntervalType ivType, int ivMinutes, float pixelsPerMinute,
            long standardValue, int startX) {
        // The anchor sits on the 1st or the 15th, and previousMonthFloor steps from the 15th to
        // the 1st and from the 1st to the previous 15th, so the pixel gap follows the real length
        // of each half month.
        if (IntervalType.month_15_day.equals(ivType)) {
            while (startX >= 0) {
                long time = TimeUtil.previousMonthFloor(standardValue);
                int difX = (int) (BleUtil.toMinutes(standardValue - time) * pixelsPerMinute);
                // If one step is narrower than a pixel, the truncated difX is 0 and startX would
                // never fall, so the walk stops instead of looping forever.
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + ivType + " ; difX = " + difX);
                    break;
                }
                standardValue = time;
                startX = startX - difX;
                // The first tick past the left edge ends the walk and is not added.
                if (startX < 0) {
                    break;
                }
                list.add(new TimeLine(standardValue, startX));
            }
        } else if (IntervalType.year_1_month.equals(ivType)) {
            while (startX >= 0) {
                long time = TimeUtil.subtractOneMonth(standardValue);
                int difX = (int) (BleUtil.toMinutes(standardValue - time) * pixelsPerMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + ivType + " ; difX = " + difX);
                    break;
                }
                standardValue = time;
                startX = startX - difX;
                if (startX < 0) {
                    break;
                }
                list.add(new TimeLine(standardValue, startX));
            }
        } else {
            // Fixed step: with 60 minutes at 2 px/min, difX is 120, so starting at 500 the walk
            // adds ticks at 380, 260, 140 and 20, then stops at -100.
            while (startX >= 0) {
                standardValue = standardValue - BleUtil.toMillis(ivMinutes);
                int difX = (int) (ivMinutes * pixelsPerMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + ivType + " ; difX = " + difX);
                    break;
                }
                startX = startX - difX;
                if (startX < 0) {
                    break;
                }
                list.add(new TimeLine(standardValue, startX));
            }
        }
    }


    /**
     * Mirror of addLinesBefore that walks right until x passes viewWidth. The loop also needs
     * startX >= 0, so an anchor left of the view adds nothing to the right.
     */
    private void addLinesAfter(List<TimeLine> list, IntervalType ivType, int ivMinutes, float pixelsPerMinute,
            long standardValue, int startX) {
        if (IntervalType.month_15_day.equals(ivType)) {
            while (startX <= this.viewWidth && startX >= 0) {
                // nextHalfMonth goes from the 1st to the 15th and from the 15th to the next
                // month's 1st.
                long time = TimeUtil.nextHalfMonth(standardValue);
                int difX = (int) (BleUtil.toMinutes(time - standardValue) * pixelsPerMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + ivType + " ; difX = " + difX);
                    break;
                }
                standardValue = time;
                startX = startX + difX;
                if (startX > this.viewWidth) {
                    break;
                }
                list.add(new TimeLine(standardValue, startX));
            }
        } else if (IntervalType.year_1_month.equals(ivType)) {
            while (startX <= this.viewWidth && startX >= 0) {
                long time = TimeUtil.addOneMonth(standardValue);
                int difX = (int) (BleUtil.toMinutes(time - standardValue) * pixelsPerMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + ivType + " ; difX = " + difX);
                    break;
                }
                standardValue = time;
                startX = startX + difX;
                if (startX > this.viewWidth) {
                    break;
                }
                list.add(new TimeLine(standardValue, startX));
            }
        } else {
            while (startX <= this.viewWidth && startX >= 0) {
                standardValue += BleUtil.toMillis(ivMinutes);
                int difX = (int) (ivMinutes * pixelsPerMinute);
                if (difX <= 0) {
                    LogInfra.Log.e(logTag, "intervalType" + ivType + " ; difX = " + difX);
                    break;
                }
                startX = startX + difX;
                if (startX > this.viewWidth) {
                    break;
                }
                list.add(new TimeLine(standardValue, startX));
            }
        }
    }

    /**
     * 缩放开始时的刻度线宽度
     */
    private int getCurrentPixels() {
        return currentPixels;
    }

    /**
     * Lays out ticks around the centre time startTimeStamp, which sits at viewWidth/2. Example:
     * centre 10:40, one-hour step, 120 px, view width 720. The floor is 10:00 and the offset is 40
     * min, so 10:00 is placed at 360 - 80 = 280. Earlier ticks fall at 160 and 40, later ones at
     * 400, 520 and 640.
     */
    private void rebuildLines() {
        List<TimeLine> list = new ArrayList<>();
        long startTimeStamp = this.startTimeStamp;
        long standardValue = TimeUtil.floorToInterval(startTimeStamp, this.intervalType);
        int difMinUtil = TimeUtil.millisToMinutes(startTimeStamp - standardValue);
        int intervalMinutes = getIntervalMinutes();
        float alreadyLine = pixelsPerInterval;
        float pixelsPerMinute = (alreadyLine * 1F) / intervalMinutes;
        int pixelOffset = (int) ((this.viewWidth / 2) - (difMinUtil * pixelsPerMinute));
        TimeLine timeLine = new TimeLine(standardValue, pixelOffset);
        list.add(timeLine);
        this.addLinesBefore(list, this.intervalType, intervalMinutes, pixelsPerMinute, standardValue, pixelOffset);
        this.addLinesAfter(list, this.intervalType, intervalMinutes, pixelsPerMinute, standardValue, pixelOffset);

        // The list is built apart and only swapped in at the end. It is then sorted because
        // addLinesBefore appends in descending time.
        lines.clear();
        lines.addAll(list);
        Collections.sort(lines, timeComparator);
    }

    /**
     * Lays out ticks leftwards from the right edge only. The local named startTimeStamp holds
     * endTimeStamp.
     */
    private void refreshLines() {
        List<TimeLine> list = new ArrayList<>();
        long startTimeStamp = this.endTimeStamp;
        long standardValue = TimeUtil.floorToInterval(startTimeStamp, this.intervalType);
        int difMinUtil = TimeUtil.millisToMinutes(startTimeStamp - standardValue);
        int intervalMinutes = getIntervalMinutes();
        float alreadyLine = pixelsPerInterval;
        float pixelsPerMinute = (alreadyLine * 1F) / intervalMinutes;
        // Example: end 12:20, one-hour step, 120 px, width 720. The floor is 12:00 and the offset
        // is 20 min × 2 px, so the anchor is at 680, and ticks follow at 560, 440, 320, 200 and
        // 80.
        int pixelOffset = (int) (this.viewWidth - (difMinUtil * pixelsPerMinute));
        list.add(new TimeLine(standardValue, pixelOffset));
        this.addLinesBefore(list, this.intervalType, intervalMinutes, pixelsPerMinute, standardValue, pixelOffset);
        lines.clear();
        lines.addAll(list);
        Collections.sort(lines, timeComparator);
        //计算新的中心点时间
        {
            // With 0.5 min/px and width 720, half the view is 180 minutes, so the centre is set 3
            // hours before endTimeStamp.
            float minutePerPixel = (intervalMinutes * 1F) / pixelsPerInterval;
            long half = TimeUtil.floatMinutesToMillis(viewWidth / 2F * minutePerPixel);
            this.startTimeStamp = this.endTimeStamp - half;
        }
    }

    /**
     * Makes the width now in force the base for the next scaleBy factor.
     */
    private void syncPixels() {
        currentPixels = pixelsPerInterval;
    }

    /**
     * true picks the view-width default from intervalPixels for types in scaledTypes. Otherwise it
     * picks the LineInterval's first width, which scaleBy treats as the widest allowed. Needs init
     * to have filled the tables.
     */
    private void applyInterval(boolean useScaledVal) {
        if (useScaledVal && scaledTypes.contains(intervalType)) {
            int pixels = intervalPixels.get(intervalType.ordinal());
            pixelsPerInterval = pixels;
        } else {
            LineInterval lineInterval = intervalConfigs.get(intervalType.ordinal());
            pixelsPerInterval = lineInterval.getFirstInterval();
        }
        syncPixels();
    }

    /**
     * Starts the type at its second width, which scaleBy treats as the narrowest allowed; it is
     * used after zooming in to a finer type.
     */
    private void applyMinInterval() {
        LineInterval lineInterval = intervalConfigs.get(intervalType.ordinal());
        pixelsPerInterval = lineInterval.getSecondInterval();
        syncPixels();
    }

    /**
     * Converts a drag in pixels to time at the current scale. A positive distance moves the right
     * edge earlier: 30 px at 0.5 min/px moves it 15 minutes (900000 ms) back. Lines are then
     * rebuilt from the new right edge.
     */
    public void moveBy(int distance) {
        LogInfra.Log.i(logTag, "movedDistance = " + distance);
        // With no lines, e.g. before setEndTimeStamp or right after setIntervalType, the drag is
        // ignored and moving stays false.
        if (this.lines.isEmpty()) {
            return;
        }
        moving = true;
        float minutePerPixel = (getIntervalMinutes() * 1F) / pixelsPerInterval;
        endTimeStamp = endTimeStamp - TimeUtil.floatMinutesToMillis(distance *
                minutePerPixel);
        long half = TimeUtil.floatMinutesToMillis(viewWidth / 2F * minutePerPixel);
        startTimeStamp = endTimeStamp - half;
        refreshLines();
    }

    /**
     * @return 是否切换了时间段类型；刻度线为空时直接返回true；刻度集合总会重新生成
     */
    public boolean scaleBy(float scaleTimes) {
        // Scales the tick width by scaleTimes relative to currentPixels, then rebuilds around the
        // unchanged centre time. Crossing the second width while shrinking moves to getNextType at
        // that type's first width. Crossing the first width while growing moves to getPreType at
        // its second width. With no neighbour type, the width is pinned at the limit. When lines
        // is empty, it returns true at once without rebuilding but still leaves scaling set.
        scaling = true;
        if (this.lines.size() < 1) {
            return true;
        }
        boolean result = false;
        //缩放有两种情况：拉大和拉小，拉小过程中数值越来越小
        boolean shrink = scaleTimes < 1.0f;
        LogInfra.Log.i(logTag, "shrink = " + shrink + " ; scaleTimes = " + scaleTimes);
        LineInterval lineInterval = intervalConfigs.get(intervalType.ordinal());
        int first = lineInterval.getFirstInterval();
        int second = lineInterval.getSecondInterval();
        // Example: base 100 px and factor 0.5 give 50. If the second width is 60, 50 is not above
        // it, so the type changes.
        int now = (int) (getCurrentPixels() * scaleTimes);
        LogInfra.Log.i(logTag, "maxInterval = " + first + " ; minInterval = " + second);
        LogInfra.Log.i(logTag, "newInterval = " + now);
        if (shrink) {
            if (now > second) {
                //判断当前缩放尺寸便于缩放的范围内
                pixelsPerInterval = now;
            } else {//变化之后的刻度线宽度小于最小值，即需要升级到下一阶段的线宽度刻度
                IntervalType preType = IntervalType.getNextType(intervalType);
                if (preType != null) {
                    intervalType = preType;
                    //按照新阶段的最大刻度宽度显示
                    applyInterval(false);
                    result = true;
                    LogInfra.Log.e(logTag, "need change intervalType = " + intervalType);
                } else {
                    pixelsPerInterval = second;
                }
            }
        } else {
            if (now < first) {
                //判断当前缩放尺寸便于缩放的范围内
                pixelsPerInterval = now;
            } else {//变化之后的刻度线宽度大于最大值，即需要降低到下一阶段的线宽度刻度
                IntervalType preType = IntervalType.getPreType(intervalType);
                if (preType != null) {
                    intervalType = preType;
                    applyMinInterval();
                    result = true;
                    LogInfra.Log.e(logTag, "need change intervalType = " + intervalType);
                } else {
                    pixelsPerInterval = first;
                }
            }
        }
        // endTimeStamp is not updated here; getVisibleTimeRange and cancelMove derive the edges
        // from startTimeStamp while scaling.
        rebuildLines();
        return result;
    }

    /**
     * Closes a gesture keeping the right-edge time and recomputing the centre from the current
     * minutes per pixel. currentPixels is left as it is.
     */
    public void endMove() {
        LogInfra.Log.i(logTag, "endMove()");
        //计算新的中心点时间
        float minutePerPixel = (getIntervalMinutes() * 1F) / pixelsPerInterval;
        float timeInterval = (viewWidth / 2F) * minutePerPixel;
        long half = TimeUtil.floatMinutesToMillis(timeInterval);
        startTimeStamp = endTimeStamp - half;
        moving = false;
        scaling = false;
    }

    /**
     * Also resyncs currentPixels, so the next scaleBy measures from the width now shown.
     */
    public void cancelMove() {
        //根据中心点时间计算最右侧时间
        float minutePerPixel = (getIntervalMinutes() * 1F) / pixelsPerInterval;
        float timeInterval = (viewWidth / 2F) * minutePerPixel;
        long half = TimeUtil.floatMinutesToMillis(timeInterval);
        endTimeStamp = startTimeStamp + half;
        scaling = false;
        moving = false;
        syncPixels();
    }

    /**
     * SparseIntArray gives 0 for a type not in the table.
     */
    public int getIntervalMinutes() {
        return intervalMinutes.get(intervalType.ordinal());
    }

    public IntervalType getIntervalType() {
        return intervalType;
    }

    /**
     * Returns a fresh empty list until both endTimeStamp and the tick width are set. During a
     * gesture it returns the live list unchanged. Otherwise, an empty list (e.g. after
     * setIntervalType) is rebuilt from the right edge first.
     */
    public synchronized List<TimeLine> getLines() {
        List<TimeLine> lines = new ArrayList<>();
        if (this.endTimeStamp == 0) {
            return lines;
        }
        if (pixelsPerInterval == 0) {
            return lines;
        }
        if (moving || scaling) {
            lines = this.lines;
            return lines;
        }
        if (this.lines.isEmpty()) {
            refreshLines();
        }
        lines = this.lines;
        return lines;
    }

    /**
     * Returns {start, end} cut to whole minutes.
     */
    public long[] getVisibleTimeRange() {
        float minutePerPixel = (getIntervalMinutes() * 1F) / pixelsPerInterval;
        long start, end;
        // While scaling, the range is centred on startTimeStamp, because scaleBy does not move
        // endTimeStamp.
        if (scaling) {
            float timeInterval = (viewWidth / 2F) * minutePerPixel;
            long half = TimeUtil.floatMinutesToMillis(timeInterval);
            end = BleUtil.normalizeTime(startTimeStamp + half);
            start = startTimeStamp - half;
        } else {
            // Here the span is the full view width: at 0.5 min/px and 720 px it is 360 minutes
            // ending at endTimeStamp.
            float timeInterval = (viewWidth) * minutePerPixel;
            long half = TimeUtil.floatMinutesToMillis(timeInterval);
            end = endTimeStamp;
            start = end - half;
        }
        long[] longs = new long[]{TimeUtil.truncateToMinute(start), TimeUtil.truncateToMinute(end)};
        return longs;
    }

    /**
     * Runs once per instance. It stores the view width and refills both static tables from it,
     * then applies the default width for the current type. Later calls are ignored even with a
     * different width.
     */
    public void init(int viewWidth) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.viewWidth = viewWidth;
        intervalConfigs.clear();
        IntervalType min15 = IntervalType.hour_15_min;
        intervalConfigs.put(min15.ordinal(), new LineInterval(viewWidth, 2, 6));
        IntervalType min30 = IntervalType.hour_30_min;
        intervalConfigs.put(min30.ordinal(), new LineInterval(viewWidth, 4, 6));
        IntervalType hour1 = IntervalType.hour_1_hour;
        intervalConfigs.put(hour1.ordinal(), new LineInterval(viewWidth, 3, 5));
        IntervalType hour2 = IntervalType.hour_2_hour;
        intervalConfigs.put(hour2.ordinal(), new LineInterval(viewWidth, 3, 5));
        IntervalType hour4 = IntervalType.hour_4_hour;
        intervalConfigs.put(hour4.ordinal(), new LineInterval(viewWidth, 4, 6));
        IntervalType hour8 = IntervalType.day_8_hour;
        intervalConfigs.put(hour8.ordinal(), new LineInterval(viewWidth, 3, 6));
        IntervalType day1 = IntervalType.week_1_day;
        intervalConfigs.put(day1.ordinal(), new LineInterval(viewWidth, 2, 7));
        IntervalType day2 = IntervalType.week_2_day;
        intervalConfigs.put(day2.ordinal(), new LineInterval(viewWidth, 4, 7));
        IntervalType week1 = IntervalType.month_7_day;
        intervalConfigs.put(week1.ordinal(), new LineInterval(viewWidth, 2, 6));
        IntervalType week2 = IntervalType.month_15_day;
        intervalConfigs.put(week2.ordinal(), new LineInterval(viewWidth, 3, 6));
        IntervalType month1 = IntervalType.year_1_month;
        intervalConfigs.put(month1.ordinal(), new LineInterval(viewWidth, 4, 12));

        this.intervalPixels.clear();
        // With width 720, the defaults are 180 px for 15 minutes, 240 for 8 hours, 102 for a day
        // (integer division), 180 for a week and 60 for a month.
        this.intervalPixels.put(min15.ordinal(), this.viewWidth / 4);
        this.intervalPixels.put(hour8.ordinal(), this.viewWidth / 3);
        this.intervalPixels.put(day1.ordinal(), viewWidth / 7);
        this.intervalPixels.put(week1.ordinal(), this.viewWidth / 4);
        this.intervalPixels.put(month1.ordinal(), this.viewWidth / 12);

        this.applyInterval(true);
    }

    /**
     * Pins the right edge and lays out lines from it. A value that normalizes to 0 leaves the old
     * lines in place.
     */
    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = BleUtil.normalizeTime(endTimeStamp);
        LogInfra.Log.e(logTag, "endTimeStamp = " + TimeFormatM.getInstance().formatYearMonthDayHourMinute(this.endTimeStamp));
        if (this.endTimeStamp == 0) {
            return;
        }
        refreshLines();
    }

    /**
     * After init it resets the width to the type's default and clears lines, so the next getLines
     * rebuilds them. The time stamps stay as they are.
     */
    public void setIntervalType(IntervalType intervalType) {
        this.intervalType = intervalType;
        if (!initialized) {
            return;
        }
        this.applyInterval(true);
        this.lines.clear();
    }

    /**
     * Orders ticks by ascending time only; the offset is ignored.
     */
    private static class TimeLineComparator implements Comparator<TimeLine> {

        @Override
        public int compare(TimeLine o1, TimeLine o2) {
            return Long.compare(o1.getTime(), o2.getTime());
        }
    }
}
