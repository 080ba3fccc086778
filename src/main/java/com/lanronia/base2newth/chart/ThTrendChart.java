/*
 * Draws a trend chart from data held by an IChart: top and bottom baselines, vertical time lines
 * with labels, an average bar, a smoothed curve that turns to the warning colour outside the warn
 * limits, max/min/avg labels and a callout bubble for one chosen time stamp. onDraw recomputes the
 * plot height each frame, hands the plot area to the chart and then draws the layers in a fixed
 * order, and later layers read state set by earlier ones. Values from the chart are shifted by
 * valueOffset, converted to Fahrenheit when fahrenheitMode is set, and formatted with
 * decimalDigits and textSuffix. Touch events go to the chart first.
 */
package com.lanronia.base2newth.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ThTrendChart extends View {

    /**
     * Defaults below are used when the layout gives no attribute; the dimension defaults are then
     * taken as raw pixels, because getDimensionPixelSize returns the default unchanged.
     */
    private int baseLineColor = 0xFFBABEC1;
    private int baseLineWidth = 1;
    private int topDesTextSpace = 4;

    private int desTextColor = 0xFF646464;
    private int desTextSize = 12;

    private String textSuffix = "";
    private String defaultText = "";
    private int curveLineColor = 0xFF3AA7FF;
    private int curveLineWidth = 4;
    private int warningCurveLineColor = 0xFFFF3434;
    private int intervalLineWidth = 1;
    private int intervalLineColor = 0xFFE4E4E4;
    private int intervalTextVerticalSpace = 4;
    private int pointInTimeTextColor = 0xFFFFFFFF;
    private int pointInTimeTextSize = 12;
    private int pointInTimeTextPaddingTop = 4;
    private int pointInTimeTextPaddingBottom = 8;
    private int pointInTimeTextPaddingHorizontal = 3;


    private Paint baselinePaint;
    private Paint textPaint;
    private Paint curvePaint;
    private Paint intervalPaint;
    private Paint pointInTimeTextPaint;
    /**
     * Height of one label row from font top to bottom; the label positions below are built from
     * it.
     */
    private int textHeight;
    private int pointInTimeTextHeight;
    /**
     * Added to a y position to get a text baseline. For example, font metrics top -12, ascent -11,
     * descent 3 and bottom 4 give textHeight 16 and an offset of 8 + 7 - 4 = 11.
     */
    private int textBaselineOffset;
    private Path curvePath = new Path();
    private Drawable avgLineDrawable;
    private IChart chart;
    private IndicatorDrawable pointInTimeIndicator;
    /**
     * Recomputed at the start of every onDraw; getWarningTop and getAvgTop read it later in the
     * same frame.
     */
    private int chartHeight;

    // true: 温度数据; false: 0~100 范围的数据
    private boolean temperatureType = true;
    private long pointTimeStamp;
    // 数值显示的小数位数
    private int decimalDigits = 2;

    /**
     * Thresholds for the warning colour; they are passed through NumberUtil and clamped to the
     * chart range before use, in both getWarningTop and isWarning.
     */
    private int warnHigh, warnLow;// 用来标注摄氏度或者华氏度的警告线
    // C ==> F  (-20 ~ 60) ==>  (-4 ~ 140)

    private int valueOffset;

    private boolean fahrenheitMode;//是否华氏度
    /**
     * Fixed in initAttributes, so the plot always starts below the callout bubble no matter
     * whether a callout is shown.
     */
    private int topBaselineY;

    public ThTrendChart(Context context) {
        this(context, null);
    }

    public ThTrendChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ThTrendChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


    /**
     * pointInTimeWarning is set by getPointInTimeStr, so this must be read after that call in the
     * same frame, as drawPointInTime does.
     */
    private int getPointInTimeColor() {
        return pointInTimeWarning ? warningCurveLineColor : curveLineColor;
    }

    /**
     * Reused every frame for the band of normal values erased from the warning-coloured layer in
     * drawCurve.
     */
    private Rect clipRect = new Rect();
    /**
     * DST_OUT removes destination pixels wherever the source is drawn, which is how drawCurve cuts
     * the normal band out of the warning layer.
     */
    private Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Point controlPoint1 = new Point();
    private Point controlPoint2 = new Point();
    private boolean pointInTimeWarning;// 判断曲线颜色，是否告警

    /**
     * Where the warn limits fall relative to the shown max and min: only the low limit inside,
     * only the high limit inside, both inside, neither inside (all normal), or the whole range in
     * warning.
     */
    private enum WarnType {
        WarnLowIn,
        WarnHighIn,

        WarnHighLowIn,

        WarnHighLowNoIn,

        WarnAll,

    }


    public void setValueOffset(int valueOffset) {
        this.valueOffset = valueOffset;
    }

    public void setWarnLimits(int warnHigh, int warnLow) {
        this.warnHigh = warnHigh;
        this.warnLow = warnLow;
        invalidate();
    }

    /**
     * Passes this view to the chart's associatedView. There is no null check here, so a null chart
     * throws.
     */
    public void setChart(IChart chart) {
        this.chart = chart;
        this.chart.associatedView(this);
    }

    public long getPointTimeStamp() {
        return pointTimeStamp;
    }

    public void setPointTimeStamp(long pointTimeStamp) {
        this.pointTimeStamp = pointTimeStamp;
    }

    /**
     * Despite its name this sets only the number of decimal places used when formatting values.
     */
    public void setPointValue(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    private String minPrefix;
    private String maxPrefix;
    private String avgPrefix;

    /**
     * Reads the styled attributes, builds the paints and derives the text heights and the fixed
     * top baseline. It runs once from the constructor, so later changes to the colour or size
     * fields do not reach the paints.
     */
    private void initAttributes(AttributeSet attrs) {
        // A software layer gives the view its own bitmap, so the CLEAR and DST_OUT drawing below
        // erases only this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ThTrendChart);

        baseLineColor = ta.getColor(R.styleable.ThTrendChart_thChart_baseLineColor, baseLineColor);
        baseLineWidth = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_baseLineWidth, baseLineWidth);

        desTextColor = ta.getColor(R.styleable.ThTrendChart_thChart_desTextColor, desTextColor);
        desTextSize = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_desTextSize, desTextSize);
        CharSequence suffix = ta.getText(R.styleable.ThTrendChart_thChart_textSuffix);
        textSuffix = suffix == null ? "" : suffix.toString();
        CharSequence defTextStr = ta.getText(R.styleable.ThTrendChart_thChart_defTextStr);
        defaultText = defTextStr == null ? "" : defTextStr.toString();


        curveLineColor = ta.getColor(R.styleable.ThTrendChart_thChart_curveLineColor, curveLineColor);
        curveLineWidth = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_curveLineWidth, curveLineWidth);

        warningCurveLineColor = ta.getColor(R.styleable.ThTrendChart_thChart_warningCurveLineColor, warningCurveLineColor);

        intervalLineWidth = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_intervalLineWidth, intervalLineWidth);
        intervalTextVerticalSpace = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_intervalTextVerticalSpace, intervalTextVerticalSpace);
        topDesTextSpace = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_topDesTextVerticalSpace, topDesTextSpace);
        intervalLineColor = ta.getColor(R.styleable.ThTrendChart_thChart_intervalLineColor, intervalLineColor);
        pointInTimeTextColor = ta.getColor(R.styleable.ThTrendChart_thChart_pointInTimeTextColor, pointInTimeTextColor);
        pointInTimeTextSize = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_pointInTimeTextSize, pointInTimeTextSize);
        pointInTimeTextPaddingTop = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_pointInTimeTextPaddingTop, pointInTimeTextPaddingTop);
        pointInTimeTextPaddingBottom = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_pointInTimeTextPaddingBottom, pointInTimeTextPaddingBottom);
        pointInTimeTextPaddingHorizontal = ta.getDimensionPixelSize(R.styleable.ThTrendChart_thChart_pointInTimeTextPaddingHorizontal, pointInTimeTextPaddingHorizontal);
        avgLineDrawable = ta.getDrawable(R.styleable.ThTrendChart_thChart_avgLineDrawable);
        temperatureType = ta.getBoolean(R.styleable.ThTrendChart_thChart_temperatureType, temperatureType);
        // The attribute array must be recycled after the last read; any attribute read after this
        // line would fail.
        ta.recycle();


        // Base Line

        baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setColor(baseLineColor);
        baselinePaint.setStrokeWidth(baseLineWidth);

        // Des Text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(desTextColor);
        textPaint.setTextSize(desTextSize);

        // Temperature Curve

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(curveLineColor);
        curvePaint.setStrokeWidth(curveLineWidth);

        // Interval Line
        intervalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intervalPaint.setStrokeWidth(intervalLineWidth);
        intervalPaint.setColor(intervalLineColor);

        pointInTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInTimeTextPaint.setColor(pointInTimeTextColor);
        pointInTimeTextPaint.setTextSize(pointInTimeTextSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = (int) (metrics.bottom - metrics.top);
        // Centres text in a band of height textHeight: half the band plus half the
        // ascent-to-descent span, minus the part below the baseline.
        textBaselineOffset = (int) (textHeight / 2 + (metrics.descent - metrics.ascent) / 2 - metrics.bottom);

        Paint.FontMetrics metrics1 = pointInTimeTextPaint.getFontMetrics();
        pointInTimeTextHeight = (int) (metrics1.bottom - metrics1.top);

        pointInTimeIndicator = new IndicatorDrawable();
        // Matches the bubble drawn in drawPointInTime: 3 px border, then padding, text and the 10
        // px arrow, which make paddingHeight, and 3 px more. With paddings 4 and 8 and text height
        // 16 the baseline sits at 3 + 4 + 3 + 8 + 16 + 10 = 44.
        topBaselineY = 3 + pointInTimeTextPaddingTop +  3 + pointInTimeTextPaddingBottom + pointInTimeTextHeight + 10;
        maxPrefix = ResUtil.getString(R.string.h5072_max_prefix) + " ";
        minPrefix = ResUtil.getString(R.string.h5072_min_prefix) + " ";
        avgPrefix = ResUtil.getString(R.string.h5072_avg_prefix) + " ";
    }

    /**
     * Replaces the suffix read from the attributes; the same suffix is used by the default and
     * real value labels.
     */
    public void setTemperatureUnit(boolean fahrenheitMode, String unitSb) {
        this.fahrenheitMode = fahrenheitMode;
        this.textSuffix = unitSb;
        invalidate();
    }

    /**
     * The plot height is computed before the null check so it is current even when nothing is
     * drawn. The drawing order matters: drawAvgLine sets allValuesEqual before drawCurve reads it,
     * and drawBottomBaseline comes last so it can erase the curve where it overlaps the bottom
     * line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartHeight = getBottomBaselineY() - getTopBaselineY();
        if (chart == null) {
            return;
        }
        // The chart is given a plot 6 px shorter, starting 3 px below the top baseline, so curve
        // points stay 3 px inside both baselines; getWarningTop uses the same 3 px inset.
        chart.initChartWidth(getWidth(), chartHeight - 6, getTopBaselineY() + 3);
        drawTopBaseline(canvas);
        drawTimeLines(canvas);
        drawAvgLine(canvas);
        drawCurve(canvas);
        drawMaxMinText(canvas);
        drawPointInTime(canvas);
        drawBottomBaseline(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The chart decides first; if it does not take the event, the parent may intercept again
        // and normal View handling runs.
        if (!chart.onTouchEvent(this, event)) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
        return true;
    }


    private int getTopBaselineY() {
        return topBaselineY;
    }

    /**
     * Reserves one label row, the label spacing and 3 px at the bottom for the time labels drawn
     * by drawTimeLines.
     */
    private int getBottomBaselineY() {
        return getHeight() - textHeight - intervalTextVerticalSpace - 3;
    }

    private void drawTopBaseline(Canvas canvas) {
        int start = 0;
        int topBaselineY = getTopBaselineY();
        int end = getWidth() + start;
        canvas.drawLine(start, topBaselineY, end, topBaselineY, baselinePaint);
    }

    /**
     * Drawing with CLEAR and a stroke 2 px wider than the curve removes any curve pixels lying on
     * the line, then the baseline is drawn on the cleared strip with the normal mode and width.
     * The mode and width are reset because baselinePaint is shared with drawTopBaseline on the
     * next frame.
     */
    private void drawBottomBaseline(Canvas canvas) {
        int start = 0;
        int end = 0 + getWidth();
        int botY = getBottomBaselineY();
        // 先清除曲线压在底线上的部分, 再画底线
        baselinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        baselinePaint.setStrokeWidth(curveLineWidth + 2);
        canvas.drawLine(start, botY, end, botY, baselinePaint);

        baselinePaint.setXfermode(null);
        baselinePaint.setStrokeWidth(baseLineWidth);
        canvas.drawLine(start, botY, end, botY, baselinePaint);
    }


    private String formatValue(float value) {
        return String.valueOf(NumberUtil.roundTo(value, decimalDigits)) + textSuffix;
    }

    /**
     * The max label sits just above the top baseline, topDesTextSpace away. The min label is
     * placed (bottom baseline - 3 - textHeight - baseLineWidth + textBaselineOffset), that is one
     * row above the bottom baseline.
     */
    private void drawMaxMinText(Canvas canvas) {
        // Before the chart's data is ready, or when it is empty, both labels show defaultText with
        // the prefix and suffix.
        boolean noData = chart.noData() || !chart.dataPrepared();
        String maxText = noData ? getMaxStrDefault() : getMaxStr();
        int maxHeight = getTopBaselineY() - textHeight + textBaselineOffset -  topDesTextSpace;
        int x = 0;
        canvas.drawText(maxText, x, maxHeight, textPaint);
        String minText  = noData? getMinStrDefault() : getMinStr();
        int textY = getHeight() - 6 - textHeight * 2 - intervalTextVerticalSpace - baseLineWidth + textBaselineOffset;
        canvas.drawText(minText, x, textY, textPaint);
    }

    private String getMaxStrDefault() {
       return maxPrefix + defaultText + textSuffix;
    }

    private String getMinStrDefault() {
        return minPrefix + defaultText + textSuffix;
    }

    /**
     * Index 1 of getShowValue is the minimum; the offset is added and rounded before any unit
     * conversion. For 0–100 data the minimum is kept at or above 0.
     */
    private String getMinStr() {
        float v = chart.getShowValue(temperatureType)[1];
        float s = NumberUtil.roundTo1(v + NumberUtil.scaledToFloat(valueOffset));
        if (!temperatureType) {
            s = Math.max(0, s);
        }
        if (fahrenheitMode) {
            s = NumberUtil.celsiusToFahrenheit(s);
        }
        return minPrefix + String.valueOf(NumberUtil.roundTo(s, decimalDigits)) + textSuffix;
    }

    /**
     * Index 0 is the maximum. For 0–100 data it is capped at 99.9, the same cap getAvgStr uses.
     */
    private String getMaxStr() {
        float v = chart.getShowValue(temperatureType)[0];
        float s = NumberUtil.roundTo1(v + NumberUtil.scaledToFloat(valueOffset));
        if (!temperatureType) {
            s = Math.min(99.9f, s);
        }
        if (fahrenheitMode) {
            s = NumberUtil.celsiusToFahrenheit(s);
        }
        return maxPrefix + String.valueOf(NumberUtil.roundTo(s, decimalDigits)) + textSuffix;
    }


    // 计算告警区域与正常区域分界的 y 坐标; {-2, -2} 表示全部告警, -1 表示该侧没有分界
    private int[] getWarningTop() {
        // The plot spans cTop (shown max) at the top to cBot (shown min) at the bottom, so a y
        // position is the plot height times the distance from cTop divided by the full range. The
        // returned array holds the y of the high limit at index 0 and of the low limit at index 1.
        float[] values = chart.getShowValue(temperatureType);
        float max = values[0];
        float min = values[1];


        int cMin, cMax, h, l;
        float cTop,cBot;
        float offsetV = NumberUtil.scaledToFloat(valueOffset);
        if (temperatureType) {
            if (fahrenheitMode) {
                cMin = -4;
                cMax = 140;
            } else {
                cMin = -20;
                cMax = 60;
            }
            // Limits are computed in the display unit and clamped to that unit's range (-20..60,
            // or -4..140 in Fahrenheit) so that they compare with cTop and cBot, which are
            // converted the same way.
            h = NumberUtil.roundScaled(fahrenheitMode, warnHigh, true);
            l = NumberUtil.roundScaled(fahrenheitMode, warnLow, false);

            cTop = NumberUtil.roundTo1(max + offsetV);
            cTop = fahrenheitMode ? NumberUtil.celsiusToFahrenheit(cTop) : cTop;
            cBot = NumberUtil.roundTo1(min + offsetV);
            cBot = fahrenheitMode ? NumberUtil.celsiusToFahrenheit(cBot) : cBot;
        } else {
            cMin = 0;
            cMax = 100;
            h = NumberUtil.roundScaledInt(warnHigh, true);
            l = NumberUtil.roundScaledInt(warnLow, false);
            cTop = NumberUtil.roundTo1(max + offsetV);
            cBot = NumberUtil.roundTo1(min + offsetV);
        }

        int high = NumberUtil.clamp(h, cMin, cMax);
        int low = NumberUtil.clamp(l, cMin, cMax);

        // A null result from getWarnType matches none of the checks below and ends at the final
        // {-1, -1}, drawn like a fully normal curve.
        WarnType WarnType = getWarnType(cTop, cBot, low, high);
        // 同时在告警范围内,
        if (WarnType.WarnAll.equals(WarnType)) {
            return new int[]{-2, -2};
        }
        // 都不是在告警范围内, 就画一条线
        if (WarnType.WarnHighLowNoIn.equals(WarnType)) {
            return new int[]{-1, -1};
        }

        float fullRange = Math.abs(cTop - cBot);
        // Fractions of the chart height, measured down from the top value. Example: cTop 30, cBot
        // 10 and low 25 give 5 / 20 = 0.25. With chartHeight 200 and top baseline 44, the line
        // sits at 50 + 44 - 3 = 91. If cTop equals cBot, fullRange is 0 and the float division
        // gives infinity or NaN rather than throwing.
        float floatTop = Math.abs(cTop - low) / fullRange;
        float floatBot = Math.abs(cTop - high) / fullRange;
        if (WarnType.WarnHighLowIn.equals(WarnType)) {// 当前的范围同时包含高低告警线
            // The low limit lies lower on the plot, so it is moved 3 px up and the high limit 3 px
            // down, both against the top baseline. With cTop 30, cBot 10, high 20, chartHeight 200
            // and top baseline 44, the high limit sits at 100 + 44 + 3 = 147.
            int heightTopCurve = (int) (floatTop * chartHeight) + getTopBaselineY() - 3;
            int heightBotCurve = (int) (floatBot * chartHeight) + getTopBaselineY() + 3;
            return new int[]{heightBotCurve,heightTopCurve};
        }

        if (WarnType.WarnLowIn.equals(WarnType)) {
            int heightTopCurve = (int) (floatTop * chartHeight) + getTopBaselineY() - 3;
            return new int[]{-1,heightTopCurve};
        }

        if (WarnType.WarnHighIn.equals(WarnType)) {
            int heightBotCurve = (int) (floatBot * chartHeight) + getTopBaselineY() + 3;
            return new int[]{heightBotCurve,-1};
        }
        return new int[]{-1, -1};
    }

    /**
     * cc1 is the shown max and cc the shown min. The checks run in order, so when high equals the
     * max and low equals the min the first case wins and nothing is drawn in warning colour. For
     * example max 30, min 10: high 35 and low 15 give WarnLowIn; high 8 gives WarnAll.
     */
    private WarnType getWarnType(float cc1, float cc, float low, float high) {
        if (high >=cc1 && low  <=cc) {
            return WarnType.WarnHighLowNoIn;
        }

        if (high <=cc1 && low  >=cc) {
            return WarnType.WarnHighLowIn;
        }

        if (high >=cc1 && low < cc1 && low >=cc) {
            return WarnType.WarnLowIn;
        }

        if (high <=cc1 && high > cc && low <= cc) {
            return WarnType.WarnHighIn;
        }

        if (high <= cc || low >= cc1) {
            return WarnType.WarnAll;
        }
        return null;
    }

    /**
     * Skipped until the chart has data; otherwise draws a 5 px bar at the average's height and
     * places its label by classifyAvgLine.
     */
    private void drawAvgLine(Canvas canvas) {
        if (!chart.dataPrepared()) {
            return;
        }

        if (chart.noData()) {// 数据是否为空
            return;
        }


        int top = getAvgTop();
        int right = getWidth() - 0;

        int bot = top + 5;
        int bottomBaseline = getBottomBaselineY();
        // Keeps the whole bar above the bottom baseline by moving it up when it would cross it.
        if (bot > bottomBaseline) {
            bot = bottomBaseline;
            top = bot - 5;
        }
        int left = 0;
        avgLineDrawable.setBounds(left, top, right, bot);
        avgLineDrawable.draw(canvas);

        String avgStr = getAvgStr();
        int txtY;
        AvgLineType lineType = classifyAvgLine(top);
        // Near the top the label moves below the bar, away from the max label above the top
        // baseline; near the bottom it moves two rows up, away from the min label; otherwise it
        // sits just above the bar.
        if (AvgLineType.nearMax.equals(lineType)) {
            txtY = top + textHeight + topDesTextSpace + intervalTextVerticalSpace + 5 - textBaselineOffset;
        } else if (AvgLineType.nearMin.equals(lineType)) {
            txtY = top - textHeight * 2 - topDesTextSpace - intervalTextVerticalSpace + textBaselineOffset;
        } else {
            txtY = top - textHeight + textBaselineOffset - topDesTextSpace;
        }
        canvas.drawText(avgStr, 0, txtY, textPaint);
    }

    /**
     * Set by getAvgTop during drawAvgLine and read by drawCurve in the same frame; it keeps its
     * old value on frames where drawAvgLine returns early.
     */
    private boolean allValuesEqual;

    /**
     * A bar closer than one label row plus both spacings to a baseline counts as near it; the top
     * baseline is checked first.
     */
    private AvgLineType classifyAvgLine(int top) {
        int margin = textHeight + topDesTextSpace + intervalTextVerticalSpace;
        int textMaxY = getTopBaselineY() ;
        int textMinY =  getBottomBaselineY();
        if (Math.abs(textMaxY-top) < margin) {
            return AvgLineType.nearMax;
        }
        if (Math.abs(textMinY-top) < margin) {
            return AvgLineType.nearMin;
        }
        return AvgLineType.normal;
    }

    private enum AvgLineType{
        normal, nearMax, nearMin
    }

    /**
     * Returns the y of the average. With max 30, min 10 and avg 25 the fraction is 5 / 20 = 0.25,
     * so the bar is 50 px below the top baseline for a plot height of 200. When max equals min but
     * avg differs, the division gives infinity, which Math.min caps to 1.
     */
    private int getAvgTop() {
        float[] values = chart.getShowValue(temperatureType);
        float max = values[0];
        float min = values[1];
        float avg = values[2];
        float fraction;
        if (max == min && max == avg) {
            allValuesEqual = true;
            fraction = 0.5f;
        } else {
            fraction = Math.abs(max - avg) / Math.abs(max - min);
            fraction = Math.min(1, fraction);
            allValuesEqual = false;
        }
        return (int) (fraction * chartHeight) + getTopBaselineY();
    }

    /**
     * The average is clamped to 0..99.9 for 0–100 data, like the min and max labels.
     */
    private String getAvgStr() {
        float averageV = chart.getShowValue(temperatureType)[2];
        float n = NumberUtil.roundTo1(averageV + NumberUtil.scaledToFloat(valueOffset));
        if (!temperatureType) {
            n = Math.max(0, n);
            n = Math.min(99.9f, n);
        }
        if (fahrenheitMode) {
            n = NumberUtil.celsiusToFahrenheit(n);
        }
        return avgPrefix + String.valueOf(NumberUtil.roundTo(n, decimalDigits)) + textSuffix;
    }

    private void drawCurve(Canvas canvas) {
        if (!chart.dataPrepared()) {
            return;
        }
        if (chart.noData()) {
            return;
        }


        // A point with y == -1 marks a gap in the data; drawCurvePath breaks the line there.
        List<Point> curvePathPoints = chart.getCurvePathPoints(temperatureType);
        if (curvePathPoints == null || curvePathPoints.isEmpty()) {
            return;
        }
        // The list is copied and points are replaced below rather than changed, so the chart's own
        // Point objects stay as they are.
        List<Point> targetPoints = new ArrayList<>(curvePathPoints);
        // When max, min and avg are equal the curve is flattened to the chart's centre y, matching
        // the bar placed at half the height. Gap points keep y == -1 so the breaks remain.
        if (allValuesEqual) {
            int centerCurveY = chart.getCenterCurveY();
            for (int i = 0; i < targetPoints.size(); i++) {
                Point curvePathPoint = targetPoints.get(i);
                if (curvePathPoint.y != -1) {
                    targetPoints.set(i, new Point(curvePathPoint.x, centerCurveY));
                }
            }
        }


        // 可能存在多种情况,
        int[] curveHeightHL = getWarningTop();

        int hightTop = curveHeightHL[0];
        int lowTop = curveHeightHL[1];


        // 两条线都在告警范围内,
        if (hightTop == -2 && lowTop == -2) {
            curvePaint.setStyle(Paint.Style.STROKE);
            drawCurvePath(canvas, targetPoints, warningCurveLineColor);
            return;
        }

        // 两条线 都在非告警范围内
        if (hightTop == -1 && lowTop == -1) {
            curvePaint.setStyle(Paint.Style.STROKE);
            drawCurvePath(canvas, targetPoints, curveLineColor);
            return;
        }
        // 先画一条正常颜色的线, 再画一条告警颜色的线, 并抠掉正常范围内的部分

        if (hightTop == -1) {
            hightTop = getTopBaselineY();
        }

        if (lowTop == -1) {
            lowTop = getBottomBaselineY();
        }
        clipRect.set(0, hightTop, getWidth(), lowTop);
        //  中间为正常  两边为告警
        curvePaint.setStyle(Paint.Style.STROKE);

        // The full curve is drawn in normal colour first; the warning copy is then drawn on a
        // layer from which the normal band is cut out, so the warning colour covers only the parts
        // above the high limit and below the low limit.
        drawCurvePath(canvas, targetPoints, curveLineColor);

        // draw warning Curve to layer
        int save = 0;
        // From Android P on the saveLayer overload without flags is used; older releases use the
        // one taking ALL_SAVE_FLAG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            save = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint);
        } else {
            save = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);
        }
        drawCurvePath(canvas, targetPoints, warningCurveLineColor);

        // Only the shape of this fill matters: DST_OUT erases the warning pixels inside clipRect.
        // The mode is reset before the layer is restored so later curve drawing paints normally.
        curvePaint.setXfermode(clearXfermode);
        curvePaint.setStyle(Paint.Style.FILL);
        curvePaint.setColor(0xffffffff);
        canvas.drawRect(clipRect, curvePaint);
        curvePaint.setXfermode(null);
        canvas.restoreToCount(save);
    }

    /**
     * Joins each pair of adjacent points with a cubic whose two control points share the mid x, so
     * the curve is flat at every data point. For (0,100) and (40,60) the controls are (20,100) and
     * (20,60). A point next to a gap, or a single point between two gaps, adds no segment. Colour
     * and stroke style are set on every call because drawCurve leaves the paint in FILL style.
     */
    private void drawCurvePath(Canvas canvas, List<Point> curvePathPoints, int color) {
        boolean isMoveTo = true;
        curvePath.reset();
        int pointNum = curvePathPoints.size();

        for (int i = 0; i < pointNum; i++) {
            Point point = curvePathPoints.get(i);
            if (point.y == -1) {
                isMoveTo = true;
                continue;
            }
            // The last point adds no segment of its own; it was already reached as the previous
            // point's end.
            if (i == pointNum - 1) {
                continue;
            }
            Point nextPoint = curvePathPoints.get(i + 1);
            if (nextPoint.y == -1) {
                isMoveTo = true;
                continue;
            }
            // 取两点中间的x作为两个控制点的x
            int centerX = (point.x + nextPoint.x) / 2;
            controlPoint1.y = point.y;
            controlPoint1.x = centerX;
            controlPoint2.y = nextPoint.y;
            controlPoint2.x = centerX;
            if (isMoveTo) {
                curvePath.moveTo(point.x, point.y);
                isMoveTo = false;
            }
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPoint.x, nextPoint.y);
        }
        curvePaint.setColor(color);
        curvePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * Draws a rounded bubble with the value and time at the top and a vertical line from the
     * bubble down to the bottom baseline. Whenever there is no text or the time falls outside the
     * view, the stored time stamp is reset to 0, so later frames draw no callout until a new one
     * is set.
     */
    private void drawPointInTime(Canvas canvas) {
        String pointInTimeStr = getPointInTimeStr();
        if (TextUtils.isEmpty(pointInTimeStr)) {
            setPointTimeStamp(0);
            return;
        }
        int pointInTime = chart.getPointInTimeX(pointTimeStamp);
        if (pointInTime < 0 || pointInTime > getWidth()) {
            setPointTimeStamp(0);
            return;
        }

        int minShowTextLen = 70;

        int measureTextLen = (int) (pointInTimeTextPaint.measureText(pointInTimeStr) + 0.5f);
        measureTextLen += pointInTimeTextPaddingHorizontal * 2;
        // The bubble is at least 70 px wide, even for short text.
        measureTextLen = Math.max(minShowTextLen, measureTextLen);

        int indicatorHeight = 10;
        int indicatorWidth = 20;
        int indicatorTriangleOffset = measureTextLen / 2 - indicatorWidth / 2;
        int indicatorLineOffset = 0;

        int paddingHeight = pointInTimeTextHeight + pointInTimeTextPaddingTop + pointInTimeTextPaddingBottom + indicatorHeight;
        int left = pointInTime - measureTextLen / 2;
        // A bubble that would cross an edge is pinned to it and the arrow slides toward the point.
        // Width 300, text width 70, point at 20: left is -15, the arrow offset 25 becomes 10 and
        // left 0, so the arrow centre is 10 + 10 = 20.
        if (left <= 0) {
            indicatorTriangleOffset = Math.max(0, indicatorTriangleOffset - Math.abs(left));
            left = 0;
        } else if (left >= (getWidth() - measureTextLen)) {
            // On the right the arrow offset is capped at the bubble width minus the arrow width.
            // Point at 290 in a 300 px view: left 255 becomes 230, the offset 25 + 25 = 50, and
            // the arrow centre is 230 + 50 + 10 = 290.
            indicatorTriangleOffset = Math.min(measureTextLen - indicatorWidth, indicatorTriangleOffset + Math.abs(left - (getWidth() - measureTextLen)));
            left = getWidth() - measureTextLen;
        }
        int right = measureTextLen + left;

        pointInTimeIndicator.setIndicatorColor(getPointInTimeColor());
        pointInTimeIndicator.setArrowSize(indicatorWidth, indicatorHeight);
        pointInTimeIndicator.setCornerRadius(12);
        // The line is kept at least one interval-line width inside each edge so it is not cut off.
        int lineX = Math.max(intervalLineWidth, pointInTime);
        lineX = Math.min(getWidth() - intervalLineWidth, lineX);
        IndicatorDrawable.IndicatorType indicatorType = IndicatorDrawable.IndicatorType.center;
        // Within 10 px of an edge the indicator switches to its left or right type, with an offset
        // taken from the clamped line x.
        if (pointInTime < 10) {
            indicatorType = IndicatorDrawable.IndicatorType.left;
            indicatorLineOffset  = lineX;
        } else if (pointInTime > getWidth() - 10) {
            indicatorType = IndicatorDrawable.IndicatorType.right;
            indicatorLineOffset = 10 - (getWidth() - lineX);
        }

        pointInTimeIndicator.setText(pointInTimeStr, pointInTimeTextSize, pointInTimeTextColor, pointInTimeTextPaddingTop);
        pointInTimeIndicator.setArrowOffset(indicatorTriangleOffset);
        int border = 3;
        pointInTimeIndicator.setBounds(left, border, right, paddingHeight + border);

        pointInTimeIndicator.setTypeAndOffset(indicatorType, indicatorLineOffset);
        pointInTimeIndicator.draw(canvas);

        intervalPaint.setColor(getPointInTimeColor());
        int y = getBottomBaselineY();
        // The line starts where the bubble's bounds end (paddingHeight + border) and reaches the
        // bottom baseline.
        canvas.drawLine(lineX, paddingHeight + border - border, lineX, y, intervalPaint);
    }

    /**
     * Returns "" when no time stamp is set or the chart has no point for it. As a side effect it
     * updates pointInTimeWarning, which colours the bubble and line.
     */
    private String getPointInTimeStr() {
        if (pointTimeStamp == 0) {
            return "";
        }
        // 返回具体时间
        ThPoint pointValue = chart.getPointValue(pointTimeStamp, temperatureType);
        if (pointValue == null) {
            return "";
        }
        long timestamp = pointValue.timestamp;
        int value = pointValue.value;
        // 得到具体值
        float n;
        if (temperatureType) {
            // Temperature values go through sumScaled with the unit and offset; 0–100 values go
            // through toClampedFloat with the offset.
            n = NumberUtil.sumScaled(fahrenheitMode, value, valueOffset);
        } else {
            n = NumberUtil.toClampedFloat(value, valueOffset);
        }
        pointInTimeWarning = isWarning(n);
        return formatValue(n) + " " + TimeFormatM.getInstance().formatMonthDayTime(timestamp);
    }

    /**
     * Uses the same limits as getWarningTop, clamped to the unit's range. The comparisons are
     * strict, so a rounded value equal to either limit counts as normal.
     */
    private boolean isWarning(float value) {
        int cMin, cMax, h, l;
        if (temperatureType) {
            if (fahrenheitMode) {
                cMin = -4;
                cMax = 140;
            } else {
                cMin = -20;
                cMax = 60;
            }
            h = NumberUtil.roundScaled(fahrenheitMode, warnHigh, true);
            l = NumberUtil.roundScaled(fahrenheitMode, warnLow, false);
        } else {
            cMin = 0;
            cMax = 100;
            h = NumberUtil.roundScaledInt(warnHigh, true);
            l = NumberUtil.roundScaledInt(warnLow, false);
        }

        int high = NumberUtil.clamp(h, cMin, cMax);
        int low = NumberUtil.clamp(l, cMin, cMax);

        float rounded = NumberUtil.roundTo1(value);
        return rounded < low || rounded > high;
    }

    /**
     * Each time line is drawn between the two baselines with its label centred on it in the row
     * below the bottom baseline. The shared intervalPaint colour is set here because
     * drawPointInTime changes it.
     */
    private void drawTimeLines(Canvas canvas) {
        List<TimeLine> timeLineSet = chart.getTimeLineSet();
        if (timeLineSet == null || timeLineSet.isEmpty()) {
            return;
        }
        int topY = getTopBaselineY();
        int bottomY = getBottomBaselineY();
        int timeStampY = bottomY + textBaselineOffset + intervalTextVerticalSpace;
        intervalPaint.setColor(intervalLineColor);
        for (TimeLine timeLine : timeLineSet) {
            int linePositionX = timeLine.getPosition();
            long timeStamp = timeLine.getTimeStamp();
            canvas.drawLine(linePositionX, topY, linePositionX, bottomY, intervalPaint);
            String text = formatTimeLabel(timeStamp);
            int textOffset = (int) (linePositionX - textPaint.measureText(text) / 2.0f);
            canvas.drawText(text, textOffset, timeStampY, textPaint);
        }
    }

    /**
     * The label starts as formatTime; interval types named in the switch choose a format, and any
     * other type keeps that first text.
     */
    private String formatTimeLabel(long timeStamp) {
        String text = TimeFormatM.getInstance().formatTime(timeStamp);
        IntervalType intervalType = chart.getIntervalType();
        switch (intervalType) {
            case hour_2_hour:
            case hour_1_hour:
            case hour_15_min:
            case hour_30_min:
            case hour_4_hour:
            case day_8_hour:
                text = TimeFormatM.getInstance().formatTime(timeStamp);
                break;
            case week_1_day:
                text = TimeUtil.getShortWeekdayName(timeStamp);
                break;
            case week_2_day:
            case month_7_day:
            case month_15_day:
                text = TimeFormatM.getInstance().formatMonthDayMillis(timeStamp);
                break;
            case year_1_month:
                text = TimeUtil.getShortMonthName(timeStamp);
                break;
        }
        return text;
    }


}
