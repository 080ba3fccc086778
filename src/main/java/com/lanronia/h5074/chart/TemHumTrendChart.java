/*
 * Draws a trend chart for one reading type, chosen by the chart_type attribute, from data held by
 * an IChart that must be set with setChart before drawing or touch handling. Each onDraw measures
 * the curve area between two baselines, tells the chart that area, then draws the top line, time
 * ticks, average line, curve, max/min labels, an optional value bubble at pointTimeStamp and the
 * bottom baseline, in that order. The calibration offset from setOffset is added to every shown
 * value. The warning range from setWarningRange decides which part of the curve, and whether the
 * bubble, uses the warning colour.
 */
package com.lanronia.h5074.chart;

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
import com.lanronia.h5074.R;
import com.lanronia.h5074.chart.db.TemHum;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class TemHumTrendChart extends View {


    /**
     * Bubble drawn by drawPointInTime; created once in initPaints, with its colour, text and
     * bounds set again on every draw.
     */
    private IndicatorDrawable indicator;

    /**
     * Zero means no point is shown; drawPointInTime writes 0 back whenever the point cannot be
     * drawn, so callers may read 0 after a redraw.
     */
    public long getPointTimeStamp() {
        return pointTimeStamp;
    }

    /**
     * Where drawAvgLine puts the average label: normal puts it just above the line, nearMax puts
     * it below the line, and nearMin lifts it a further text row so it clears the min label.
     */
    private enum AvgLineType {
        normal, nearMax, nearMin
    }

    /**
     * Result of getWarnType, which compares the converted warning bounds with the shown max and
     * min.
     */
    private enum WarnType {
        WarnLowIn,//表示warningMin处于chart内
        WarnHighIn,//表示warningMax处于chart内
        WarnHighLowIn,//表示warningMax，warningMin都在chart内
        WarnHighLowNoIn,//表示warningMax在最大值以上，warningMin在最小值以下
        WarnAll,//表示warningMax在最小值以下或warningMin在最大值以上
    }

    /**
     * Source of values, curve points, tick lines, the point lookup and touch handling; onDraw
     * draws nothing while it is null.
     */
    private IChart chart;
    private int textHeight;
    private Paint baselinePaint;
    private int baseLineColor = 0xFFBABEC1;
    private int baseLineWidth = 1;
    /**
     * Fixed in initPaints so the bubble from drawPointInTime fits above the curve area.
     */
    private int topBaselineY;
    /**
     * Derived from font metrics in initPaints and added to or taken from y positions so drawText
     * baselines line up with the computed text rows.
     */
    private int textBaselineOffset;
    private Paint textPaint;
    private int topDesSpace = 4;
    private int desTextColor = 0xFF646464;
    private int desTextSize = 12;
    private String textSuffix = "";
    private String defaultText = "";
    private String maxPrefix;
    private String minPrefix;
    private String avgPrefix;
    /**
     * Pixel distance between the two baselines, recomputed at the start of each onDraw; getAvgTop
     * and getWarningTop scale by it, so they only give correct results after that.
     */
    private int curveHeight;
    private Paint curvePaint;
    private int curveColor = 0xFF3AA7FF;
    private int curveWidth = 4;
    private int warningCurveColor = 0xFFFF3434;
    private Paint intervalPaint;
    private int intervalWidth = 1;
    private int intervalColor = 0xFFE4E4E4;
    private int intervalTextSpace = 4;
    private int pointTimeTextHeight;
    private Paint pointTimePaint;
    private int pointTimeTextColor = Color.WHITE;
    private int pointTimeTextSize = 12;
    private int pointTimePaddingTop = 4;
    private int pointTimePaddingBottom = 8;
    private int pointTimePaddingHorizontal = 3;
    /**
     * Raw values from setWarningRange; getWarningTop and isOutOfRange convert and clamp them
     * before comparing.
     */
    private int warnMin;
    private int warnMax;
    private Drawable avgLineDrawable;
    /**
     * Set as a side effect of getPointInTimeStr and read by getPointInTimeColor, so the string
     * must be built before the colour is chosen.
     */
    private boolean pointTimeWarning;
    private Path curvePath = new Path();
    /**
     * Set by getAvgTop inside drawAvgLine and read by drawCurve, which runs after it in onDraw.
     */
    private boolean flatCurve;
    private TemHum.Type type;
    private boolean fahrenheit;
    private int decimalPlaces = 2;
    private long pointTimeStamp;//需要显示的点的时间 0表示隐藏
    /**
     * Scaled integer; NumberUtil.scaledToFloat turns it into the amount added to each shown value.
     */
    private int calibrationOffset;
    /**
     * DST_OUT removes destination pixels wherever the source is drawn; drawCurve uses it to cut
     * the normal band out of the warning-coloured layer.
     */
    private Xfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * Reused every frame for the band that keeps the normal colour.
     */
    private Rect clipRect = new Rect();
    /**
     * Reused by drawSmoothPath for each segment's control points instead of allocating new ones.
     */
    private Point controlPoint1 = new Point();
    private Point controlPoint2 = new Point();


    public TemHumTrendChart(Context context) {
        this(context, null);
    }

    public TemHumTrendChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The software layer lets the CLEAR and DST_OUT modes used by drawBaseline and drawCurve work
     * on this view's own pixels; attributes are read before initPaints because the paints take
     * their colours and sizes from them.
     */
    public TemHumTrendChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        readAttributes(attrs);
        initPaints();
    }

    /**
     * Places the average on the curve's scale: the fraction (max − avg)/(max − min), capped at 1,
     * times curveHeight below the top baseline. Example: max 30, min 10, avg 25, curveHeight 200,
     * top 40 gives 0.25 × 200 + 40 = 90. When max, min and avg are all equal the fraction is 0.5
     * and flatCurve is set.
     */
    private int getAvgTop() {
        int topBaselineY = getTopBaselineY();
        float[] showValue = chart.getShowValue(type);
        float max = showValue[0];
        float min = showValue[1];
        float avg = showValue[2];
        float tem = 0.5f;
        if (max == min && max == avg) {
            flatCurve = true;
        } else {
            tem = Math.min(1, Math.abs(max - avg) / Math.abs(max - min));
            flatCurve = false;
        }
        return (int) (tem * curveHeight) + topBaselineY;
    }

    /**
     * Returns the vertical range of the curve drawn in the normal color.
     * {-1, -1}: no part of the curve is in warning; {-2, -2}: the whole curve is in warning.
     */
    private int[] getWarningTop() {
        // The chart's raw values get the offset and rounding here, and for temperature the
        // Fahrenheit conversion too, so they share units with the warning bounds.
        float[] showValue = chart.getShowValue(type);
        int topBaselineY = getTopBaselineY();

        float max = showValue[0];
        float min = showValue[1];
        float temOffset = NumberUtil.scaledToFloat(calibrationOffset);
        int warningMin, warningMax, absZero, upperLimit;
        // Warning bounds are clamped to −20..60, or −4..140 when fahrenheit is set, and to 0..100
        // for the other type.
        if (TemHum.Type.tem.equals(type)) {
            boolean fahrenheit = this.fahrenheit;
            absZero = fahrenheit ? -4 : -20;
            upperLimit = fahrenheit ? 140 : 60;

            warningMin = NumberUtil.roundScaled(fahrenheit, warnMin, true);
            warningMax = NumberUtil.roundScaled(this.fahrenheit, warnMax, false);
            max = NumberUtil.roundTo1(max + temOffset);
            if (fahrenheit)
                max = NumberUtil.celsiusToFahrenheit(max);
            min = NumberUtil.roundTo1(min + temOffset);
            if (fahrenheit)
                min = NumberUtil.celsiusToFahrenheit(min);
        } else {
            absZero = 0;
            upperLimit = 100;
            warningMin = NumberUtil.roundScaledInt(warnMin, true);
            warningMax = NumberUtil.roundScaledInt(warnMax, false);
            max = NumberUtil.roundTo1(max + temOffset);
            min = NumberUtil.roundTo1(min + temOffset);
        }
        warningMin = NumberUtil.clamp(warningMin, absZero, upperLimit);
        warningMax = NumberUtil.clamp(warningMax, absZero, upperLimit);

        // WarnAll gives {-2, -2}, the whole curve in warning colour; WarnHighLowNoIn gives {-1,
        // -1}, none of it.
        WarnType warningLimit = getWarnType(max, min, warningMin, warningMax);
        if (WarnType.WarnAll.equals(warningLimit)) {
            return new int[]{-2, -2};
        } else if (WarnType.WarnHighLowNoIn.equals(warningLimit)) {
            return new int[]{-1, -1};
        }
        // Y grows downward from max, so each bound's fraction is its distance from max over the
        // span. Example: max 30, min 10, warningMax 25, warningMin 15, curveHeight 200, top 40:
        // 0.25 gives 50 + 40 + 3 = 93 and 0.75 gives 150 + 40 − 3 = 187, so the normal band is
        // 93..187, narrowed by 3 px at each end.
        float turnMax = Math.abs(max - min);
        float warningMinF = Math.abs(max - warningMin) / turnMax;
        float warningMaxF = Math.abs(max - warningMax) / turnMax;
        if (WarnType.WarnHighLowIn.equals(warningLimit)) {
            int max1 = (int) (curveHeight * warningMinF) + topBaselineY;
            max1 = max1 - 3;
            int min1 = (int) (curveHeight * warningMaxF) + topBaselineY;
            min1 = min1 + 3;
            return new int[]{min1, max1};
        } else if (WarnType.WarnLowIn.equals(warningLimit)) {
            int max1 = (int) (curveHeight * warningMinF) + topBaselineY;
            max1 = max1 - 3;
            return new int[]{-1, max1};
        } else if (WarnType.WarnHighIn.equals(warningLimit)) {
            int min1 = (int) (curveHeight * warningMaxF) + topBaselineY;
            min1 = min1 + 3;
            return new int[]{min1, -1};

        }

        // Reached when getWarnType returns null, so such cases draw the whole curve in the normal
        // colour.
        return new int[]{-1, -1};
    }

    /**
     * Checks run in order and the first match wins. Example: max 30, min 10, warnMax 35, warnMin
     * 15: the first check fails (15 > 10), the second fails (35 > 30), and the third holds, giving
     * WarnLowIn. Bounds equal to max and min match the first check, WarnHighLowNoIn.
     */
    private WarnType getWarnType(float max, float min, float warnMin, float warnMax) {
        if (warnMax >= max && warnMin <= min) {
            return WarnType.WarnHighLowNoIn;
        }
        if (warnMax <= max && warnMin >= min) {
            return WarnType.WarnHighLowIn;
        }
        if (warnMax >= max && warnMin < max && warnMin >= min) {
            return WarnType.WarnLowIn;
        }
        if (warnMax <= max && warnMax > min && warnMin <= min) {
            return WarnType.WarnHighIn;
        }
        if (warnMax <= min || warnMin >= max) {
            return WarnType.WarnAll;
        }

        return null;
    }

    private int getTopBaselineY() {
        return topBaselineY;
    }

    /**
     * Leaves room below for the tick labels: one text height, the label spacing and 3 px.
     */
    private int getBottomBaselineY() {
        return getHeight() - textHeight - intervalTextSpace - 3;
    }

    private void drawTopLine(Canvas canvas) {
        int startX = 0;
        int endX = startX + getWidth();
        float baseLineY = getTopBaselineY();
        canvas.drawLine(startX, baseLineY, endX, baseLineY, baselinePaint);
    }

    public void setUnit(boolean fahrenheit, String textSuffix) {
        this.textSuffix = textSuffix;
        this.fahrenheit = fahrenheit;
        invalidate();
    }

    public void setOffset(int offset) {
        this.calibrationOffset = offset;
    }

    /**
     * Draws nothing until the chart has prepared data that is not empty.
     */
    private void drawAvgLine(Canvas canvas) {
        if (!chart.dataPrepared())
            return;
        if (chart.noData())
            return;
        int startX = 0;
        int endX = startX + getWidth();
        // getAvgTop also sets flatCurve for drawCurve.
        int top = getAvgTop();
        int bottom = top + 5;
        int topMax = getBottomBaselineY();
        // The drawable is 5 px tall; if that would cross the bottom baseline it is moved up to end
        // exactly on it.
        if (bottom > topMax) {
            top = topMax - 5;
            bottom = topMax;
        }

        avgLineDrawable.setBounds(startX, top, endX, bottom);
        avgLineDrawable.draw(canvas);

        String avgStr = getAvgStr();
        // The label is placed from the line's clamped top, not from the raw average position.
        AvgLineType avgLineType = getAvgLineType(top);
        int y;
        if (AvgLineType.nearMax.equals(avgLineType)) {
            y = top + textHeight + topDesSpace + intervalTextSpace + 5;
            y = y - textBaselineOffset;
        } else if (AvgLineType.nearMin.equals(avgLineType)) {
            y = top - 2 * textHeight - topDesSpace - intervalTextSpace;
            y = y + textBaselineOffset;

        } else {
            y = top - (textHeight - textBaselineOffset) - topDesSpace;

        }
        canvas.drawText(avgStr, startX, y, textPaint);
    }


    /**
     * An average line closer than one text row plus both spacings to the top baseline is nearMax,
     * else if that close to the bottom baseline it is nearMin; the top is checked first.
     */
    private AvgLineType getAvgLineType(int top) {
        int offset = textHeight + topDesSpace + intervalTextSpace;
        int topBaselineY = getTopBaselineY();
        int bottomBaselineY = getBottomBaselineY();
        int aTop = Math.abs(topBaselineY - top);
        if (aTop < offset)
            return AvgLineType.nearMax;
        int aBottom = Math.abs(bottomBaselineY - top);
        if (aBottom < offset) {
            return AvgLineType.nearMin;
        }
        return AvgLineType.normal;
    }

    /**
     * A CLEAR stroke curveWidth + 2 wide first erases curve pixels along the baseline, then the
     * thin line is drawn; the xfermode and width are reset so drawTopLine finds the paint
     * unchanged on the next frame.
     */
    private void drawBaseline(Canvas canvas) {
        int startX = 0;
        int endX = startX + getWidth();
        int bottomBaselineY = getBottomBaselineY();
        float baseLineY = bottomBaselineY;
        baselinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        baselinePaint.setStrokeWidth(curveWidth + 2);
        canvas.drawLine(startX, baseLineY, endX, baseLineY, baselinePaint);
        baselinePaint.setXfermode(null);
        baselinePaint.setStrokeWidth(baseLineWidth);
        canvas.drawLine(startX, baseLineY, endX, baseLineY, baselinePaint);
    }

    /**
     * Offset and rounding come first, then the humidity cap at 99.9, then the Fahrenheit
     * conversion when it is set.
     */
    private String getMaxStr() {
        float[] showValue = chart.getShowValue(type);
        float max = showValue[0];
        float offset = NumberUtil.scaledToFloat(calibrationOffset);
        max = NumberUtil.roundTo1(max + offset);
        if (TemHum.Type.hum.equals(type))
            max = Math.min(99.9f, max);
        max = fahrenheit ? NumberUtil.celsiusToFahrenheit(max) : max;
        String s = "" + NumberUtil.roundTo(max, decimalPlaces);
        return maxPrefix + s + textSuffix;
    }


    /**
     * Same order as getMaxStr, with humidity floored at 0 instead of capped.
     */
    private String getMinStr() {
        float[] showValue = chart.getShowValue(type);
        float min = showValue[1];
        float offset = NumberUtil.scaledToFloat(calibrationOffset);
        min = NumberUtil.roundTo1(min + offset);
        if (TemHum.Type.hum.equals(type))
            min = Math.max(0, min);
        min = fahrenheit ? NumberUtil.celsiusToFahrenheit(min) : min;
        String s = "" + NumberUtil.roundTo(min, decimalPlaces);
        return minPrefix + s + textSuffix;
    }

    /**
     * Used when the chart has no data or is not prepared, so both labels still show their prefix
     * and suffix.
     */
    private String getMinStrDefault() {
        return minPrefix + defaultText + textSuffix;
    }

    private String getMaxStrDefault() {
        return maxPrefix + defaultText + textSuffix;
    }


    /**
     * Same steps as getMaxStr, with humidity kept within 0..99.9.
     */
    private String getAvgStr() {
        float[] showValue = chart.getShowValue(type);
        float avg = showValue[2];
        float altitude = NumberUtil.scaledToFloat(calibrationOffset);
        avg = NumberUtil.roundTo1(avg + altitude);
        if (TemHum.Type.hum.equals(type))
            avg = Math.max(0, Math.min(99.9f, avg));
        avg = fahrenheit ? NumberUtil.celsiusToFahrenheit(avg) : avg;
        String s = "" + NumberUtil.roundTo(avg, decimalPlaces);
        return avgPrefix + s + textSuffix;
    }


    private void drawCurve(Canvas canvas) {
        if (!chart.dataPrepared())
            return;
        if (chart.noData())
            return;
        // Points whose y is -1 mark gaps in the data; drawSmoothPath breaks the line there.
        List<Point> pointList = chart.getCurvePathPoints(type);
        if (pointList == null || pointList.isEmpty())
            return;
        // The list is copied and flattening replaces points rather than changing them, so the
        // chart's own Point objects and its gaps stay as they are.
        pointList = new ArrayList<>(pointList);
        // With a flat curve every point except the gaps is moved to the chart's centre line.
        if (flatCurve) {
            int centerCurveY = chart.getCenterCurveY();
            for (int i = 0; i < pointList.size(); i++) {
                Point point = pointList.get(i);
                if (point.y != -1) {
                    pointList.set(i, new Point(point.x, centerCurveY));
                }
            }
        }
        // -1 on one side means the normal band reaches that baseline; -2 for both means the curve
        // is all warning.
        int[] tops = getWarningTop();
        int top = tops[0];
        int bottom = tops[1];
        if (top == -1 && bottom == -1) {
            curvePaint.setStyle(Paint.Style.STROKE);
            drawSmoothPath(canvas, pointList, curveColor);
        } else if (top == -2 && bottom == -2) {
            curvePaint.setStyle(Paint.Style.STROKE);
            drawSmoothPath(canvas, pointList, warningCurveColor);
        } else {
            int topNew;
            int bottomNew;
            if (top == -1) {
                topNew = getTopBaselineY();
            } else {
                topNew = top;
            }
            if (bottom == -1) {
                bottomNew = getBottomBaselineY();
            } else {
                bottomNew = bottom;
            }
            // clipRect is the band that keeps the normal colour.
            clipRect.set(0, topNew, getWidth(), bottomNew);
            curvePaint.setStyle(Paint.Style.STROKE);
            // The whole curve is drawn in the normal colour first, then a warning-coloured copy
            // with the band cut out is laid on top, so the warning colour shows only outside the
            // band.
            drawSmoothPath(canvas, pointList, curveColor);
            // draw the warning curve on a layer and cut out the normal range
            int saveLayer;
            // The saveLayer overload with save flags is used only below API 28 (P); from P onward
            // the flag-less form is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint);

            } else {
                saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);

            }
            drawSmoothPath(canvas, pointList, warningCurveColor);
            curvePaint.setXfermode(dstOutMode);
            curvePaint.setStyle(Paint.Style.FILL);
            curvePaint.setColor(Color.WHITE);
            // Drawing the rectangle with DST_OUT erases the warning copy inside the band on the
            // layer only.
            canvas.drawRect(clipRect, curvePaint);
            curvePaint.setXfermode(null);
            // Restoring composites the cut warning layer over the normal curve.
            canvas.restoreToCount(saveLayer);
        }
    }

    /**
     * Joins each pair of neighbouring non-gap points with a cubic whose two control points share
     * the integer mid x, one at each point's y, so the curve is flat at every point. Example:
     * (0,100) to (21,60) uses controls (10,100) and (10,60). A gap sets moved, so the next segment
     * begins with moveTo; a point with gaps on both sides adds nothing.
     */
    private void drawSmoothPath(Canvas canvas, List<Point> pointList, int color) {
        curvePath.reset();
        int size = pointList.size();
        boolean moved = true;
        for (int i = 0; i < size; i++) {
            Point point = pointList.get(i);
            if (point.y == -1) {
                moved = true;
                continue;
            }
            if (i == size - 1)
                continue;
            Point nexPoint = pointList.get(i + 1);
            if (nexPoint.y == -1) {
                moved = true;
                continue;
            }
            float centerX = (point.x + nexPoint.x) / 2;
            controlPoint1.y = point.y;
            controlPoint1.x = (int) centerX;
            controlPoint2.y = nexPoint.y;
            controlPoint2.x = (int) centerX;
            if (moved) {
                curvePath.moveTo(point.x, point.y);
                moved = false;
            }
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nexPoint.x, nexPoint.y);
        }
        curvePaint.setColor(color);
        curvePaint.setStyle(Paint.Style.STROKE);

        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * description: draw maxValue string and minValue string.
     */
    private void drawMaxMinText(Canvas canvas) {
        // Either condition switches both labels to their default text.
        boolean noData = chart.noData() || !chart.dataPrepared();
        //draw maxStr
        String maxText = noData ? getMaxStrDefault() : getMaxStr();
        int x = 0;
        int topBaselineY = getTopBaselineY();
        // The max label sits above the top baseline, separated from it by topDesSpace.
        int y = topBaselineY - textHeight + textBaselineOffset - topDesSpace;
        canvas.drawText(maxText, x, y, textPaint);
        //draw minStr
        String minText = noData ? getMinStrDefault() : getMinStr();
        // The two textBaselineOffset terms cancel, so y = height − 2·textHeight −
        // intervalTextSpace − baseLineWidth − 6, a text row above the tick labels.
        y = getHeight() - textBaselineOffset - textHeight * 2
                - intervalTextSpace - baseLineWidth
                + textBaselineOffset - 8 + 2;
        canvas.drawText(minText, x, y, textPaint);

    }

    private void initPaints() {
        baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setColor(baseLineColor);
        baselinePaint.setStrokeWidth(baseLineWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(desTextColor);
        textPaint.setTextSize(desTextSize);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(curveWidth);
        intervalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intervalPaint.setStrokeWidth(intervalWidth);
        intervalPaint.setColor(intervalColor);
        pointTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointTimePaint.setColor(pointTimeTextColor);
        pointTimePaint.setTextSize(pointTimeTextSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Text metrics are computed once here from the sizes read in readAttributes.
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        textBaselineOffset = (int) (textHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.bottom);
        fontMetrics = pointTimePaint.getFontMetrics();
        pointTimeTextHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        indicator = new IndicatorDrawable();
        int gap = 3;
        int indicatorHeight = 10;
        // The bubble drawn by drawPointInTime runs from y = 3 to 3 + text height + both paddings +
        // 10, so this puts the top baseline 3 px below the bubble.
        topBaselineY = pointTimePaddingTop + gap + pointTimePaddingBottom + pointTimeTextHeight + indicatorHeight + gap;
        maxPrefix = ResUtil.getString(R.string.h5072_max_prefix) + " ";
        minPrefix = ResUtil.getString(R.string.h5072_min_prefix) + " ";
        avgPrefix = ResUtil.getString(R.string.h5072_avg_prefix) + " ";
    }

    /**
     * Each field keeps its initializer as the default when its attribute is missing.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.TemHumTrendChart);
        baseLineColor = typedArray.getColor(R.styleable.TemHumTrendChart_h5074_tc_baseLineColor, baseLineColor);
        baseLineWidth = typedArray.getDimensionPixelSize(R.styleable.
                TemHumTrendChart_h5074_tc_baseLineWidth, baseLineWidth);
        desTextColor = typedArray.getColor(R.styleable.TemHumTrendChart_h5074_tc_desTextColor, desTextColor);
        desTextSize = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_desTextSize, desTextSize);
        CharSequence text = typedArray.getText(R.styleable.TemHumTrendChart_h5074_tc_textSuffix);
        textSuffix = text == null ? "" : text.toString();
        CharSequence defStr = typedArray.getText(R.styleable.TemHumTrendChart_h5074_tc_defTextStr);
        defaultText = defStr == null ? "" : defStr.toString();
        curveColor = typedArray.getColor(R.styleable.TemHumTrendChart_h5074_tc_curveLineColor, curveColor);
        curveWidth = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_curveLineWidth, curveWidth);
        warningCurveColor = typedArray.getColor(R.styleable.TemHumTrendChart_h5074_tc_warningCurveLineColor, warningCurveColor);
        intervalWidth = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_intervalLineWidth, intervalWidth);
        intervalTextSpace = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_intervalTextVerticalSpace, intervalTextSpace);
        topDesSpace = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_topDesTextVerticalSpace, topDesSpace);
        intervalColor = typedArray.getColor(R.styleable.TemHumTrendChart_h5074_tc_intervalLineColor, intervalColor);
        pointTimeTextColor = typedArray.getColor(R.styleable.TemHumTrendChart_h5074_tc_pointInTimeTextColor, pointTimeTextColor);
        pointTimeTextSize = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_pointInTimeTextSize, pointTimeTextSize);
        pointTimePaddingTop = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_pointInTimeTextPaddingTop, pointTimePaddingTop);
        pointTimePaddingBottom = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_pointInTimeTextPaddingBottom, pointTimePaddingBottom);
        pointTimePaddingHorizontal = typedArray.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5074_tc_pointInTimeTextPaddingHorizontal, pointTimePaddingHorizontal);
        avgLineDrawable = typedArray.getDrawable(R.styleable.TemHumTrendChart_h5074_tc_avgLineDrawable);
        // The attribute is used as an index into TemHum.Type.values(), so it must be a valid
        // ordinal; 0 is the default.
        int type = typedArray.getInt(R.styleable.TemHumTrendChart_h5074_tc_chart_type, 0);
        this.type = TemHum.Type.values()[type];
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Computed before the null check so curveHeight always follows the current height.
        curveHeight = getBottomBaselineY() - getTopBaselineY();
        if (chart == null)
            return;
        // The chart gets a height 6 px smaller and a top 3 px lower, so curve points stay 3 px
        // inside both baselines.
        chart.initChartWidth(getWidth(), curveHeight - 6, getTopBaselineY() + 3);
        // The order sets the layering: tick lines lie under the curve; drawAvgLine runs before
        // drawCurve because it sets flatCurve; the baseline goes last so its CLEAR pass trims the
        // curve.
        drawTopLine(canvas);
        drawTimeLines(canvas);
        drawAvgLine(canvas);
        drawCurve(canvas);
        drawMaxMinText(canvas);
        drawPointInTime(canvas);
        drawBaseline(canvas);

    }

    /**
     * Each tick gets a vertical line between the baselines and a label centred on its x below the
     * bottom baseline.
     */
    private void drawTimeLines(Canvas canvas) {
        List<TimeLine> timeLineSet = chart.getTimeLineSet();
        if (timeLineSet == null || timeLineSet.isEmpty())
            return;
        int topBaselineY = getTopBaselineY();
        int bottomBaselineY = getBottomBaselineY();
        int startY = bottomBaselineY + textBaselineOffset + intervalTextSpace;
        intervalPaint.setColor(intervalColor);
        for (TimeLine timeLine : timeLineSet) {
            int startX = timeLine.getPixelX();
            long time = timeLine.getTime();
            canvas.drawLine(startX, topBaselineY, startX, bottomBaselineY, intervalPaint);
            String tickTime = formatTimeLabel(time);
            float textLength = textPaint.measureText(tickTime);
            int v = (int) (startX - textLength / 2);
            canvas.drawText(tickTime, v, startY, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setChart must have been called, as the chart is used here without a null check.
        boolean touchEvent = chart.onTouchEvent(this, event);
        // When the chart does not consume the event, the parent may intercept touches again and
        // the event goes to the default View handling.
        if (!touchEvent) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Registers this view with the chart; no redraw is requested here.
     */
    public void setChart(IChart chart) {
        this.chart = chart;
        chart.associatedView(this);
    }

    /**
     * Values are stored raw and converted only when drawn; invalidate redraws with the new range.
     */
    public void setWarningRange(int min, int max) {
        warnMin = min;
        warnMax = max;
        invalidate();
    }

    /**
     * Does not redraw by itself; 0 hides the bubble.
     */
    public void setPointTimeStamp(long time) {
        pointTimeStamp = time;
    }

    private void drawPointInTime(Canvas canvas) {
        String pointInTimeStr = getPointInTimeStr();
        if (TextUtils.isEmpty(pointInTimeStr)) {
            // Writing 0 back keeps getPointTimeStamp in step with what is shown.
            setPointTimeStamp(0);
            return;
        }
        int pointInTimeX = chart.getPointInTimeX(pointTimeStamp);
        // A point whose x lies outside the view is hidden and cleared.
        if (pointInTimeX < 0 || pointInTimeX > getWidth()) {
            setPointTimeStamp(0);
            return;
        }
        int measureText = (int) (pointTimePaint.measureText(pointInTimeStr) + 0.5f);
        // The bubble is at least 70 px wide, with the horizontal padding added on both sides of
        // the text.
        measureText = Math.max(70, measureText + pointTimePaddingHorizontal * 2);

        int top = pointTimeTextHeight + pointTimePaddingTop + pointTimePaddingBottom + 10;
        int halfWidth = measureText / 2;
        int indicatorSize = 20;
        // offset is the 20 px indicator's left edge inside the bubble, centred by default.
        int offset = halfWidth - indicatorSize / 2;
        int indicatorColor = getPointInTimeColor();
        indicator.setColor(indicatorColor);
        indicator.setIndicatorSize(indicatorSize, indicatorSize / 2);
        indicator.setCornerRadius(12);
        //横向偏移
        int left = pointInTimeX - halfWidth;
        int typeOffset = 0;
        // The bubble is pushed back inside the view and the indicator moved by the same amount so
        // it still points at x. Example: width 1000, bubble 100, x 20: left −30, offset 40 − 30 =
        // 10, left 0, so the indicator spans 10..30 around x. At x 990: left 940 ≥ 900, offset
        // min(80, 40 + 40) = 80, left 900, indicator 980..1000.
        if (left <= 0) {
            offset = Math.max(0, offset - Math.abs(left));
            left = 0;
        } else if (left >= getWidth() - measureText) {
            offset = Math.min(measureText - indicatorSize, offset + Math.abs(left - (getWidth() - measureText)));
            left = getWidth() - measureText;
        }

        int pointInTimeTopY = 3;
        int right = left + measureText;
        int bottom = pointInTimeTopY + top;
        // lineX is kept intervalWidth away from each edge so the vertical line stays in view.
        int lineX = Math.max(intervalWidth, pointInTimeX);
        lineX = Math.min(getWidth() - intervalWidth, lineX);

        IndicatorDrawable.IndicatorType indicatorType = IndicatorDrawable.IndicatorType.center;
        // Within 10 px of an edge the indicator switches to the left or right type, with
        // typeOffset taken from lineX.
        if (pointInTimeX < 10) {
            indicatorType = IndicatorDrawable.IndicatorType.left;
            typeOffset = lineX;
        } else if (pointInTimeX > getWidth() - 10) {
            indicatorType = IndicatorDrawable.IndicatorType.right;
            typeOffset = 10 - (getWidth() - lineX);

        }
        indicator.setText(pointInTimeStr,
                pointTimeTextSize,
                pointTimeTextColor,
                pointTimePaddingTop);

        indicator.setIndicatorX(offset);

        indicator.setBounds(left, pointInTimeTopY, right, bottom);
        indicator.setIndicatorType(indicatorType, typeOffset);
        indicator.draw(canvas);

        //indicator bottom起始位置
        int intervalStartY = pointInTimeTopY + top;
        //interval  结束位置 bottomBaselineY
        int intervalEndY = getBottomBaselineY();
        intervalPaint.setColor(indicatorColor);
        // Connects the bubble's bottom to the bottom baseline in the bubble's colour.
        canvas.drawLine(lineX, intervalStartY - pointInTimeTopY, lineX, intervalEndY, intervalPaint);

    }

    private int getPointInTimeColor() {
        // Relies on getPointInTimeStr having set pointTimeWarning on this draw.
        if (pointTimeWarning)
            return warningCurveColor;
        return curveColor;
    }

    /**
     * Returns empty text when no timestamp is set or the chart has no value for it. As a side
     * effect it sets pointTimeWarning from the converted value.
     */
    private String getPointInTimeStr() {
        if (pointTimeStamp == 0)
            return "";
        TemHum pointValue = chart.getPointValue(pointTimeStamp);
        if (pointValue == null)
            return "";
        long time = pointValue.getTime();
        int hum = pointValue.getValue(type);
        float tem;
        if (TemHum.Type.tem.equals(type)) {
            // Temperature goes through sumScaled with the fahrenheit flag; other types go through
            // toClampedFloat; both take the calibration offset.
            tem = NumberUtil.sumScaled(fahrenheit, hum, calibrationOffset);
        } else {
            tem = NumberUtil.toClampedFloat(hum, calibrationOffset);
        }
        pointTimeWarning = isOutOfRange(tem);
        String value = formatValue(tem);
        String timeStr = TimeFormatM.getInstance().formatYearMonthDayHourMinute(time);
        return value + " " + timeStr;
    }

    /**
     * is the value out of warning range
     */
    private boolean isOutOfRange(float tem) {
        // Uses the same bound conversion and clamping as getWarningTop.
        boolean tem1 = TemHum.Type.tem.equals(type);
        int warningMin, warningMax, absZero, upperLimit;
        if (tem1) {
            boolean fahrenheit = this.fahrenheit;
            absZero = fahrenheit ? -4 : -20;
            upperLimit = fahrenheit ? 140 : 60;
            warningMin = NumberUtil.roundScaled(fahrenheit, warnMin, true);
            warningMax = NumberUtil.roundScaled(this.fahrenheit, warnMax, false);
        } else {
            absZero = 0;
            upperLimit = 100;
            warningMin = NumberUtil.roundScaledInt(warnMin, true);
            warningMax = NumberUtil.roundScaledInt(warnMax, false);
        }
        warningMin = NumberUtil.clamp(warningMin, absZero, upperLimit);
        warningMax = NumberUtil.clamp(warningMax, absZero, upperLimit);
        // The value is rounded before the strict comparisons, so a value equal to a bound counts
        // as in range.
        tem = NumberUtil.roundTo1(tem);
        return ((tem < warningMin) || (tem > warningMax));//不在
    }

    private String formatValue(float tem) {
        // Uses decimalPlaces, as all the other value labels do.
        String s = "" + NumberUtil.roundTo(tem, decimalPlaces);
        return s + textSuffix;
    }

    /**
     * tick label, formatted according to the chart's interval type
     */
    private String formatTimeLabel(long time) {
        // This default stays as the label for any interval type the switch does not list.
        String label = TimeFormatM.getInstance().formatTime(time);
        IntervalType intervalType = chart.getIntervalType();

        switch (intervalType) {
            case hour_30_min:
            case hour_15_min:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case day_8_hour:
                label = TimeFormatM.getInstance().formatTime(time);
                break;
            case week_1_day:
                label = TimeUtil.getWeekdayName(time);
                break;
            case week_2_day:
            case month_7_day:
            case month_15_day:
                label = TimeFormatM.getInstance().formatMonthDayMillis(time);
                break;
            case year_1_month:
                label = TimeUtil.getMonthName(time);
                break;
        }
        return label;
    }

    /**
     * Changes the decimal places used by all value labels; no redraw is requested here.
     */
    public void setPointValue(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

}
