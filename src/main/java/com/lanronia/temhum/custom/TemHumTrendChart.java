/*
 * Draws a temperature or humidity trend as a custom Android view. It shows a curve between a top
 * and a bottom baseline, with vertical time lines and labels, an average marker, max and min
 * labels, and an indicator for one chosen timestamp. All data comes from the IChart given to
 * setChart. Each onDraw first passes the view's size to chart.initChartWidth. It then draws its
 * layers in a fixed order, reading chart.getShowValue(chartType) as {high, low, avg}, the curve
 * points and the time lines. Calibration, the unit, the warning range and the decimal places are
 * stored by setters and applied each time a value is formatted or the curve is colored. The shared
 * pointTimeStamp selects the indicator and is reset to 0 whenever nothing can be shown for it.
 */
package com.lanronia.temhum.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.temhum.R;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.data.IChart;
import com.lanronia.temhum.device.data.IntervalType;
import com.lanronia.temhum.device.data.TimeLine;
import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout is vertical. The indicator sits in the strip above topBaselineY, the plot lies between
 * the two baselines, and the time labels sit below the bottom baseline.
 */
public class TemHumTrendChart extends View {
    private static final String TAG = TemHumTrendChart.class.getSimpleName();
    //--------------------------------------常量------------------------------------
    /**
     * 基线颜色，上下基线颜色
     */
    private int baseLineColor = 0xFFBABEC1;
    /**
     * 基线宽度，上下基线宽度
     */
    private int baseLineWidth = 1;

    /**
     * 说明文字的颜色，topBaseline 上面的说明文字
     */
    private int desTextColor = 0xFF646464;
    /**
     * 说明文字大小，topBaseline 上面的说明文字
     */
    private int desTextSize = 12;
    /**
     * Gap between a description label and its line. It is used for the max label, the average
     * label and classifyAvgLine's okRange.
     */
    private int topDesTextVerticalSpace = 4;

    /**
     * 后缀文字
     */
    private String textSuffix = "";
    /**
     * 没有数据时的默认端点
     */
    private String defaultText = "";


    /**
     * 曲线颜色
     */
    private int curveLineColor = 0xFF3AA7FF;
    /**
     * 曲线线宽
     */
    private int curveLineWidth = 4;

    /**
     * warningCurveLineColor
     */
    private int warningCurveLineColor = 0xFFFF3434;

    /**
     * 区间线线宽
     */
    private int intervalLineWidth = 1;
    /**
     * 区间线颜色
     */
    private int intervalLineColor = 0xFFE4E4E4;
    /**
     * 区间文字和区间线的垂直距离
     */
    private int intervalTextVerticalSpace = 4;


    /**
     * 某个时间点上的值颜色
     */
    private int pointInTimeTextColor = 0xFFFFFFFF;
    /**
     * 某个时间点上的值大小
     */
    private int pointInTimeTextSize = 12;
    /**
     * 某个时间点上的文字离边界的距离
     */
    private int pointInTimeTextPaddingTop = 4;
    /**
     * Added to topBaselineY and to the indicator height in drawPointInTime, so changing it moves
     * the top baseline.
     */
    private int pointInTimeTextPaddingBottom = 8;
    /**
     * 某个时间点上的文字离边界的距离
     */
    private int pointInTimeTextPaddingHorizontal = 3;

    /**
     * 平均混度的竖线draw
     */
    private Drawable avgLineDrawable;


    //--------------------------------------依赖其它类对象------------------------------------
    private Paint baseLinePaint;
    /**
     * Draws the max, min, average and time labels. Its font metrics set desTextHeight and
     * desTextBaseline once, in initPaints.
     */
    private Paint desTextPaint;
    private Paint curvePaint;
    /**
     * Its color is switched during each draw. drawTimeLines sets intervalLineColor, and
     * drawPointInTime later sets the indicator color.
     */
    private Paint intervalPaint;
    /**
     * 适配指定时间点的indicator
     */
    private IndicatorDrawable indicatorDrawable;
    private Paint pointInTimePaint;
    //--------------------------------------成员变量------------------------------------
    /**
     * curvePaint 根据点把点连线的Path
     */
    private Path curvePath = new Path();

    /**
     * 温湿度保留多少位小数点
     */
    private int decimalPlaces = 2;


    /**
     * xfermodeClear
     */
    private Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * xfermodeClear
     */
    private Rect clipRect = new Rect();

    /**
     * Scratch points reused for every cubic segment in drawCurve, so the loop allocates nothing.
     */
    private Point controlPoint1 = new Point();
    private Point controlPoint2 = new Point();


    /**
     * Null until setChart is called. onDraw returns right after computing chartHeight while it is
     * null.
     */
    private IChart chart;
    /**
     * 按下的某个时间点
     */
    private long pointTimeStamp;
    /**
     * Full text box height (bottom minus top of the font metrics). It reserves label space above
     * and below the plot.
     */
    private int desTextHeight;

    /**
     * Each prefix is a string resource followed by one space, built in initPaints.
     */
    private String maxPrefix;
    private String minPrefix;
    private String avgPrefix;
    /**
     * Offset from the top of a desTextHeight-tall box to the baseline that vertically centers the
     * text in it.
     */
    private int desTextBaseline;
    private int pointInTimeTextHeight;
    /**
     * Recomputed at the start of every onDraw. getAvgTop and getWarningTop scale by it, so they
     * are only valid after that line.
     */
    private int chartHeight;
    /**
     * 温湿度的华氏单位显示
     */
    private boolean useFahrenheit;
    /**
     * 温度还是湿度
     */
    private TemHum.Type chartType;
    /**
     * Fixed once in initPaints and never changes with the view height.
     */
    private int topBaselineY;
    /**
     * 矫正值
     */
    private int calibration;
    /**
     * 低报警值
     */
    private int lowWarningValue;
    /**
     * 高报警值
     */
    private int highWarningValue;
    /**
     * Written by getPointInTimeStr and read by getPointInTimeColor. drawPointInTime therefore
     * builds the string before picking the color.
     */
    private boolean inWarningRange;

    //---------------------------------------初始化，测量,布局,回执等-----------------------------------
    public TemHumTrendChart(Context context) {
        this(context, null);
    }

    public TemHumTrendChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Draws into a software layer, the bitmap that the CLEAR and DST_OUT drawing in
     * drawBottomBaseline and drawCurves acts on. readAttributes must run before initPaints,
     * because the paints are built from the attribute values.
     */
    public TemHumTrendChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        readAttributes(attrs);
        initPaints();
    }

    /**
     * Every attribute falls back to the field's current default. A missing text gives "".
     * avgLineDrawable has no default and stays null when the attribute is absent.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TemHumTrendChart);
        baseLineColor = typedArray.getColor(R.styleable.TemHumTrendChart_temhum_tc_baseLineColor, baseLineColor);
        baseLineWidth = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_baseLineWidth, baseLineWidth);
        desTextColor = typedArray.getColor(R.styleable.TemHumTrendChart_temhum_tc_desTextColor, desTextColor);
        desTextSize = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_desTextSize, desTextSize);
        CharSequence textSuffix = typedArray.getText(R.styleable.TemHumTrendChart_temhum_tc_textSuffix);
        this.textSuffix = textSuffix == null ? "" : textSuffix.toString();
        CharSequence defaultText = typedArray.getText(R.styleable.TemHumTrendChart_temhum_tc_defTextStr);
        this.defaultText = defaultText == null ? "" : defaultText.toString();
        curveLineColor = typedArray.getColor(R.styleable.TemHumTrendChart_temhum_tc_curveLineColor, curveLineColor);
        curveLineWidth = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_curveLineWidth, curveLineWidth);

        warningCurveLineColor = typedArray.getColor(R.styleable.TemHumTrendChart_temhum_tc_warningCurveLineColor, warningCurveLineColor);
        intervalLineWidth = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_intervalLineWidth, intervalLineWidth);
        intervalTextVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_intervalTextVerticalSpace, intervalTextVerticalSpace);

        topDesTextVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_topDesTextVerticalSpace, topDesTextVerticalSpace);

        intervalLineColor = typedArray.getColor(R.styleable.TemHumTrendChart_temhum_tc_intervalLineColor, intervalLineColor);
        pointInTimeTextColor = typedArray.getColor(R.styleable.TemHumTrendChart_temhum_tc_pointInTimeTextColor, pointInTimeTextColor);
        pointInTimeTextSize = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_pointInTimeTextSize, pointInTimeTextSize);
        pointInTimeTextPaddingTop = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_pointInTimeTextPaddingTop, pointInTimeTextPaddingTop);
        pointInTimeTextPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_pointInTimeTextPaddingBottom, pointInTimeTextPaddingBottom);
        pointInTimeTextPaddingHorizontal = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_temhum_tc_pointInTimeTextPaddingHorizontal, pointInTimeTextPaddingHorizontal);

        avgLineDrawable = typedArray.getDrawable(R.styleable.TemHumTrendChart_temhum_tc_avgLineDrawable);
        // The integer is used as an ordinal of TemHum.Type. The default 0 selects the first
        // constant.
        int chartTypeIndex = typedArray.getInt(R.styleable.TemHumTrendChart_temhum_tc_chart_type, 0);
        chartType = TemHum.Type.values()[chartTypeIndex];
        // Releases the TypedArray only after every attribute has been read from it.
        typedArray.recycle();
    }


    /**
     * Builds one paint per element from the attribute values and precomputes the text metrics. It
     * also sets topBaselineY, so it must follow readAttributes.
     */
    private void initPaints() {
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStrokeWidth(baseLineWidth);

        desTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        desTextPaint.setColor(desTextColor);
        desTextPaint.setTextSize(desTextSize);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(curveLineColor);
        curvePaint.setStrokeWidth(curveLineWidth);

        intervalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intervalPaint.setStrokeWidth(intervalLineWidth);
        intervalPaint.setColor(intervalLineColor);

        pointInTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInTimePaint.setColor(pointInTimeTextColor);
        pointInTimePaint.setTextSize(pointInTimeTextSize);

        Paint.FontMetrics desFontMetrics = desTextPaint.getFontMetrics();
        desTextHeight = (int) (desFontMetrics.bottom - desFontMetrics.top);
        LogInfra.Log.i(TAG, "desTextHeight = " + desTextHeight);

        // Example with top -14, bottom 4, ascent -12, descent 3: height is 18, and the baseline is
        // (int)(18/2 + 15/2f - 4) = (int)12.5 = 12.
        desTextBaseline = (int) (desTextHeight / 2 + (desFontMetrics.descent - desFontMetrics.ascent) / 2 - desFontMetrics.bottom);
        LogInfra.Log.i(TAG, "desTextBaseline = " + desTextBaseline);

        Paint.FontMetrics pointInTimeFontMetrics = pointInTimePaint.getFontMetrics();
        pointInTimeTextHeight = (int) (pointInTimeFontMetrics.bottom - pointInTimeFontMetrics.top);
        LogInfra.Log.i(TAG, "pointInTimeTextHeight = " + pointInTimeTextHeight);

        indicatorDrawable = new IndicatorDrawable();
        // Reserves the indicator area: text paddings, the text height, the 10 px arrow and two 3
        // px gaps. With the default paddings 4 and 8 and a text height of 16, this gives 44. The
        // indicator drawn from y 3 then ends at 41, leaving 3 px above the line.
        topBaselineY = pointInTimeTextPaddingTop + 3/*indicator.padding*/ + pointInTimeTextPaddingBottom + pointInTimeTextHeight + 10/*indicator.arrow.height*/ + 3;

        this.maxPrefix = ResUtil.getString(R.string.h5072_max_prefix) + " ";
        this.minPrefix = ResUtil.getString(R.string.h5072_min_prefix) + " ";
        this.avgPrefix = ResUtil.getString(R.string.h5072_avg_prefix) + " ";
    }


    /**
     * The timestamp currently marked by the indicator, or 0 when none is shown.
     */
    public long getPointTimeStamp() {
        return pointTimeStamp;
    }

    /**
     * Order matters. The curves are drawn after the average strip so they lie over it. The
     * indicator comes after the labels. The bottom baseline comes last because it first erases a
     * strip of everything drawn under it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartHeight = getBottomBaselineY() - getTopBaselineY();
        if (null == chart) return;
        // The chart gets the plot height minus 6 and a top offset of topBaselineY plus 3, leaving
        // a 3 px inset at both ends. getWarningTop applies the same 3 px insets.
        chart.initChartWidth(getWidth(), chartHeight - 6, getTopBaselineY() + 3);
        drawTopBaseline(canvas);//top 线
        drawTimeLines(canvas);//竖线和时间文字
        drawAvgLine(canvas);//平均值的竖线和文字
        drawCurves(canvas);//曲线和报警颜色
        drawMaxMinLabels(canvas);//min max的文字位置
        drawPointInTime(canvas);//手动按下時的关联指示器和线
        drawBottomBaseline(canvas);//底部线
    }


    /**
     * 画顶部基线
     */
    private void drawTopBaseline(Canvas canvas) {
        // Both paddings are 0, so the line spans x 0 to getWidth().
        int paddingLeft = 0;
        int paddingRight = 0;
        //上
        int linearTopY = getTopBaselineY();
        canvas.drawLine(paddingLeft, linearTopY, (paddingRight + getWidth() - paddingRight), linearTopY, baseLinePaint);
    }

    /**
     * 计算上基线的位置（y 轴）
     */
    private int getTopBaselineY() {
        return topBaselineY;
    }


    /**
     * 竖线和竖线上的文字
     */
    private void drawTimeLines(Canvas canvas) {
        // Each TimeLine gives an x offset in pixels and a timestamp. It gets a full-height
        // vertical line between the baselines and a label centered on it below the bottom
        // baseline.
        List<TimeLine> timeLines = chart.getTimeLineSet();
        if (timeLines == null || timeLines.isEmpty()) return;
        int topY = getTopBaselineY();
        int bottomY = getBottomBaselineY();
        // Labels sit intervalTextVerticalSpace below the bottom baseline, with their baseline
        // inside a desTextHeight-tall box.
        int textY = bottomY + desTextBaseline + intervalTextVerticalSpace;
        // Resets the color that drawPointInTime left on the shared paint in the previous frame.
        intervalPaint.setColor(intervalLineColor);
        for (int i = 0, s = timeLines.size(); i < s; i++) {
            TimeLine timeLine = timeLines.get(i);
            int timeXPos = timeLine.getOffset();
            long timestamp = timeLine.getTime();
            canvas.drawLine(timeXPos, topY, timeXPos, bottomY, intervalPaint);
            String time = formatTimeLabel(timestamp);
            float textWidth = desTextPaint.measureText(time);
            // The label is centered on the line, so near x 0 or the right edge part of it may fall
            // outside the view.
            canvas.drawText(time, (int) (timeXPos - textWidth / 2), textY, desTextPaint);
        }
    }

    /**
     * Starts from the formatTime result, which types not listed in the switch keep. Weekly,
     * multi-day and yearly types switch to weekday, month-day or month names.
     */
    private String formatTimeLabel(long timestamp) {
        String time = TimeFormatM.getInstance().formatTime(timestamp);
        IntervalType type = chart.getIntervalType();
        switch (type) {
            case hour_30_min:
            case hour_15_min:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case day_8_hour:
                time = TimeFormatM.getInstance().formatTime(timestamp);
                break;
            case week_1_day:
                time = TimeUtil.getWeekdayName(timestamp);//周几
                break;
            case week_2_day:
            case month_7_day:
            case month_15_day:
                time = TimeFormatM.getInstance().formatMonthDayMillis(timestamp);
                break;
            case year_1_month:
                time = TimeUtil.getMonthName(timestamp);
                break;
        }
        return time;
    }


    /**
     * 计算底部基线的位置（y 轴）
     */
    private int getBottomBaselineY() {
        // Leaves a strip below the line for the time labels plus 3 px. Example: height 300,
        // desTextHeight 18, spacing 4 gives 275.
        return getHeight() - desTextHeight - intervalTextVerticalSpace - 3/*indicator.padding*/;
    }

    /**
     * 平均值文字和竖线
     */
    private void drawAvgLine(Canvas canvas) {
        // Draws nothing until the chart reports prepared data that is not empty.
        if (!chart.dataPrepared()) return;
        if (chart.noData()) return;
        // y of the average strip's top, from the scaled position of avg between high and low.
        int highTop = getAvgTop();//竖线top位置

        int avgLineLeft = 0;
        int avgLineDescribed = getWidth() - avgLineLeft;
        // The strip is 5 px tall.
        int avgLineBottom = highTop + 5 /*线的高度*/;
        int bottomBaseLineY = getBottomBaselineY();
        // Keeps the strip on or above the bottom baseline. Example: highTop 273 with a baseline at
        // 275 gives 278 > 275, so the strip becomes 270..275.
        if (avgLineBottom > bottomBaseLineY) {
            highTop = bottomBaseLineY - 5;
            avgLineBottom = bottomBaseLineY;
        }

        // The drawable is stretched across the whole view width.
        avgLineDrawable.setBounds(avgLineLeft, highTop, avgLineDescribed, avgLineBottom);
        avgLineDrawable.draw(canvas);

        //文字（上或下）
        String avgStr = getAvgStr();
        int textX = 0;
        // By default the label sits just above the strip, at the left edge.
        int textY = highTop - desTextHeight - topDesTextVerticalSpace + desTextBaseline;

        // When the strip is near the top, the label moves below it so it does not overlap the max
        // label. When the strip is near the bottom, the label moves an extra text height up, clear
        // of the min label.
        AvgLineType type = classifyAvgLine(highTop);
        LogInfra.Log.i(TAG, "avgLineType = " + type);
        if (AvgLineType.nearMax.equals(type)) {
            textY = highTop + desTextHeight + topDesTextVerticalSpace + intervalTextVerticalSpace + 5/*线的高度*/ - desTextBaseline;
        } else if (AvgLineType.nearMin.equals(type)) {
            textY = highTop - desTextHeight * 2 - topDesTextVerticalSpace - intervalTextVerticalSpace + desTextBaseline;
        }
        canvas.drawText(avgStr, textX, textY, desTextPaint);
    }

    /**
     * Fraction of the plot height measured down from high. Example: high 30, low 20, avg 27.5
     * gives 0.25; with chartHeight 200 and a top at 44, this gives 94. The fraction is capped at
     * 1, so an avg beyond low stays on the bottom baseline.
     */
    private int getAvgTop() {
        float[] scales = chart.getShowValue(chartType);
        float high = scales[0];
        float low = scales[1];
        float avg = scales[2];
        float avgPercent = Math.abs(high - avg) / Math.abs(high - low);
        avgPercent = Math.min(1, avgPercent);
        int highTop = (int) (avgPercent * chartHeight) + getTopBaselineY();
        return highTop;
    }

    /**
     * Adds the calibration to avg and clamps humidity to 0..99.9. It converts to Fahrenheit only
     * when useFahrenheit is set, then rounds to decimalPlaces between the prefix and the suffix.
     */
    private String getAvgStr() {
        float[] scales = chart.getShowValue(chartType);
        float avg = scales[2];
        float avgF = NumberUtil.scaleFloat(avg + NumberUtil.scaledToFloat(calibration));
        if (TemHum.Type.hum.equals(chartType)) {
            avgF = Math.max(0, Math.min(99.9f /*最多1位小数*/, avgF));
        }
        float temValue = this.useFahrenheit ? NumberUtil.celsiusToFahrenheitFloat(avgF) : avgF;
        return avgPrefix + NumberUtil.roundTo(temValue, decimalPlaces) + textSuffix;
    }

    /**
     * A strip closer than one label block (text height plus both spacings) to the top baseline is
     * nearMax; one that close to the bottom is nearMin. The top is tested first, so in a plot that
     * short it wins.
     */
    private AvgLineType classifyAvgLine(int highTop) {
        int okRange = desTextHeight + intervalTextVerticalSpace + topDesTextVerticalSpace;
        int topV = getTopBaselineY();
        int bottomV = getBottomBaselineY();
        int topGap = Math.abs(topV - highTop);
        if (topGap < okRange) {
            return AvgLineType.nearMax;
        } else if (Math.abs(bottomV - highTop) < okRange) {
            return AvgLineType.nearMin;
        }
        return AvgLineType.normal;
    }

    /**
     * Where the average label goes relative to its strip.
     */
    private enum AvgLineType {
        normal,
        nearMax,
        nearMin
    }


    /**
     * 画底部基线
     */
    private void drawBottomBaseline(Canvas canvas) {
        int paddingLeft = 0;
        int paddingRight = 0;
        //下
        int linearBottomY = getBottomBaselineY();
        // The first pass uses CLEAR with a stroke 2 px wider than the curve, erasing the curve and
        // strip pixels that overlap the baseline.
        baseLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        baseLinePaint.setStrokeWidth(curveLineWidth + 2);
        canvas.drawLine(paddingLeft, linearBottomY, (paddingRight + getWidth() - paddingRight), linearBottomY, baseLinePaint);

        // Restores the xfermode and width. The top baseline in the next frame shares this paint
        // and would otherwise clear instead of draw.
        baseLinePaint.setXfermode(null);
        baseLinePaint.setStrokeWidth(baseLineWidth);
        canvas.drawLine(paddingLeft, linearBottomY, (paddingRight + getWidth() - paddingRight), linearBottomY, baseLinePaint);
    }

    /**
     * 画曲线
     */
    private void drawCurves(Canvas canvas) {
        // Draws the curve in the normal color, the warning color, or both. In the mixed case, only
        // the parts above the high threshold or below the low threshold keep the warning color.
        if (!chart.dataPrepared()) return;
        if (chart.noData()) return;
        List<Point> points = chart.getCurvePathPoints(chartType);
        if (points == null || points.isEmpty()) return;
        List<Point> pps = new ArrayList<>(points);

        // The -1 and -2 sentinel pairs are listed on getWarningTop.
        int[] warningTops = getWarningTop();
        int highWarningTop = warningTops[0];
        LogInfra.Log.i(TAG, "highWarningTop = " + highWarningTop);
        int lowWarningTop = warningTops[1];
        LogInfra.Log.i(TAG, "lowWarningTop = " + lowWarningTop);
        // No threshold lies inside the data range, so the whole curve uses the normal color.
        if ((highWarningTop == -1) && (lowWarningTop == -1)) {
            //warn区间内无数据
            int pointInTimeLineColor = curveLineColor;
            curvePaint.setStyle(Paint.Style.STROKE);
            drawCurve(canvas, pps, pointInTimeLineColor);
        } else if ((highWarningTop == -2) && (lowWarningTop == -2)) {
            //所有数据全在warn区间内
            int pointInTimeLineColor = warningCurveLineColor;
            curvePaint.setStyle(Paint.Style.STROKE);
            drawCurve(canvas, pps, pointInTimeLineColor);
        } else {
            /**
             * 区间内无数据时，warningTops[0], warningTops[1] 都是-1
             * 区间内全是数据时，warningTops[0], warningTops[1] 都是-2
             */
            int highWarningTopT = highWarningTop == -1 ? getTopBaselineY() : highWarningTop;
            int lowWarningTopT = lowWarningTop == -1 ? getBottomBaselineY() : lowWarningTop;
            clipRect.set(0, highWarningTopT, getWidth(), lowWarningTopT);

            curvePaint.setStyle(Paint.Style.STROKE);
            // The normal-colored curve goes on the base canvas first and shows through wherever
            // the warning copy is erased.
            drawCurve(canvas, pps, curveLineColor);
            int saveLayer;
            //开始离屏缓存
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint);
            } else {
                saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);
            }
            // The warning-colored copy is drawn into the offscreen layer. The rectangle drawn next
            // with DST_OUT removes it inside clipRect, leaving warning color only outside the
            // normal band once the layer is restored.
            drawCurve(canvas, pps, warningCurveLineColor);
            //擦除非报警区间内的报警颜色曲线
            curvePaint.setXfermode(clearXfermode);
            curvePaint.setStyle(Paint.Style.FILL);
            // With DST_OUT only the source alpha matters, so any opaque color erases fully.
            curvePaint.setColor(Color.WHITE);
            canvas.drawRect(clipRect, curvePaint);
            // Clears the erase mode before restoring, so later drawCurve calls draw normally.
            curvePaint.setXfermode(null);
            canvas.restoreToCount(saveLayer);

        }
    }

    /**
     * warnIn 表示某项预警值在数据区间内，
     */
    private enum WarnType {
        WarnLowIn,//其它无预警值在区间内，只有最低预警值在左右两个端点的值之间
        WarnHighIn,//其它无预警值在区间内，只有最高预警值在左右两个端点的值之间
        WarnHighLowIn,//其它无预警值在区间内， 最高，最低预警值都在预最左右两个端点的值之间
        WarnHighLowNoIn,//其它无预警值在区间内，最高，最低预警值无在预最左右两个端点的值之间
        WarnAll //包含可以两个端点的预警值
    }

    /**
     * 返回的是 y 轴坐标 {highWarningTop, lowWarningTop}
     * 只有低报警值在区间内：{-1, lowWarningTop}
     * 只有高报警值在区间内：{highWarningTop, -1}
     * 高低报警值都在区间内：{highWarningTop, lowWarningTop}
     * 高低报警值都不在区间内：{-1, -1}
     * 全部数据都在报警区间：{-2, -2}
     */
    private int[] getWarningTop() {
        // Converts both thresholds and the chart range into display units before comparing them.
        // Temperature thresholds are clamped to -20..60 (or -4..140 in Fahrenheit); humidity
        // thresholds are clamped to 0..100. The range uses high and low plus the calibration.
        float[] scales = chart.getShowValue(chartType);
        float high = scales[0];
        float low = scales[1];
        int warnHigh;
        int warnLow;
        float caliValueF = NumberUtil.scaledToFloat(calibration);
        LogInfra.Log.i(TAG, "caliValueF = " + caliValueF);
        float maxValue;
        float minValue;
        //temperature is Celsius
        if (TemHum.Type.tem.equals(chartType)) {
            int low_warn_min = useFahrenheit ? -4 : -20;
            int hight_warn_max = useFahrenheit ? 140 : 60;
            warnHigh = NumberUtil.roundScaled(useFahrenheit, highWarningValue, false);
            warnLow = NumberUtil.roundScaled(useFahrenheit, lowWarningValue, true);
            warnHigh = NumberUtil.clamp(warnHigh, low_warn_min, hight_warn_max);
            warnLow = NumberUtil.clamp(warnLow, low_warn_min, hight_warn_max);

            // The range is calibrated and scaled before any Fahrenheit conversion, matching how
            // getMaxStr and getMinStr build the labels.
            maxValue = high + caliValueF;
            maxValue = NumberUtil.scaleFloat(maxValue);
            if (useFahrenheit) {
                maxValue = NumberUtil.celsiusToFahrenheitFloat(maxValue);
            }
            minValue = low + caliValueF;
            minValue = NumberUtil.scaleFloat(minValue);
            if (useFahrenheit) {
                minValue = NumberUtil.celsiusToFahrenheitFloat(minValue);
            }

        } else {
            //hum
            warnHigh = NumberUtil.roundScaledInt(highWarningValue, false);
            warnLow = NumberUtil.roundScaledInt(lowWarningValue, true);
            warnHigh = NumberUtil.clamp(warnHigh, 0, 100);
            warnLow = NumberUtil.clamp(warnLow, 0, 100);

            maxValue = high + caliValueF;
            maxValue = NumberUtil.scaleFloat(maxValue);
            minValue = low + caliValueF;
            minValue = NumberUtil.scaleFloat(minValue);
        }
        LogInfra.Log.i(TAG, "maxValue = " + maxValue + " ; minValue = " + minValue + " ; warnLow = " + warnLow + " ; warnHigh = " + warnHigh);
        WarnType warnType = getWarnType(maxValue, minValue, warnLow, warnHigh);
        LogInfra.Log.i(TAG, "warnType = " + warnType);
        // The sentinel pairs are returned before any division by the range.
        if (WarnType.WarnAll.equals(warnType)) {
            //-- hightWarningTop ==-2,lowWarningTop== -2
            return new int[]{-2, -2};
        } else if (WarnType.WarnHighLowNoIn.equals(warnType)) {
            return new int[]{-1, -1};
        }
        // Each fraction is measured down from maxValue. Example: max 30, min 20, warnHigh 28,
        // warnLow 22 give 0.2 and 0.8. With chartHeight 200 and a top at 44, these give 84 and
        // 204, returned as {87, 201}.
        float chartValueRangeY = Math.abs(maxValue - minValue);
        float warnLowPercent = Math.abs(maxValue - warnLow) / chartValueRangeY;
        float warnHighPercent = Math.abs(maxValue - warnHigh) / chartValueRangeY;

        if (WarnType.WarnHighLowIn.equals(warnType)) {
            LogInfra.Log.i(TAG, "WarnHighLowIn--> percentLow = " + warnLowPercent);
            int warnLowTop = ((int) (warnLowPercent * chartHeight)) + getTopBaselineY();

            LogInfra.Log.i(TAG, "WarnHighLowIn--> percentHigh = " + warnHighPercent);
            int warnHighTop = ((int) (warnHighPercent * chartHeight)) + getTopBaselineY();

            // The ±3 moves each bound inward, matching the 3 px inset given to
            // chart.initChartWidth.
            return new int[]{warnHighTop + 3, warnLowTop - 3};
        } else if (WarnType.WarnLowIn.equals(warnType)) {
            LogInfra.Log.i(TAG, "WarnLowIn--> percentLow = " + warnLowPercent);
            int warnLowTop = ((int) (warnLowPercent * chartHeight)) + getTopBaselineY();
            return new int[]{-1, warnLowTop - 3};
        } else if (WarnType.WarnHighIn.equals(warnType)) {
            LogInfra.Log.i(TAG, "WarnHighIn--> percentHigh = " + warnHighPercent);

            int warnHighTop = ((int) (warnHighPercent * chartHeight)) + getTopBaselineY();
            return new int[]{warnHighTop + 3, -1};
        }
        // Also reached when getWarnType returns null.
        return new int[]{-1, -1};
    }


    /**
     * The tests run in order, and the first match wins. Examples with max 30 and min 20:
     * thresholds (35, 15) give NoIn; (28, 22) give HighLowIn; (35, 25) give LowIn; (25, 15) give
     * HighIn; high 18 with low 15 gives WarnAll. Thresholds equal to both ends count as NoIn.
     */
    private WarnType getWarnType(float maxValue, float minValue, float warnLow, float warnHigh) {
        if (warnHigh >= maxValue && warnLow <= minValue) {
            return WarnType.WarnHighLowNoIn;//最高，最低预警值都不在区间内
        }
        if (warnHigh <= maxValue && warnLow >= minValue) {
            return WarnType.WarnHighLowIn;//最高，最低预警值都在区间内
        }
        if (warnHigh >= maxValue && warnLow < maxValue && warnLow >= minValue) {
            return WarnType.WarnLowIn;  //其它无预警值在区间内，只有最低预警值在左右两个端点的值之间
        }
        if (warnHigh <= maxValue && warnHigh > minValue && warnLow <= minValue) {
            return WarnType.WarnHighIn; //其它无预警值在区间内，只有最高预警值在左右两个端点的值之间
        }
        if (warnHigh <= minValue || warnLow >= maxValue) {
            return WarnType.WarnAll;//包含可以两个端点的预警值
        }
        return null;
    }

    /**
     * 画高低报警值曲线颜色
     */
    private void drawCurve(Canvas canvas, List<Point> points, int lineColor) {
        // A point with y == -1 marks a gap, and the path restarts with moveTo at the next valid
        // pair. Each valid pair gets a cubic with both control points at their mid x, giving flat
        // tangents at the data points. Example: (0,100) to (40,60) uses the controls (20,100) and
        // (20,60).
        curvePath.reset();
        boolean isMoving = true;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Point point = points.get(i);
            if (point.y != -1) {
                // The last point has no successor, so it only ends the previous segment.
                if (i == (size - 1)) {
                    continue;
                }
                Point point2 = points.get(i + 1);
                if (point2.y == -1) {
                    isMoving = true;
                    continue;
                }
                int centerX = (point.x + point2.x) / 2;
                controlPoint1.y = point.y;
                controlPoint1.x = centerX;
                controlPoint2.y = point2.y;
                controlPoint2.x = centerX;
                if (isMoving) {
                    curvePath.moveTo(point.x, point.y);
                    isMoving = false;
                }
                curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, point2.x, point2.y);
            } else {
                isMoving = true;
            }
        }
        curvePaint.setColor(lineColor);
        curvePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(curvePath, curvePaint);
    }


    /**
     * max min 的值label
     */
    private void drawMaxMinLabels(Canvas canvas) {
        // Labels are drawn even without data. They then show the prefix, defaultText and suffix.
        boolean dataPrepared = !chart.noData() && chart.dataPrepared();
        //最大的texst
        int maxTextX = 0;
        String maxText = dataPrepared ? getMaxStr() : getMaxStrDefault();
        // Places the max label so its box ends topDesTextVerticalSpace above the top baseline.
        int maxTextY = getTopBaselineY() - desTextHeight + desTextBaseline - topDesTextVerticalSpace;
        canvas.drawText(maxText, maxTextX, maxTextY, desTextPaint);
        //最小的texst
        int temMinTextX = maxTextX;
        String minText = dataPrepared ? getMinStr() : getMinStrDefault();
        // Example: height 300, desTextHeight 18, spacing 4, line width 1 and baseline 12 give 300
        // - 6 - 36 - 4 - 1 + 12 = 265, just above a bottom baseline at 275.
        int temMinTextY = getHeight() - 6 - desTextHeight * 2 - intervalTextVerticalSpace - baseLineWidth + desTextBaseline;
        canvas.drawText(minText, temMinTextX, temMinTextY, desTextPaint);
    }

    /**
     * Humidity is capped at 99.9 only from above here. getMinStr floors it at 0 instead.
     */
    private String getMaxStr() {
        float[] scales = chart.getShowValue(chartType);
        float high = scales[0];
        float value = NumberUtil.scaleFloat(high + NumberUtil.scaledToFloat(calibration));
        if (TemHum.Type.hum.equals(chartType)) {
            value = Math.min(99.9f /*1位小数*/, value);
        }

        float temValue = this.useFahrenheit ? NumberUtil.celsiusToFahrenheitFloat(value) : value;
        String max = maxPrefix + NumberUtil.roundTo(temValue, decimalPlaces) + textSuffix;
        return max;
    }

    private String getMaxStrDefault() {
        String max = maxPrefix + defaultText + textSuffix;
        return max;
    }

    /**
     * Reads scales[1], the low value, despite the local's name.
     */
    private String getMinStr() {
        float[] scales = chart.getShowValue(chartType);
        float high = scales[1];
        float value = NumberUtil.scaleFloat(high + NumberUtil.scaledToFloat(calibration));
        if (TemHum.Type.hum.equals(chartType)) {
            value = Math.max(0, value);
        }
        value = this.useFahrenheit ? NumberUtil.celsiusToFahrenheitFloat(value) : value;
        String min = minPrefix + NumberUtil.roundTo(value, decimalPlaces) + textSuffix;
        return min;
    }

    private String getMinStrDefault() {
        String min = minPrefix + defaultText + textSuffix;
        return min;
    }


    // ---------------------------------------滑动-------------------------------------


    private boolean isInWarningRange(float pointInTimeValue) {
        int warnLow;
        int warnHigh;
        int min = 0;
        int max = 0;
        //temperature is Celsius
        if (TemHum.Type.tem.equals(chartType)) {
            max = useFahrenheit ? 140 : 60;
            min = useFahrenheit ? -4 : -20;
            warnHigh = NumberUtil.roundScaled(useFahrenheit, highWarningValue, false);
            warnLow = NumberUtil.roundScaled(useFahrenheit, lowWarningValue, true);
            warnHigh = NumberUtil.clamp(warnHigh, min, max);
            warnLow = NumberUtil.clamp(warnLow, min, max);
        } else {
            //hum
            min = 0;
            max = 100;
            warnHigh = NumberUtil.roundScaledInt(highWarningValue, false);
            warnLow = NumberUtil.roundScaledInt(lowWarningValue, true);

            warnHigh = NumberUtil.clamp(warnHigh, min, max);
            warnLow = NumberUtil.clamp(warnLow, min, max);
        }
        pointInTimeValue = NumberUtil.roundTo2(pointInTimeValue);
        return pointInTimeValue < warnLow || pointInTimeValue > warnHigh;
    }

    private int getPointInTimeColor() {
        return inWarningRange ? warningCurveLineColor : curveLineColor;
    }

    /**
     * Returns "" when no timestamp is set or the chart has no record for it. Otherwise it computes
     * the calibrated value and, as a side effect, sets inWarningRange.
     */
    private String getPointInTimeStr() {
        if (pointTimeStamp == 0) return "";
        TemHum temHum = chart.getPointValue(pointTimeStamp);
        if (temHum == null) return "";
        long createTime = temHum.getTime();
        int value = temHum.getValue(chartType);
        LogInfra.Log.i(TAG, "value = " + value);
        float validValue;
        if (TemHum.Type.tem.equals(chartType)) {
            validValue = NumberUtil.sumScaled(useFahrenheit, value, calibration);
        } else {
            validValue = NumberUtil.toClampedFloat(value, calibration);
        }
        LogInfra.Log.i(TAG, "validValue = " + validValue);
        // Must run before getPointInTimeColor is called in drawPointInTime.
        inWarningRange = isInWarningRange(validValue);
        LogInfra.Log.i(TAG, "inWarningInterval = " + inWarningRange);
        String time = TimeFormatM.getInstance().formatYearMonthDayHourMinute(createTime);
        String pointValue = formatValue(validValue) + " " + time;
        return pointValue;
    }

    /**
     * An empty string or an x outside 0..getWidth() resets pointTimeStamp to 0. Later frames then
     * skip the indicator until a new timestamp is set.
     */
    private void drawPointInTime(Canvas canvas) {
        String pointInTimeStr = getPointInTimeStr();
        LogInfra.Log.i(TAG, "pointInTimeStr = " + pointInTimeStr);
        if (TextUtils.isEmpty(pointInTimeStr)) {
            setPointTimeStamp(0);
            return;
        }

        int pointInTimeTextWidth = (int) (pointInTimePaint.measureText(pointInTimeStr) + 0.5f);

        int pointInTimeX = chart.getPointInTimeX(pointTimeStamp);
        LogInfra.Log.i(TAG, "pointInTimeX = " + pointInTimeX);
        if (pointInTimeX < 0 || pointInTimeX > getWidth()) {
            setPointTimeStamp(0);
            return;
        }
        // The indicator is at least 70 px wide.
        int indicatorWidth = Math.max(70, pointInTimeTextWidth + pointInTimeTextPaddingHorizontal * 2);
        int arrowHeight = 10;

        int indicatorHeight = pointInTimeTextHeight + pointInTimeTextPaddingTop + pointInTimeTextPaddingBottom + arrowHeight;
        int pointInTimeTextTop = 3;

        // Arrow offset for a centered indicator. Example: width 100 gives 40.
        int arrorInCenterOffsetX = indicatorWidth / 2 - arrowHeight;
        int pointInTimeTextLeft0 = pointInTimeX - indicatorWidth / 2;
        int pointInTimeTextLeft; //指示器的left，本质上定位到屏幕某个位置，指示唯一目标的x还是外部计算好了的，这里属于指示器定位
        int arrorInCenterOffsetXMax = indicatorWidth - 20;
        // The indicator is clamped inside the view and the arrow offset moves toward the point.
        // Example: width 100 at x 30 gives a left of 0 and an offset of 40 - 20 = 20. In a 400 px
        // view at x 380, the left is 300 and the offset is min(80, 40 + 30) = 70.
        if (pointInTimeTextLeft0 <= 0) {
            pointInTimeTextLeft = 0;
            arrorInCenterOffsetX = Math.max(0, arrorInCenterOffsetX - Math.abs(pointInTimeTextLeft0));
        } else if (pointInTimeTextLeft0 >= (getWidth() - indicatorWidth)) {
            pointInTimeTextLeft = getWidth() - indicatorWidth;
            arrorInCenterOffsetX = Math.min(arrorInCenterOffsetXMax, arrorInCenterOffsetX + Math.abs(pointInTimeTextLeft0 - pointInTimeTextLeft));
        } else {
            pointInTimeTextLeft = pointInTimeTextLeft0;
        }

        int pointInTimeTextRight = pointInTimeTextLeft + indicatorWidth;
        int pointInTimeTextBottom = pointInTimeTextTop + indicatorHeight;

        //指示线的x
        int pointInLineX = Math.max(intervalLineWidth, pointInTimeX);
        pointInLineX = Math.min(getWidth() - intervalLineWidth, pointInLineX);

        int indicatorColor = getPointInTimeColor();
        IndicatorDrawable.IndicatorType indicatorType = IndicatorDrawable.IndicatorType.center;

        int indicatorOffset = 0;
        // Within 10 px of an edge, the drawable switches to the left or right type with an offset
        // derived from the line x.
        if (pointInTimeX < 10) {
            indicatorType = IndicatorDrawable.IndicatorType.left;
            indicatorOffset = pointInLineX;
        } else if (pointInTimeX > (getWidth() - 10)) {
            indicatorType = IndicatorDrawable.IndicatorType.right;
            indicatorOffset = 10 - (getWidth() - pointInLineX);
        }

        //这个时候x是外部计算好的了，也只返回给外部。这里属于指示线的定位
        indicatorDrawable.setColor(indicatorColor);//重要信息1，指示器背景和线都会用
        indicatorDrawable.setArrowSize(20, arrowHeight);
        indicatorDrawable.setCornerRadius(12);
        indicatorDrawable.setText(pointInTimeStr, pointInTimeTextSize, pointInTimeTextColor, pointInTimeTextPaddingTop);
        indicatorDrawable.setArrowOffset(arrorInCenterOffsetX);//定位了
        indicatorDrawable.setBounds(pointInTimeTextLeft, pointInTimeTextTop, pointInTimeTextRight, pointInTimeTextBottom);//定位了
        indicatorDrawable.setPosition(indicatorType, indicatorOffset);//定位了
        indicatorDrawable.draw(canvas);
        //指示线
        int bottomBaselineY = getBottomBaselineY();
        intervalPaint.setColor(indicatorColor);//画指定指示线
        // Runs from 3 px above the indicator's bottom down to the bottom baseline, in the same
        // color as the indicator.
        canvas.drawLine(pointInLineX, pointInTimeTextBottom - 3, pointInLineX, bottomBaselineY, intervalPaint);
    }


    // ----------------------------------------for setter---------------------------------------

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The chart sees every event first. When it declines, the parent may intercept again and
        // the default View handling applies.
        boolean hasTouch = this.chart != null && this.chart.onTouchEvent(this, event);
        if (hasTouch) {
            return true;
        } else {
            this.getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
    }

    /**
     * Rounds to decimalPlaces and appends the current suffix.
     */
    private String formatValue(float pointValue) {
        String pointValueStr = NumberUtil.roundTo(pointValue, decimalPlaces) + textSuffix;
        return pointValueStr;
    }

    /**
     * Replaces the suffix read from the attributes and redraws.
     */
    public void setUnit(boolean useFahrenheit, String unit) {
        this.useFahrenheit = useFahrenheit;
        this.textSuffix = unit;
        invalidate();
    }

    /**
     * Stored in the same integer form the NumberUtil calls receive. It does not invalidate, so the
     * value takes effect on the next draw.
     */
    public void setCalibration(int calibration) {
        this.calibration = calibration;
    }

    /**
     * Raw integer thresholds. getWarningTop and isInWarningRange round and clamp them per chart
     * type.
     */
    public void setWarningRange(int low, int high) {
        this.lowWarningValue = low;
        this.highWarningValue = high;
        invalidate();
    }


    /**
     * The chart must not be null, since associatedView is called on it right away. No redraw is
     * requested here.
     */
    public void setChart(IChart chart) {
        this.chart = chart;
        chart.associatedView(this);
    }

    /**
     * 0 means no indicator. The value is stored without invalidating.
     */
    public void setPointTimeStamp(long pointInTimeTimeMs) {
        this.pointTimeStamp = pointInTimeTimeMs;
    }

    /**
     * Sets the number of decimal places used by every value string.
     */
    public void setPointValue(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }
}
