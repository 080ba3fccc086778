/*
 * Draws a horizontally scrollable line chart with one value per day over a week, month or year
 * window. It also draws separator lines with labels, a dashed average line, max/min/average text
 * and a tap-selected point shown in a bubble. setData stores the window type and resets scrolling,
 * then posted tasks run calculateCharts, which turns the Value list into dayPoints (one per
 * calendar day from newest to oldest reading), intervalPoints (separators) and scroll limits.
 * calculateShowingValue then derives max, min, average and y positions from the points inside the
 * plot area. Stored x positions are unscrolled: moveBaseX plus moveOffsetX is added at draw and
 * hit-test time, and onTouchEvent changes that offset or the selection before redrawing.
 */
package com.lanronia.scalev1.adjust.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.scalev1.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Day points are laid out right to left: the newest data day sits lrIntervalOffset pixels from the
 * right edge and each older day one day-width further left, so a positive scroll offset reveals
 * older days.
 */
public class HealthChart extends View {
    private static final String TAG = "HealthChart";
    /**
     * Fixed 24-hour step used for all day arithmetic; the dayPoints loop in calculateCharts
     * re-normalises after each step so its map lookups still hit when a local day is not 24 hours
     * long.
     */
    private static final long DAY_MILLIS = 86400000L;
    /**
     * The chart type selects the window length in getIntervalNum, the separator spacing and the
     * label text in DayPoint.getIntervalLabel.
     */
    private static final int CHART_TYPE_WEEK = 0;
    //间隔依次是 周日,周一,...
    private static final int CHART_TYPE_MONTH = 1;
    //间隔为每7天
    private static final int CHART_TYPE_YEAR = 2;
    //间隔依次是 1-12

    private static final int POINT_COLOR_WHITE = 0xffffffff;
    /**
     * Default colour for the curve and the selection bubble background when the layout gives none.
     */
    private static final int POINT_COLOR_BLUE = 0xff00ace7;
    /**
     * Same hue with reduced alpha; default for the halo drawn behind the selected point.
     */
    private static final int LINE_COLOR_LIGHT_BLUE = 0x4c00ace7;

    //要显示的上下轴线
    private static final int TOP_LINE_COLOR = 0xffdbdbdb;//rgb(219,219,219)
    private static final int BOTTOM_LINE_COLOR = 0xffb3b3b3; //rgb(179,179,179)
    /**
     * Default stroke widths in pixels, used only when the layout attribute is missing.
     */
    private static final int TOP_LINE_W = 2;
    private static final int BOTTOM_LINE_W = 2;

    //数据点之间的竖直线
    private static final int VERTICAL_LINE_COLOR = 0xffe6e6e6;//rgb(230,230,230)
    private static final int VERTICAL_LINE_W = 2;
    private static final int VERTICAL_LINE_HEIGHT_PADDING_TOP = 42; //间隔竖直线距离上方padding
    private static final int VERTICAL_LINE_HEIGHT_PADDING_BOTTOM = 42; //间隔竖直线距离下方padding

    //虚线
    private static final int DOTTED_LINE_W = 4;
    /**
     * Length in pixels of each dash and of each gap in the average line; DOTTED_LINE_W is the
     * line's thickness instead.
     */
    private static final int DOTTED_LINE_STROKE_W = 4;
    private static final int DOTTED_LINE_COLOR = 0xff00ace7;

    //平均值虚线左侧文本
    private static final int LEFT_TEXT_DEFAULT_COLOR = 0xff666666;
    private static final int CHOOSE_TEXT_DEFAULT_COLOR = 0xffffffff;
    /**
     * Size and colour shared by the max, min and average texts and by the separator labels under
     * the chart.
     */
    private int leftTextSize, leftTextColor;
    /**
     * Sizes for the value (big) and the date (small) inside the selection bubble.
     */
    private int chooseBigTextSize, chooseSmallTextSize;
    private int chooseTextColor, chooseBgColor;
    private int bubblePaddingLR;
    private int bubblePaddingTB;
    private int bubbleHeight;
    private int bubbleRadius;
    /**
     * How far the selection line's top and the bubble's bottom edge sit above paddingTop +
     * pointRadius.
     */
    private int bubbleInterval;
    /**
     * Height of the triangular pointer below the bubble.
     */
    private int bubbleIntervalCorner;
    /**
     * Half-width of the pointer base before bubbleRadius is added on each side.
     */
    private int bubbleCornerWidth;
    /**
     * Smallest gap kept between the bubble or pointer base and the left or right view edge.
     */
    private int bubbleMarginLR;

    //数据点
    private static final int POINT_RADIUS = 8;
    private static final int POINT_INNER_RADIUS = 4;

    //选中后的比较大的点
    private static final int CHOOSE_POINT_RADIUS = 15;

    /**
     * Each data dot is a curve-coloured disc of pointRadius with a smaller disc of pointInnerColor
     * on top.
     */
    private int pointRadius, pointInnerRadius, pointInnerColor;
    /**
     * Halo around the selected point, drawn under its dot.
     */
    private int chooseOuterRadius, chooseOuterColor;

    //数据曲线
    private static final int CURVE_WIDTH = 4;
    private int curveWidth;
    private int curveColor;
    /**
     * Optional drawable clipped to the area under the curve; stays null when the layout names no
     * shadow resource.
     */
    private Drawable curveShadow;

    private static final int LR_INTERVAL_OFFSET = 35;
    private static final int LR_LINE_OFFSET = 23;
    /**
     * Horizontal inset of the plot area: dots, the selection and the statistics only count between
     * this offset and width minus it, and the newest point starts at width minus this offset.
     */
    private int lrIntervalOffset;
    /**
     * Width of the side strips that drawEdgeMasks repaints; also where the top and bottom lines
     * end and where the max/min/average text starts.
     */
    private int lrLineOffset;

    /**
     * Baseline offsets measured once in initAttributes from the label, small and big text sizes.
     */
    private int textOffsetY;
    private int smallTextDescent;
    private int bigTextOffset;

    /**
     * Paints are shared by several draw methods; each method sets the colour and size it needs
     * before drawing.
     */
    private Paint textPaint;
    private Paint curvePaint;
    private Paint linePaint;
    private Paint pointPaint;
    /**
     * Paths are reused across frames and reset at the start of each use.
     */
    private Path curvePath;
    private Path bubblePath;
    private Path fillPath;
    private Path pointerPath;
    private int topLineWidth;
    private int topLineColor;
    private int bottomLineWidth;
    private int bottomLineColor;
    private int verticalLineWidth;
    private int paddingTop;
    private int paddingBottom;
    private int verticalLineColor;
    private int dottedLineWidth;
    private int dottedStrokeWidth;
    private int dottedLineColor;
    /**
     * Written by drawAverageLine and read by drawMaxMinAvgText in the same frame, so the average
     * line must be drawn first.
     */
    private int avgLineY;

    //数据以及显示点
    private List<DayPoint> dayPoints = new ArrayList<>();
    /**
     * showingPoints holds the very Point objects of dayPoints entries, so y values set later on
     * dayPoints are seen here too; intervalPoints are separators with their own dates.
     */
    private List<Point> showingPoints = new ArrayList<>();
    private List<DayPoint> intervalPoints = new ArrayList<>();
    /**
     * Refers to an entry of dayPoints or is null; clearData drops it.
     */
    private DayPoint selectedPoint;
    private int chartType;
    /**
     * Appended to every formatted value; setUnit maps null or empty to the empty string.
     */
    private String unit = "";

    /**
     * Statistics of the data points inside the plot area at the current scroll, rounded to two
     * decimals; they set the y scale and the label texts.
     */
    private float maxValue, minValue, avgValue;
    /**
     * Scratch rectangle reused by drawEdgeMasks and drawSelectedBubble.
     */
    private RectF tempRect = new RectF();

    //是否使用两位小数显示，默认一位小数
    private boolean useTwoDecimals = false;

    /**
     * Colour painted into the side strips, read once when the view is created.
     */
    private int backgroundColorRes = ResUtil.getColor(R.color.ui_bg_color_style_2);
    /**
     * SRC mode makes the side strips replace the pixels under them, alpha included, instead of
     * blending over them.
     */
    private Xfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    //按下时是否在已选中的点附近
    private boolean touchOnPoint;
    //是否在垂直滑动
    private boolean verticalScroll;
    //是否拖动，即横向滑动
    private boolean dragging;
    /**
     * touchDownX/Y are raw screen coordinates of the gesture start (touchDownX is moved while
     * dragging); moveBaseX is the committed scroll offset and moveOffsetX the part from the drag
     * in progress.
     */
    private int touchDownX, moveBaseX, moveOffsetX;
    /**
     * Reused control points for the cubic segments in drawCurve.
     */
    private Point controlPoint1, controlPoint2;
    /**
     * The offset may fall to maxPointX (negative, points move left and leave blank days on the
     * right) and rise to minPointX (points move right to reveal older days).
     */
    private int maxPointX;//横向滑动偏移的下限
    private int minPointX;//横向滑动偏移的上限
    private int touchDownY;
    /**
     * True when the last calculateShowingValue found a data point in view; gates the average line
     * and its texts.
     */
    private boolean hasData;


    /**
     * Checked in the default time zone, like every calendar helper here.
     */
    private static boolean isSunday(long t) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * Maps any instant to 10:10:10 local time on the same calendar date, so all readings of a date
     * share one key. The division drops the milliseconds that Calendar.getInstance() carries from
     * the current time, since set() leaves that field untouched. Example: 23:59:59.500 and
     * 00:00:01 on one date both become that date's 10:10:10.000.
     */
    private static long normalizeToDay(long t) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar result = Calendar.getInstance();
        result.set(year, month, day, 10, 10, 10);
        return result.getTimeInMillis() / 1000 * 1000;
    }

    /**
     * Clamps the combined offset into [maxPointX, minPointX]. Out of range, the limit is committed
     * to moveBaseX and the drag part zeroed, which onTouchEvent detects to restart the drag from
     * the finger. Example: maxPointX −930, base 0, offset −1000 gives base −930, offset 0.
     * Statistics are then recomputed for the new visible range.
     */
    private void movePoint() {
        int moveX = getMoveX();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "movePoint() moveW = " + moveBaseX + " ;opMoveX = " + moveOffsetX + " ;moveX = " + moveX + " ; maxPointX = " + maxPointX + " ; minPointX = " + minPointX);
        //限制在滑动范围内
        if (moveX < maxPointX) {
            moveBaseX = maxPointX;
            moveOffsetX = 0;
        } else if (moveX > minPointX) {
            moveBaseX = minPointX;
            moveOffsetX = 0;
        }

        calculateShowingValue();
        invalidate();
    }

    private int getMoveX() {
        return moveBaseX + moveOffsetX;
    }

    /**
     * Zero-based day of month: the 1st gives 0.
     */
    private static int getDayOfMonthIndex(long t) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        return calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * Zero-based weekday from the default calendar, Sunday 0 through Saturday 6.
     */
    private static int getWeekdayIndex(long t) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Empties all point lists and the selection before a recalculation and sets maxValue and
     * minValue back to zero.
     */
    private void clearData() {
        dayPoints.clear();
        showingPoints.clear();
        intervalPoints.clear();
        selectedPoint = null;
        maxValue = 0;
        minValue = 0;
    }


    public HealthChart(Context context) {
        this(context, null);
    }

    /**
     * true makes formatValue print two decimals instead of one; seen at the next draw.
     */
    public void setPoint(boolean boo) {
        useTwoDecimals = boo;
    }

    /**
     * True when a screen x lies outside the plot area; the selection line and bubble are not drawn
     * then.
     */
    private boolean isOutOfBounds(int realX) {
        return realX < lrIntervalOffset || realX > getWidth() - lrIntervalOffset;
    }

    /**
     * Derives a baseline offset from font metrics as half the box height plus half the
     * ascent-to-descent span minus bottom. Example: top −30, bottom 8, ascent −28, descent 7 give
     * 19 + 17.5 − 8 = 28.5, stored as 28, close to the ascent height.
     */
    private int getTextBaselineOffset(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        int height = (int) (fm.bottom - fm.top);
        return (int) (height / 2 + ((fm.descent - fm.ascent) / 2 - fm.bottom));
    }

    /**
     * Rebuilds all layout from values, which must be ordered newest first: index 0 is the newest
     * day and the last entry the oldest. It reads getWidth(), so it has to run after layout.
     */
    final void calculateCharts(List<Value> values) {
        long now = System.currentTimeMillis();
        int w = getWidth();
        clearData();

        int[] intervalNum = getIntervalNum();
        int allDay = intervalNum[0] * intervalNum[1];
        // allTime is the window in milliseconds; the product is computed as long because
        // DAY_MILLIS is long.
        long allTime = allDay * DAY_MILLIS;
        // Plot width between the two insets: width 1000 with inset 35 leaves 930.
        int allWidth = w - (2 * lrIntervalOffset);
        allDay = intervalNum[0] * intervalNum[1];

        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "calculateCharts() allWidth = " + allWidth + " ; allDay = " + allDay);
        float oneDayW;
        // Year uses float division; week and month divide integers, so the day width is truncated.
        // With allWidth 930 this gives 155 for week (6 days), 44 for month (21 days) and about
        // 2.818 for year (330 days).
        if (chartType == CHART_TYPE_YEAR) oneDayW = (allWidth * 1f / allDay);
        else oneDayW = allWidth / allDay * 1f;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "calculateCharts() oneDayW = " + oneDayW + " ; lrIntervalOffset = " + lrIntervalOffset);

        int tempX;
        tempX = w - lrIntervalOffset;
        int size = values.size();
        // Without values only separators are built, around the current time; dayPoints stays
        // empty, so no curve or dots are drawn.
        if (size <= 0) {//没数据时
            calculateNoDataPointInterval(tempX, now, allTime, intervalNum[0], oneDayW);
            return;
        }

        //有数据时
        int x = w - lrIntervalOffset;
        long minDataTimeMills = values.get(size - 1).dayTime;
        long maxDataTimeMills = values.get(0).dayTime;
        // Whole 24-hour periods between the newest and oldest reading, truncated.
        int difDay = (int) ((maxDataTimeMills - minDataTimeMills) / (DAY_MILLIS));

        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "calculateCharts() maxDataTimeMills = " + maxDataTimeMills + " ; minDataTimeMills = " + minDataTimeMills + " ; difDay = " + difDay);
        // Keyed by normalised day, so several values on one date collapse to the one that comes
        // last in the list.
        HashMap<Long, Value> hashMap = new HashMap<>();
        for (Value v : values) {
            hashMap.put(v.dayTime, v);
        }
        // Walks one calendar day at a time from newest to oldest, creating one DayPoint per date
        // even without a reading; those keep value 0 and count as no data. Stepping back 24 hours
        // from 10:10:10 lands between 9:10 and 11:10 of the previous date even across a
        // daylight-saving change, and re-normalising returns it to that date's key. x is an int,
        // so each step drops the fraction of oneDayW.
        long tempDayTime = maxDataTimeMills;
        while (tempDayTime >= minDataTimeMills) {
            DayPoint rc = new DayPoint();

            Value movementDayData = hashMap.remove(tempDayTime);
            long time;
            float dayValue = 0;
            // A day with a reading keeps its exact timestamp, which the bubble shows; a day
            // without one keeps the normalised time.
            if (movementDayData != null) {
                time = movementDayData.time;
                dayValue = movementDayData.value;
            } else {
                time = tempDayTime;
            }

            rc.time = time;
            rc.value = dayValue;

            rc.position.x = x;

            dayPoints.add(rc);
            x -= oneDayW;
            tempDayTime = normalizeToDay(tempDayTime - DAY_MILLIS);
        }

        // Separators reach one window of time past the newest reading and three windows before the
        // oldest.
        long maxTimeMills = maxDataTimeMills + allTime;
        long minTimeMills = minDataTimeMills - allTime * 3;

        //左右横向滑动的最大最小点
        maxPointX = (int) -(oneDayW * allDay);
        int intervalDays = daysBetween(maxDataTimeMills, minDataTimeMills);
        // maxPointX is minus one window width, letting the newest point travel left across the
        // whole plot. minPointX is the data's pixel span but at least one window, so the oldest
        // point can reach the right inset. Example: week, oneDayW 155, readings 9 days apart give
        // 1395 against 930, so 1395; maxPointX is −930.
        minPointX = (int) Math.max(intervalDays * oneDayW, -maxPointX);

        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "calculateCharts() maxPointX = " + maxPointX + " ; minPointX = " + minPointX + " ; intervalDays = " + intervalDays);
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "calculateCharts() maxTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayMillis(maxTimeMills) + " ; minTimeMills = " + TimeFormatM.getInstance().formatYearMonthDayMillis(minTimeMills));

        // maxPointX is negative, so this x lies one window width right of the newest point,
        // matching the allTime added to the newest date for maxTimeMills.
        int start = w - lrIntervalOffset - maxPointX;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "calculateCharts() maxPointX = " + start);

        if (chartType == CHART_TYPE_YEAR) {
            int dayOfMonth = getDayOfMonth(maxDataTimeMills);
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "calculateCharts() dayOfMonth = " + dayOfMonth);
            // The first year separator moves left by the newest date's day of month minus one,
            // capped at 30, day widths. A newest reading on the 16th moves it 15 × oneDayW pixels;
            // the dates behind the labels are not shifted.
            start -= (int) (Math.min(30, Math.max(0, dayOfMonth - 1)) * oneDayW);
        }

        // Separators first, then statistics and y positions for the current offset.
        calculateDataPointInterval(start, maxTimeMills, minTimeMills, oneDayW);
        calculateShowingValue();
    }

    /**
     * Whole 24-hour periods from d2 to d1, truncated; positive when d1 is later.
     */
    private int daysBetween(long d1, long d2) {
        return (int) ((d1 - d2) / DAY_MILLIS);
    }

    private int getDayOfMonth(long t) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Lays separators from maxTimeMills down to minTimeMills at fixed steps of 1, 7 or 30 days for
     * week, month and year, each one step width further left. Month and year steps count from the
     * normalised end date, so they land on whatever weekday or date that gives; each label comes
     * from its separator's own date. The 10:10:10 anchor keeps every step on its intended date
     * where a local day is 23 or 25 hours.
     */
    private void calculateDataPointInterval(int startX, long maxTimeMills, long minTimeMills, float oneDayW) {
        intervalPoints.clear();
        long t = normalizeToDay(maxTimeMills);
        long minT = normalizeToDay(minTimeMills);
        if (chartType == CHART_TYPE_WEEK) {
            long time = t;
            while (time >= minT) {
                DayPoint dayPoint = DayPoint.create(time);
                dayPoint.position.x = startX;
                intervalPoints.add(dayPoint);
                startX -= oneDayW;
                time -= DAY_MILLIS;
            }
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "calculateDataPointInterval() chart_type_week dayPoints4Interval.size = " + intervalPoints.size());
        } else if (chartType == CHART_TYPE_MONTH) {
            long time = t;
            while (time >= minT) {
                DayPoint dayPoint = DayPoint.create(time);
                dayPoint.position.x = startX;
                intervalPoints.add(dayPoint);
                startX -= oneDayW * 7;
                time -= DAY_MILLIS * 7;
            }
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "calculateDataPointInterval() chart_type_month dayPoints4Interval.size = " + intervalPoints.size());
        } else if (chartType == CHART_TYPE_YEAR) {
            long time = t;
            while (time >= minT) {
                DayPoint dayPoint = DayPoint.create(time);
                dayPoint.position.x = startX;
                intervalPoints.add(dayPoint);
                startX -= oneDayW * 30;
                time -= DAY_MILLIS * 30;
            }
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "calculateDataPointInterval() chart_type_year dayPoints4Interval.size = " + intervalPoints.size());
        }
    }


    //startX:可显示区域最右侧的x坐标
    private void calculateNoDataPointInterval(int startX, long nowTimeMills, long allTime, int day, float oneDayW) {
        // Covers the window ending now plus day extra days on each side, from now + day days down
        // to now − allTime − day days, one day width apart, starting day widths right of startX.
        // Example: week, day 6, oneDayW 155, startX 965 starts at x 1895. Times here are not
        // normalised.
        if (chartType == CHART_TYPE_WEEK) {
            int x = (int) (startX + day * oneDayW);//向右多补day天
            long time = nowTimeMills + day * DAY_MILLIS;

            long minT = nowTimeMills - allTime - day * DAY_MILLIS;
            while (time >= minT) {
                DayPoint dayPoint = DayPoint.create(time);
                dayPoint.position.x = x;
                intervalPoints.add(dayPoint);
                x -= oneDayW;
                time -= DAY_MILLIS;
            }
        } else if (chartType == CHART_TYPE_MONTH) {
            int offsetSunday = getWeekdayIndex(nowTimeMills);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "calculateNoDataPointInterval() offsetSunday = " + offsetSunday);
            //只保留星期日的间隔
            int x = (int) (startX + day * oneDayW);//向右多补day天
            long time = nowTimeMills + day * DAY_MILLIS;
            long minT = nowTimeMills - allTime - day * DAY_MILLIS;
            while (time >= minT) {
                // Every day advances x one day width, but only Sundays get a separator, so they
                // sit seven widths apart.
                if (isSunday(time)) {
                    DayPoint dayPoint = DayPoint.create(time);
                    dayPoint.position.x = x;
                    intervalPoints.add(dayPoint);
                }
                x -= oneDayW;
                time -= DAY_MILLIS;
            }
        } else if (chartType == CHART_TYPE_YEAR) {
            //只保留每月1日的间隔
            int offsetMonthFirstDay = getDayOfMonthIndex(nowTimeMills);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "calculateNoDataPointInterval() offsetMonthFirstDay = " + offsetMonthFirstDay);

            int x = (int) (startX + day * oneDayW);//向右多补day天
            long time = nowTimeMills + day * DAY_MILLIS;
            long minT = nowTimeMills - allTime - day * DAY_MILLIS;
            while (time >= minT) {
                // Only the 1st of each month gets a separator, so the spacing follows month
                // lengths of 28 to 31 day widths.
                if (isFirstDayOfMonth(time)) {
                    DayPoint dayPoint = DayPoint.create(time);
                    dayPoint.position.x = x;
                    intervalPoints.add(dayPoint);
                }
                x -= oneDayW;
                time -= DAY_MILLIS;
            }
        }
    }


    private static boolean isFirstDayOfMonth(long t) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        return (calendar.get(Calendar.DAY_OF_MONTH) == 1);
    }


    /**
     * Recomputes max, min and average from data points whose scrolled x is inside the plot area,
     * then gives every data point a y on that scale. dayPoints runs right to left, so points right
     * of the area are skipped and the loop stops at the first past the left edge. When no data
     * point is in view the rest is skipped: y positions and statistics keep earlier values and
     * hasData stays false.
     */
    private void calculateShowingValue() {
        showingPoints.clear();
        int size = 0;
        hasData = false;
        int minX = lrIntervalOffset;
        int maxX = getWidth() - lrIntervalOffset;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "calculateShowingValue() minX = " + minX + " ; maxX = " + maxX);
        boolean first = true;
        float sumValue = 0;
        for (DayPoint rc : dayPoints) {
            final int operatePointX = rc.position.x + getMoveX();
            if (operatePointX > maxX) continue;
            if (operatePointX < minX) break;
            DayPoint point = rc;
            // Zero or negative values count as missing and stay out of max, min and average.
            if (!point.isNoData()) {
                hasData = true;
                size++;
                float value = point.value;
                sumValue += value;
                if (first) {
                    maxValue = minValue = value;
                    first = false;
                } else {
                    maxValue = Math.max(maxValue, value);
                    minValue = Math.min(minValue, point.value);
                }
            }
        }
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "calculateShowingValue() dataSize = " + size);

        if (size > 0) {
            int h = getHeight();

            maxValue = NumberUtil.roundTo2(maxValue);
            minValue = NumberUtil.roundTo2(minValue);
            // Example: visible values 60, 70 and 80 give max 80, min 60 and average 70.
            avgValue = NumberUtil.roundTo2(sumValue / Math.max(size, 1));
            // Every data point gets a y, visible or not, on the visible range's scale, clamped
            // between the top and bottom lines so off-screen extremes stay inside. Missing days
            // get −1, which drawCurve skips because it lies above paddingTop.
            for (DayPoint point : dayPoints) {
                boolean noData = point.isNoData();
                if (noData) {
                    point.position.y = -1;
                } else {
                    int y = valueToY(point.value);
                    y = Math.max(paddingTop, y);
                    y = Math.min(h - paddingBottom, y);
                    point.position.y = y;
                }
                // Dots are collected for all data points when exactly one is in view, or always in
                // the week view; drawPoints applies its own check on the chart type and day count.
                if (size == 1) {
                    if (!noData) {
                        Point showingPoint = point.position;
                        showingPoints.add(showingPoint);
                    }
                } else if (chartType == CHART_TYPE_WEEK) {
                    if (!noData) {
                        Point showingPoint = point.position;
                        showingPoints.add(showingPoint);
                    }
                }
            }
        }
    }


    /**
     * Linear map with maxValue at paddingTop and minValue at height − paddingBottom, or mid-height
     * when they are equal. Example: height 300, paddings 42, max 80, min 60: 70 maps to 216 × 0.5
     * + 42 = 150. Values outside [min, max] fall outside the band, which the caller clamps.
     */
    private int valueToY(float value) {
        int y;
        int h = getHeight();
        int bottomY = h - paddingBottom;
        int topY = paddingTop;
        if (maxValue == minValue) {
            y = (int) (0.5f * (bottomY - topY) + topY);
        } else {
            y = (int) ((bottomY - topY) * ((maxValue - value) / (maxValue - minValue)) + topY);
        }
        return y;
    }

    /**
     * Two decimals through NumberUtil after setPoint(true); otherwise roundTo1's float is turned
     * into text by concatenation. The unit follows without a space.
     */
    private String formatValue(float value) {
        if (useTwoDecimals) {
            String valueStr = NumberUtil.formatTwoDecimals(value);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "getStr4DataValue() validFloatWith2PointMust = " + valueStr);
            return valueStr + unit;
        }
        return NumberUtil.roundTo1(value) + unit;
    }

    public void setUnit(String unit) {
        this.unit = TextUtils.isEmpty(unit) ? "" : unit;
    }

    public HealthChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns {steps, days per step}: 6 × 1 = 6 days for week (7 points across), 3 × 7 = 21 for
     * month, 11 × 30 = 330 for year. The product sets how many days fit the plot width; with no
     * data the first number is also the count of extra days added on each side.
     */
    private int[] getIntervalNum() {
        if (chartType == CHART_TYPE_WEEK) return new int[]{6, 1};
        else if (chartType == CHART_TYPE_MONTH) return new int[]{3, 7};
        else return new int[]{11, 30};
    }

    private String getMaxStr() {
        return formatValue(maxValue);
    }

    private String getMinStr() {
        return formatValue(minValue);
    }

    private String getAvgStr() {
        return formatValue(avgValue);
    }


    /**
     * A tap toggles. An existing selection is only cleared; otherwise the data point whose
     * scrolled x is nearest realX is selected. Only points closer than the view width qualify,
     * missing days are ignored, and on a tie the newer point wins because the comparison is
     * strict.
     */
    private void selectPoint(int realX) {
        if (selectedPoint != null) {
            selectedPoint = null;
            invalidate();
            return;
        }
        if (!dayPoints.isEmpty()) {
            DayPoint nearest = null;
            int minDiff = getWidth();
            for (DayPoint point : dayPoints) {
                if (!point.isNoData()) {
                    int diff = Math.abs((point.position.x + getMoveX()) - realX);
                    if (diff < minDiff) {
                        minDiff = diff;
                        nearest = point;
                    }
                }
            }
            if (nearest != null) {
                selectedPoint = nearest;
            }
        }
        invalidate();
    }

    /**
     * Decides on touch-down whether the finger grabbed the selection: the data point nearest the
     * touch must lie within 50 px of both the selected point and the touch. Example: selected at x
     * 400, touch at 430, nearest point at 420 gives true; touch at 480 with nearest still 420
     * gives false.
     */
    private boolean isNearSelected(int realX) {
        if (selectedPoint == null) return false;
        int moveX = getMoveX();
        int mainX = selectedPoint.position.x + moveX;
        if (dayPoints.isEmpty()) return false;
        DayPoint nearest = null;
        int minDiff = getWidth();
        for (DayPoint point : dayPoints) {
            if (!point.isNoData()) {
                int diff = Math.abs((point.position.x + moveX) - realX);
                if (diff < minDiff) {
                    minDiff = diff;
                    nearest = point;
                }
            }
        }
        if (nearest == null) return false;
        int myX = nearest.position.x + moveX;
        return Math.abs(myX - mainX) <= 50 && Math.abs(myX - realX) <= 50;
    }


    /**
     * Used to lift the bubble's date so its descenders stay above the bubble's bottom padding.
     */
    private int getTextDescent(Paint p) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        return (int) Math.abs(fontMetrics.descent);
    }


    /**
     * Joins data points in dayPoints order with cubic segments whose two control points share the
     * x midway between the neighbours and take the previous and the current y. Each joint
     * therefore has a horizontal tangent and no segment passes above or below its two end values.
     * Missing days are skipped, so the curve runs from the reading before a gap to the one after
     * it.
     */
    private void drawCurve(Canvas canvas) {
        List<DayPoint> points = dayPoints;
        int size = points.size();
        if (size == 0) return;
        curvePath.reset();
        int[] firstPxPy = new int[2];
        int[] lastPxPy = null;
        boolean hasCurve = false;
        Point lastPoint = null;
        for (int i = 0; i < size; i++) {
            Point currentPoint = points.get(i).position;
            // Skips missing days, whose y is −1.
            if (currentPoint.y < paddingTop) continue;
            int x = currentPoint.x + getMoveX();
            if (lastPoint == null) {
                //划线
                curvePath.moveTo(x, currentPoint.y);
                firstPxPy[0] = x;
                firstPxPy[1] = currentPoint.y;
            } else {
                lastPxPy = new int[]{x, currentPoint.y};
                hasCurve = true;
                int middleX = (lastPoint.x + getMoveX() + x) / 2;
                controlPoint1.y = lastPoint.y;
                controlPoint1.x = middleX;
                controlPoint2.y = currentPoint.y;
                controlPoint2.x = middleX;
                curvePath.cubicTo(controlPoint1.x, controlPoint1.y,
                        middleX, controlPoint2.y, x, currentPoint.y);
            }
            lastPoint = currentPoint;
        }
        curvePaint.setColor(curveColor);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(curveWidth);
        canvas.drawPath(curvePath, curvePaint);
        // The fill needs two points or more: the path is closed down the bottom line under the
        // last and first points and used as a clip, so the shadow stretched over the whole view
        // only shows under the curve. restoreToCount lifts the clip for later layers.
        if (hasCurve) {
            fillPath.reset();
            fillPath.addPath(curvePath);
            fillPath.lineTo(lastPxPy[0], getHeight() - paddingBottom);
            fillPath.lineTo(firstPxPy[0], getHeight() - paddingBottom);
            fillPath.close();

            int sc = canvas.save();
            canvas.clipPath(fillPath);
            if (curveShadow != null) {
                curveShadow.setBounds(0, 0, getWidth(), getHeight());
                curveShadow.draw(canvas);
            }
            canvas.restoreToCount(sc);
        }
    }

    /**
     * Dots are drawn in the week view, or when the chart has exactly one day; month and year
     * otherwise mark only the selected point, in drawSelectedLine.
     */
    private void drawPoints(Canvas canvas) {
        if (chartType != CHART_TYPE_WEEK && dayPoints.size() != 1)
            return;
        //周切换只画有数据的点
        Point m;
        int startX = lrIntervalOffset;
        int endX = getWidth() - lrIntervalOffset;
        for (Point data : showingPoints) {
            m = data;
            int x = m.x + getMoveX();
            if (x > endX || x < startX)
                continue;
            //画一个背景大点
            pointPaint.setColor(curveColor);
            canvas.drawCircle(x, m.y, pointRadius, pointPaint);
            //画小点
            pointPaint.setColor(pointInnerColor);
            canvas.drawCircle(x, m.y, pointInnerRadius, pointPaint);
        }
    }


    //平均线
    private void drawAverageLine(Canvas canvas) {
        // Same linear scale as valueToY, but both band edges are pulled in by pointRadius, so the
        // line sits slightly off a point of equal value. Dashes are drawn one by one from x 0,
        // each dottedStrokeWidth long with an equal gap. Example: width 1000 and stroke 4 give
        // 1000 / 4 / 2 = 125 dashes, the last ending at 1000. The y is kept for the texts drawn
        // next.
        if (!hasData)
            return;
        int numLines;
        int startX;
        int height = getHeight();
        int w = getWidth();
        int bottomY = height - paddingBottom;
        int topY = paddingTop;
        //虚线Y坐标
        bottomY -= pointRadius;
        topY += pointRadius;
        //计算y 坐标
        if (maxValue == minValue) {
            avgLineY = (int) (0.5f * (bottomY - topY) + topY);
        } else {
            avgLineY = (int) ((bottomY - topY) * ((maxValue - avgValue) / (maxValue - minValue)) + topY);
        }
        //画虚线
        linePaint.setColor(dottedLineColor);
        linePaint.setStrokeWidth(dottedLineWidth);
        numLines = w / dottedStrokeWidth / 2;
        startX = 0;
        for (int i = 0; i < numLines; i++) {
            canvas.drawLine(startX, avgLineY, startX + dottedStrokeWidth, avgLineY, linePaint);
            startX += (dottedStrokeWidth * 2);
        }
    }


    //竖直分割线和对应的星期几，或月份描述
    private void drawIntervalLines(Canvas canvas) {
        // Draws each separator at its scrolled x plus half the line width, from the top line to
        // the bottom line, with its label centred just below the bottom line. Separators off the
        // sides fall outside the canvas; labels reaching into the side strips are covered later by
        // drawEdgeMasks.
        int h = getHeight();
        //分割的每日竖线
        if (!intervalPoints.isEmpty()) {
            linePaint.setColor(verticalLineColor);
            linePaint.setStrokeWidth(verticalLineWidth);
            int dotY = h - paddingBottom;
            int dotStartY = paddingTop;
            for (DayPoint intervalPoint : intervalPoints) {
                DayPoint point = intervalPoint;
                int x = point.position.x + verticalLineWidth / 2 + getMoveX();
                canvas.drawLine(x, dotStartY, x, dotY, linePaint);
                String str = point.getIntervalLabel(chartType);
                if (!TextUtils.isEmpty(str)) {
                    textPaint.setColor(leftTextColor);
                    textPaint.setTextSize(leftTextSize);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(str, x, dotY + textOffsetY + 5, textPaint);
                }
            }
        }
    }


    //边缘清除
    private void drawEdgeMasks(Canvas canvas) {
        // Runs last so curve, separators, labels and dots scrolled into the side strips are
        // overwritten with the background colour from the top line to the view bottom. The
        // xfermode is cleared afterwards because linePaint also draws ordinary lines.
        int w = getWidth();
        int h = getHeight();
        float topY = paddingTop - topLineWidth / 2f;
        float edgeWidth = lrLineOffset;
        linePaint.setXfermode(srcXfermode);
        tempRect.set(0, topY, edgeWidth, h);
        linePaint.setColor(backgroundColorRes);
        canvas.drawRect(tempRect, linePaint);
        tempRect.set(w - edgeWidth, topY, w, h);
        canvas.drawRect(tempRect, linePaint);
        linePaint.setXfermode(null);
    }  //最大最小和平均值文字

    /**
     * Each text is left-aligned at the inner edge of the left strip with its baseline textOffsetY
     * above its line: max above the top line, min above the bottom line, average above the dashed
     * line at avgLineY.
     */
    private void drawMaxMinAvgText(Canvas canvas) {
        if (!hasData)
            return;
        int agvX = lrLineOffset;
        int h = getHeight();
        int bottomY = h - paddingBottom;
        int topY = paddingTop;
        //最大值
        String maxValueStr = getMaxStr();
        if (!TextUtils.isEmpty(maxValueStr)) {
            textPaint.setTextSize(leftTextSize);
            textPaint.setColor(leftTextColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(maxValueStr, agvX, topY - textOffsetY, textPaint);
        }

        //最小值
        String minValueStr = getMinStr();
        if (!TextUtils.isEmpty(minValueStr)) {
            textPaint.setTextSize(leftTextSize);
            textPaint.setColor(leftTextColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(minValueStr, agvX, bottomY - textOffsetY, textPaint);
        }
        //平均值
        String avgStr = getAvgStr();
        if (!TextUtils.isEmpty(avgStr)) {
            textPaint.setTextSize(leftTextSize);
            textPaint.setColor(leftTextColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(avgStr, agvX, avgLineY - textOffsetY, textPaint);
        }
    }

    /**
     * Draws a vertical line in the curve colour from the bubble's bottom edge down to the bottom
     * line, then the halo at the point's y. In the week view drawPoints, called next, paints the
     * dot over the halo; month and year paint it here because drawPoints normally skips them.
     */
    private void drawSelectedLine(Canvas canvas) {
        if (selectedPoint != null) {
            Point line = selectedPoint.position;
            int realX = line.x + getMoveX();
            if (isOutOfBounds(realX)) return;
            int h = getHeight();
            linePaint.setColor(curveColor);
            int lineStartY = paddingTop + pointRadius - bubbleInterval;
            int lineEndY = h - paddingBottom;
            //画线
            linePaint.setStrokeWidth(verticalLineWidth);
            canvas.drawLine(realX, lineStartY, realX, lineEndY, linePaint);
            //画大点
            pointPaint.setColor(chooseOuterColor);
            canvas.drawCircle(realX, line.y, chooseOuterRadius, pointPaint);
            //月，年需要画点
            if (chartType != CHART_TYPE_WEEK) {
                //画一个背景大点
                pointPaint.setColor(curveColor);
                canvas.drawCircle(realX, line.y, pointRadius, pointPaint);
                //画小点
                pointPaint.setColor(pointInnerColor);
                canvas.drawCircle(realX, line.y, pointInnerRadius, pointPaint);
            }

        }
    }

    /**
     * The bubble is as wide as the date text plus bubblePaddingLR on each side and is centred on
     * the point unless it would come within bubbleMarginLR of an edge, when it is pushed inward.
     * Example: width 1000, margin 12, bubble 200 wide, point at x 950: 950 + 100 > 988, so the
     * centre becomes 888. Its bottom edge lies at endY.
     */
    private void drawSelectedBubble(Canvas canvas) {
        if (selectedPoint != null) {
            int w = getWidth();
            Point point = selectedPoint.position;
            int realX = point.x + getMoveX();
            if (isOutOfBounds(realX)) return;
            int endY = paddingTop + pointRadius - bubbleInterval;
            //画顶上显示的背景
            pointPaint.setColor(chooseBgColor);
            textPaint.setTextSize(chooseSmallTextSize);
            String time = selectedPoint.getTimeText();
            int contentW = (int) (textPaint.measureText(time) + (bubblePaddingLR * 2));
            int halfContentW = (contentW >> 1);
            int startX;
            if (realX + halfContentW > w - bubbleMarginLR) {
                //右侧对齐
                startX = w - bubbleMarginLR - halfContentW;
            } else if (realX - halfContentW < bubbleMarginLR) {
                //左侧对齐
                startX = bubbleMarginLR + halfContentW;
            } else {
                startX = realX;
            }
            int endPointY = endY - bubbleHeight;
            bubblePath.reset();

            tempRect.set(startX - contentW / 2f, endPointY, startX + contentW / 2f, endPointY + bubbleHeight);
            bubblePath.addRoundRect(tempRect, bubbleRadius, bubbleRadius, Path.Direction.CCW);
            bubblePath.close();
            canvas.drawPath(bubblePath, pointPaint);

            //小三角形
            pointerPath.reset();
            // The pointer follows the point, not the possibly shifted bubble; its base is clamped
            // to the margins and starts bubbleRadius + 2 px inside the bubble's bottom edge, with
            // the tip bubbleIntervalCorner px below it.
            int pointerX = point.x + getMoveX();

            int pointerPointX1 = Math.max(bubbleMarginLR, pointerX - bubbleCornerWidth - bubbleRadius);
            int pointerPointX3 = Math.min(w - bubbleMarginLR, pointerX + bubbleCornerWidth + bubbleRadius);

            pointerPath.moveTo(pointerPointX1, endPointY + bubbleHeight - bubbleRadius - 2);
            pointerPath.lineTo(pointerX, endPointY + bubbleHeight + bubbleIntervalCorner);
            pointerPath.lineTo(pointerPointX3, endPointY + bubbleHeight - bubbleRadius - 2);
            pointerPath.close();
            canvas.drawPath(pointerPath, pointPaint);


            //画显示的日期
            textPaint.setColor(chooseTextColor);
            // The date's baseline sits bubblePaddingTB plus the small descent above the bubble
            // bottom; the value's baseline sits bigTextOffset plus bubblePaddingTB below the
            // bubble top. Only the date's width sizes the bubble.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(chooseSmallTextSize);
            canvas.drawText(time, startX, endY - bubblePaddingTB - smallTextDescent, textPaint);
            //画显示的值
            textPaint.setTextSize(chooseBigTextSize);
            int textBaseY = endY - bubbleHeight + bigTextOffset + bubblePaddingTB;
            canvas.drawText(formatValue(selectedPoint.value), startX, textBaseY, textPaint);

        }
    }


    /**
     * Horizontal lines between the side strips at paddingTop and at height − paddingBottom, each
     * centred half of topLineWidth above its y.
     */
    private void drawTopBottomLines(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
        linePaint.setColor(topLineColor);
        linePaint.setStrokeWidth(topLineWidth * 1f);
        canvas.drawLine(lrLineOffset, paddingTop - topLineWidth / 2f,
                w - lrLineOffset, paddingTop - topLineWidth / 2f, linePaint);

        linePaint.setColor(bottomLineColor);
        linePaint.setStrokeWidth(bottomLineWidth * 1f);
        canvas.drawLine(lrLineOffset, h - paddingBottom - topLineWidth / 2f,
                w - lrLineOffset, h - paddingBottom - topLineWidth / 2f, linePaint);
    }


    /**
     * Same nearest-point search as selectPoint but never clears; used while the finger drags the
     * selection, and redraws only when a point is found.
     */
    private void selectNearest(int realX) {
        if (dayPoints.isEmpty()) return;
        DayPoint nearest = null;
        int minDiff = getWidth();
        for (DayPoint point : dayPoints) {
            if (!point.isNoData()) {
                int diff = Math.abs((point.position.x + getMoveX()) - realX);
                if (diff < minDiff) {
                    minDiff = diff;
                    nearest = point;
                }
            }
        }
        if (nearest != null) {
            selectedPoint = nearest;
            invalidate();
        }
    }

    /**
     * One day on the chart or one separator. position holds the unscrolled x and, for data points,
     * the y from calculateShowingValue. calendarFields is filled lazily from time as {year, month
     * 1–12, day of month, day of week with Sunday 1, hour, minute}.
     */
    static class DayPoint {
        long time;
        float value;
        int[] calendarFields;
        Point position = new Point();

        private void ensureCalendarFields() {
            if (calendarFields == null) {
                calendarFields = computeCalendarFields(time);
            }
        }

        static DayPoint create(long time) {
            DayPoint point = new DayPoint();
            point.time = time;
            return point;
        }

        private int[] computeCalendarFields(long t) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(t);
            return new int[]{
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.DAY_OF_WEEK),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
            };
        }

        public String getTimeText() {
            ensureCalendarFields();
            return TimeFormatM.getInstance().formatYearMonthDayHourMinute(time);
        }

        /**
         * Week labels index the weekday array with Sunday first, month labels format month and
         * day, year labels index the months array by month − 1.
         */
        String getIntervalLabel(int chartType) {
            ensureCalendarFields();
            if (chartType == CHART_TYPE_WEEK) {
                return ResUtil.getStringArray(R.array.weeks_v1)[calendarFields[3] - 1];
            } else if (chartType == CHART_TYPE_MONTH) {
                return TimeFormatM.getInstance().formatMonthDay(calendarFields[1], calendarFields[2]);
            } else {
                return ResUtil.getStringArray(R.array.months)[calendarFields[1] - 1];
            }
        }

        /**
         * Days filled in by calculateCharts carry 0, and a real reading of 0 or less is treated
         * the same way.
         */
        boolean isNoData() {
            return value <= 0;
        }
    }

    /**
     * Reads every dimension and colour from the HealthChart styleable, falling back to the pixel
     * constants above, then builds paints and paths and measures offsets for the three text sizes.
     * A shadow resource id of −1 means no shadow.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HealthChart);
        topLineWidth = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_top_line_w, TOP_LINE_W);
        topLineColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_top_line_color, TOP_LINE_COLOR);
        bottomLineWidth = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_bottom_line_w, BOTTOM_LINE_W);
        bottomLineColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_bottom_line_color, BOTTOM_LINE_COLOR);

        verticalLineWidth = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_vertical_line_w, VERTICAL_LINE_W);
        paddingTop = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_vertical_line_paddingTop, VERTICAL_LINE_HEIGHT_PADDING_TOP);
        paddingBottom = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_vertical_line_paddingBottom, VERTICAL_LINE_HEIGHT_PADDING_BOTTOM);
        verticalLineColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_vertical_line_color, VERTICAL_LINE_COLOR);

        dottedLineWidth = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_dotted_line_w, DOTTED_LINE_W);
        dottedStrokeWidth = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_dotted_line_stroke, DOTTED_LINE_STROKE_W);
        dottedLineColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_dotted_line_color, DOTTED_LINE_COLOR);

        leftTextSize = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_left_text_size, 24);
        leftTextColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_left_text_color, LEFT_TEXT_DEFAULT_COLOR);
        chooseBigTextSize = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_choose_text_size_big, 30);
        chooseSmallTextSize = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_choose_text_size_small, 22);
        chooseTextColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_choose_text_color, CHOOSE_TEXT_DEFAULT_COLOR);
        chooseBgColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_bg, POINT_COLOR_BLUE);
        bubblePaddingLR = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_paddingLR, 8);
        bubblePaddingTB = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_paddingTB, 8);
        bubbleHeight = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_height, 84);
        bubbleRadius = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_radius, 4);
        bubbleInterval = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_bg_interval, 58);
        bubbleIntervalCorner = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_bg_interval_corner, 13);
        bubbleCornerWidth = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_bg_corner_w, 30);
        bubbleMarginLR = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_showing_bg_margin_lr, 12);

        pointRadius = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_point_radius, POINT_RADIUS);
        pointInnerRadius = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_point_inner_radius, POINT_INNER_RADIUS);
        pointInnerColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_point_inner_color, POINT_COLOR_WHITE);

        chooseOuterRadius = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_outer_radius, CHOOSE_POINT_RADIUS);
        chooseOuterColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_choose_point_outer_color, LINE_COLOR_LIGHT_BLUE);


        curveWidth = ta.getDimensionPixelSize(R.styleable.HealthChart_scale_v1_heath_chart_curve_w, CURVE_WIDTH);
        curveColor = ta.getColor(R.styleable.HealthChart_scale_v1_heath_chart_curve_color, POINT_COLOR_BLUE);
        int shadowId = ta.getResourceId(R.styleable.HealthChart_scale_v1_heath_chart_curve_shadow, -1);
        if (shadowId != -1) {
            curveShadow = ResUtil.getDrawable(shadowId);
        }

        lrIntervalOffset = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_lr_interval_offset, LR_INTERVAL_OFFSET);
        lrLineOffset = ta.getDimensionPixelOffset(R.styleable.HealthChart_scale_v1_heath_chart_lr_interval_offset_line_offset, LR_LINE_OFFSET);

        ta.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // textPaint is set to each size only to measure it; draw methods set the size again before
        // drawing.
        textPaint.setTextSize(leftTextSize);
        textOffsetY = getTextBaselineOffset(textPaint);
        textPaint.setTextSize(chooseSmallTextSize);
        smallTextDescent = getTextDescent(textPaint);
        textPaint.setTextSize(chooseBigTextSize);
        bigTextOffset = getTextBaselineOffset(textPaint);

        curvePath = new Path();
        bubblePath = new Path();
        fillPath = new Path();
        pointerPath = new Path();

        controlPoint1 = new Point();
        controlPoint2 = new Point();
    }

    /**
     * The pool task only posts back, so calculateCharts and invalidate run on the UI thread; the
     * list is passed on as is, so caller changes before then are seen.
     */
    private void updateDataAsync(final List<Value> data) {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                post(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        calculateCharts(data);
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Resets scrolling, then posts so the work starts after layout, when getWidth() is known. The
     * calculation is handed back to the UI thread, so the lists never change while onDraw or touch
     * handling reads them.
     */
    void setData(List<Value> list, int chartType) {
        // Scroll resets at once, but the old points stay until the posted calculation replaces
        // them, so a draw in between shows old data with zero offset.
        this.moveBaseX = 0;
        this.moveOffsetX = 0;
        this.chartType = chartType;

        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                updateDataAsync(list);
            }
        });
    }


    /**
     * Every constructor ends here, so attributes are read before the first layout or draw.
     */
    public HealthChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


    /**
     * Layer order matters: separators and frame lines, the average line before its text because it
     * sets avgLineY, curve and fill, selection line, dots over it, the bubble, then the side
     * strips that overwrite anything scrolled into them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawIntervalLines(canvas);
        drawTopBottomLines(canvas);
        drawAverageLine(canvas);
        drawMaxMinAvgText(canvas);
        drawCurve(canvas);
        drawSelectedLine(canvas);
        drawPoints(canvas);
        drawSelectedBubble(canvas);
        drawEdgeMasks(canvas);
    }

    /**
     * Down records the start and whether the selection was grabbed, and claims the gesture. Move
     * first honours an earlier vertical decision, then continues a drag, else decides: vertical if
     * y travel exceeds 50 px and x travel, following the selection if it was grabbed, dragging
     * after 100 px of x travel. Up or cancel commits a drag; an up within 50 px of the down x
     * toggles selection.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates measure finger travel whatever the parent scrolls; view-relative
                // getX is used to compare against point positions.
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                touchOnPoint = isNearSelected((int) event.getX());
                verticalScroll = false;
                dragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (verticalScroll) {
                    // 已判定为竖直滑动，忽略水平事件，让父视图滚动
                    dragging = false;
                    // Lets the parent intercept again so it can take over the vertical scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                int currentRawX = (int) event.getRawX();
                int currentRawY = (int) event.getRawY();
                int xOffset = Math.abs(currentRawX - touchDownX);
                int yOffset = Math.abs(currentRawY - touchDownY);

                // 已经进入拖动模式，继续处理水平滑动
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchOnPoint = false;
                    // moveOffsetX counts from where the drag started and is added to moveBaseX
                    // only on release; movePoint clamps the sum.
                    moveOffsetX = currentRawX - touchDownX;
                    movePoint();
                    // When movePoint clamped at a limit it zeroed moveOffsetX; moving touchDownX
                    // here makes the next move count from this spot, so reversing scrolls back at
                    // once instead of first undoing the overshoot.
                    if (moveOffsetX == 0) touchDownX = currentRawX;
                    return true;
                }

                // 优先判定竖直方向：如果垂直方向位移足够大且大于水平方向，
                // 则认为用户想竖直滚动
                if (yOffset > xOffset && yOffset > 50) {
                    // 检测到竖直滑动且达到了滑动的阈值
                    verticalScroll = true;
                    // A vertical gesture can no longer move the selection.
                    touchOnPoint = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                if (touchOnPoint) {
                    // 当前点在已选点附近，跟随手指选点，由此处消费事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Selection follows the finger while the scroll offset stays put.
                    selectNearest((int) event.getX());
                    return true;
                } else if (Math.abs(currentRawX - touchDownX) >= 100) {
                    // 水平位移较大，判定为水平拖动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchOnPoint = false;
                    // Resetting the start point keeps the 100 px threshold from making the content
                    // jump.
                    dragging = true;
                    touchDownX = currentRawX; // 重置基准点
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Commits the drag to the base offset; movePoint clamps again and recomputes.
                    moveBaseX += moveOffsetX;
                    moveOffsetX = 0;
                    movePoint();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only an up counts as a tap, never a cancel. touchDownX still holds the down
                    // position here because it only moves while dragging.
                    int upRawX = (int) event.getRawX();
                    if (Math.abs(upRawX - touchDownX) <= 50) {
                        selectPoint((int) event.getX());
                    }
                }
                // 将事件使用权交还父视图
                getParent().requestDisallowInterceptTouchEvent(false);
                // Resets gesture state for the next down; moveOffsetX was committed above or never
                // used.
                touchOnPoint = false;
                dragging = false;
                moveOffsetX = 0;
                touchDownX = 0;
                touchDownY = 0;
                break;
        }

        // Moves that fall through, and up or cancel, also reach View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * One reading: time is its exact timestamp, and dayTime the same date through normalizeToDay,
     * used as the lookup key in calculateCharts.
     */
    static class Value {
        public long time;
        public long dayTime;
        public float value;

        public Value(long time, float value) {
            this.time = time;
            this.dayTime = normalizeToDay(time);
            this.value = value;
        }
    }
}
