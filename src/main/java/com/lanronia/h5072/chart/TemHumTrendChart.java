/*
 * Draws a temperature or humidity trend chart as a custom Android view, with top and bottom
 * baselines, time grid lines with labels, an average line with its text, a smoothed curve
 * recoloured where it leaves the warning band, max/min labels and a bubble for a selected time
 * point. All data comes from the IChart given to setChart. onDraw first sets curveHeight and hands
 * the curve area to chart.initChartWidth, then draws the layers in a fixed order, so the flatCurve
 * flag set during drawAvg is what drawCurve reads. Shown values are shifted by valueCalibration,
 * optionally converted to Fahrenheit and tested against the warn range clamped to a per-type span.
 */
package com.lanronia.h5072.chart;

import android.annotation.SuppressLint;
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

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h5072.R;
import com.lanronia.h5072.chart.db.TemHum;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class TemHumTrendChart extends View {
    private int baseLineColor = 0xFFBABEC1;
    /**
     * Defaults below are raw pixel counts and colours; readAttributes replaces each with the XML
     * value when one is set.
     */
    private int baseLineWidth = 1;
    //顶部基线文字间距.
    private int topDesTextVerticalSpace = 4;
    //顶部基线文字颜色
    private int desTextColor = 0XFF646464;
    //顶部其基线文字大小
    private int desTextSize = 12;
    //曲线颜色
    private int curveLineColor = 0XFF3AA7FF;
    //曲线宽度
    private int curveLineWidth = 4;
    //警告曲线颜色
    private int warningCurveLineColor = 0xFFFF3434;
    //时间轴线宽
    private int intervalLineWidth = 1;
    //时间轴文字和最底部基线的间距
    private int intervalTextVerticalSpace = 4;
    //时间轴颜色
    private int intervalLineColor = 0xFFE4E4E4;
    /**
     * Style of the selected-point bubble; its top and bottom padding and text height also fix
     * topBaselineY in initPaints, so the curve area starts below the bubble.
     */
    private int pointInTimeTextColor = 0XFFFFFFFF;
    private int pointInTimeTextSize = 12;
    private int pointInTimeTextPaddingTop = 4;
    private int pointInTimeTextPaddingBottom = 8;
    private int pointInTimeTextPaddingHorizontal = 3;
    /**
     * Has no default; drawAvg stretches it across the width as a 5-pixel-high strip.
     */
    private Drawable avgLineDrawable;
    private Paint baseLinePaint;
    private Paint textPaint;
    private Paint curvePaint;
    private Paint intervalPaint;
    private Paint pointInTimeTextPaint;
    /**
     * One instance reused by drawPointInTime on every draw.
     */
    private IndicatorDrawable indicatorDrawable;
    /**
     * textHeight is font bottom minus top; textDescentOffset is the shift added to or subtracted
     * from Y when placing text baselines.
     */
    private int textHeight;
    private int pointInTimeTextHeight;
    private int textDescentOffset;
    /**
     * 平均线和曲线区域的高度
     */
    private int curveHeight;
    /**
     * textSuffix is appended to every value string; defaultText replaces the number in the max/min
     * labels while there is no data.
     */
    private String textSuffix = "";
    private String defaultText = "";
    private Path curvePath = new Path();
    /**
     * Kept in the scaled integer form that NumberUtil.roundScaled and roundScaledInt take in
     * getWarningTop and isWarningValue.
     */
    private int warnLowValue;
    private int warnHighValue;
    /**
     * Set by getAvgTop when all three shown values are equal; drawCurve reads it later in the same
     * onDraw pass.
     */
    private boolean flatCurve;
    private int decimalPlaces = 2;
    /**
     * Converted with NumberUtil.scaledToFloat and added to the chart's values before rounding.
     */
    private int valueCalibration; //校准
    /**
     * Zero means no point is selected; drawPointInTime resets it to zero when the point cannot be
     * shown.
     */
    private long pointInTimeStamp;//选中时间点的时间戳
    /**
     * 当前选中时间点是否告警
     */
    private boolean pointInTimeWarn;
    /**
     * Null until setChart; onDraw draws nothing while it is null.
     */
    private IChart chart;
    private TemHum.Type chartType;
    private int topBaselineY;
    private boolean useFahrenheit;

    public TemHumTrendChart(Context context) {
        this(context, null);
    }

    public TemHumTrendChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The software layer lets the CLEAR and DST_OUT xfermodes in drawBaseLine and drawCurve erase
     * this view's own pixels. Attributes are read before initPaints because the paints and metrics
     * use the read sizes and colours.
     */
    public TemHumTrendChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        readAttributes(attrs);
        initPaints();
    }

    private int getTopBaselineY() {
        return topBaselineY;
    }

    /**
     * Leaves room under the baseline for one line of time labels, their spacing and 3 pixels; e.g.
     * height 300, textHeight 16, spacing 4 gives 277.
     */
    private int getBottomBaselineY() {
        return getHeight() - textHeight - intervalTextVerticalSpace - 3;
    }
    /**
     * Y of the average line: the ratio |v0 - v2| / |v0 - v1| of the shown values, capped at 1,
     * times curveHeight below the top baseline. E.g. {20, 30, 15} gives 5/10 = 0.5, halfway down;
     * {20, 25, 10} gives 2, capped to 1, the bottom. All three equal gives 0.5 and sets flatCurve;
     * if only v0 equals v1, the float division yields infinity and the cap makes it 1.
     */
    private int getAvgTop() {
        float[] value = chart.getShowValue(chartType);
        float avg = value[0];
        float max = value[1];
        float min = value[2];
        float res;
        if (avg == max && avg == min) {
            flatCurve = true;
            res = 0.5f;
        } else {
            flatCurve = false;
            res = Math.min(1.0f, Math.abs(avg - min) / Math.abs(avg - max));
        }
        final int baseLY = getTopBaselineY();
        int baseTop = (int) (res * curveHeight) + baseLY;
        return baseTop;
    }
    private void drawTopLine(Canvas canvas) {
        int left = 0;
        int right = left + getWidth();
        int top = getTopBaselineY();
        float y = top;
        canvas.drawLine(left, y, right, y, baseLinePaint);
    }
    /**
     * The first pass with CLEAR and a stroke two pixels wider than the curve erases any curve
     * stroke spilling over the bottom baseline; the paint is then reset and the baseline redrawn
     * normally.
     */
    private void drawBaseLine(Canvas canvas) {
        int left = 0;
        int right = left + getWidth();
        int bottom = getBottomBaselineY();
        baseLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        baseLinePaint.setStrokeWidth(curveLineWidth + 2);
        float y = bottom;
        canvas.drawLine(left, y, right, y, baseLinePaint);
        baseLinePaint.setXfermode(null);
        baseLinePaint.setStrokeWidth(baseLineWidth);
        canvas.drawLine(left, y, right, y, baseLinePaint);
    }

    /**
     * Uses the second shown value plus calibration, rounded to one decimal; humidity is floored at
     * 0 before any Fahrenheit conversion, then the result is rounded to decimalPlaces.
     */
    private String getMinStr() {
        float[] value = chart.getShowValue(chartType);
        float min = NumberUtil.roundTo1(value[1] + NumberUtil.scaledToFloat(valueCalibration));
        if (TemHum.Type.hum.equals(chartType)) {
            min = Math.max(0.0f, min);
        }
        if (useFahrenheit) {
            min = NumberUtil.celsiusToFahrenheit(min);
        }
        return minPrefix + NumberUtil.roundTo(min, decimalPlaces) + textSuffix;
    }

    /**
     * Uses the first shown value; humidity is capped at 99.9 before any Fahrenheit conversion.
     */
    private String getMaxStr() {
        float[] value = chart.getShowValue(chartType);
        float max = NumberUtil.roundTo1(value[0] + NumberUtil.scaledToFloat(valueCalibration));
        if (TemHum.Type.hum.equals(chartType)) {
            max = Math.min(99.9f, max);
        }
        if (useFahrenheit) {
            max = NumberUtil.celsiusToFahrenheit(max);
        }
        return maxPrefix + NumberUtil.roundTo(max, decimalPlaces) + textSuffix;
    }

    private String getMinStrDefault() {
        return minPrefix + defaultText + textSuffix;
    }

    private String getMaxStrDefault() {
        return maxPrefix + defaultText + textSuffix;
    }
    private String minPrefix ;
    private String maxPrefix ;
    private String avgPrefix ;

    /**
     * Labels are shown only when the chart both has data and is prepared, else the default text.
     * The max label sits one text line above the top baseline; the min label's Y is measured up
     * from the view bottom by two text heights, the time-label spacing, the baseline width and 6
     * pixels, placing it just above the bottom baseline.
     */
    private void drawMaxMinText(Canvas canvas) {
        boolean hasData = !chart.noData() && chart.dataPrepared();
        String maxStr = hasData ? getMaxStr() : getMaxStrDefault();
        int baseLY = getTopBaselineY();
        int diff = textHeight - textDescentOffset;
        int offsetY = baseLY - diff - topDesTextVerticalSpace;
        int offsetX = 0;
        canvas.drawText(maxStr, offsetX, offsetY, textPaint);
        String minStr = hasData ? getMinStr() : getMinStrDefault();
        offsetY = getHeight() - 6 - textHeight * 2 - intervalTextVerticalSpace - baseLineWidth + textDescentOffset;
        canvas.drawText(minStr, offsetX, offsetY, textPaint);
    }
    /**
     * Returns an empty string both when nothing is selected and when the chart has no record for
     * the stamp; drawPointInTime treats either as a reset. Temperature goes through
     * NumberUtil.sumScaled with the Fahrenheit flag, humidity through toClampedFloat, and the
     * result also updates pointInTimeWarn.
     */
    private String getPointInTimeStr(){
        if(pointInTimeStamp==0){
            return "";
        }
        TemHum temHum = chart.getPointValue(pointInTimeStamp);
        if(temHum==null){
            return "";
        }
        long time = temHum.getTime();

        int value = temHum.getValue(chartType);
        float res;
        if(TemHum.Type.tem.equals(chartType)){
            res = NumberUtil.sumScaled(useFahrenheit,value,valueCalibration);
        }else{
            res = NumberUtil.toClampedFloat(value,valueCalibration);
        }
        pointInTimeWarn = isWarningValue(res);
        String str = formatValue(res);
        str = str +" "+ TimeFormatM.getInstance().formatYearMonthDayHourMinute(time);
        return str;
    }

    /**
     * 返回当前时间点的告警色
     */
    private int getPointInTimeColor(){
        return pointInTimeWarn?warningCurveLineColor:curveLineColor;
    }
    /**
     * 返回非告警区间的上下边界Y坐标：-1 表示取对应基线，{-2,-2} 表示整条曲线都告警
     */
    private int[] getWarningTop() {
        float[] value = chart.getShowValue(chartType);
        float max = value[0] ;
        float min = value[1];
        float h = NumberUtil.scaledToFloat(valueCalibration);
        int maxV = 60;
        int minV = -20;
        float warnMax = h + max;
        float warnMin = h + min;
        int warnLowV;
        int warnHighV;
        if (TemHum.Type.tem.equals(chartType)) {
            if (useFahrenheit) {
                minV = -4;
                maxV = 140;
            }
            warnLowV = NumberUtil.roundScaled(useFahrenheit, warnLowValue, true);
            warnHighV = NumberUtil.roundScaled(useFahrenheit, warnHighValue, false);
            warnMax = NumberUtil.roundTo1(warnMax);
            if (useFahrenheit) {
                warnMax = NumberUtil.celsiusToFahrenheit(warnMax);
            }
            warnMin = NumberUtil.roundTo1(warnMin);
            if(useFahrenheit){
                warnMin = NumberUtil.celsiusToFahrenheit(warnMin);
            }
        } else {
            warnLowV = NumberUtil.roundScaledInt(warnLowValue, true);
            warnHighV = NumberUtil.roundScaledInt(warnHighValue, false);
            warnMax = NumberUtil.roundTo1(warnMax);
            warnMin = NumberUtil.roundTo1(warnMin);
            maxV = 100;
            minV = 0;
        }
        warnLowV = NumberUtil.clamp(warnLowV, minV, maxV);
        warnHighV = NumberUtil.clamp(warnHighV, minV, maxV);
        WarnType warnType = classifyWarn(warnMax, warnMin, warnLowV, warnHighV);
        if (WarnType.WarnAll.equals(warnType)) {
            return new int[]{-2, -2};
        }
        if (WarnType.WarnHighLowNoIn.equals(warnType)) {
            return new int[]{-1, -1};
        }
        float diff = Math.abs(warnMax - warnMin);
        float warnLowP = (Math.abs(warnMax - warnLowV)) / diff;
        float warnHighP = (Math.abs(warnMax - warnHighV)) / diff;
        if (WarnType.WarnHighLowIn.equals(warnType)) {
            int warnLowY = (int) (warnLowP * curveHeight) + getTopBaselineY() - 3;
            int warnHighY = (int) (warnHighP * curveHeight) + getTopBaselineY() + 3;
            return new int[]{warnHighY, warnLowY};
        }
        if (WarnType.WarnLowIn.equals(warnType)) {
            int warnLowY = (int) (warnLowP * curveHeight) + getTopBaselineY() - 3;
            return new int[]{-1, warnLowY};
        }
        if (WarnType.WarnHighIn.equals(warnType)) {
            int warnHighY = (int) (warnHighP * curveHeight) + getTopBaselineY() + 3;
            return new int[]{warnHighY, -1};
        }
        // Reached only when classifyWarn returns null, which is drawn like the no-warning case.
        return new int[]{-1, -1};
    }

    private enum AvgLineType {
        normal,//正常
        nearMax,//接近最大值
        nearMin,//接近最小值
    }

    /**
     * A line within one text height plus both text spacings of the top baseline is nearMax, then
     * of the bottom baseline nearMin, so its label can be moved off the max/min labels.
     */
    private AvgLineType getAvgLineType(int top) {
        int deviation = textHeight + topDesTextVerticalSpace + intervalTextVerticalSpace;
        int topY = getTopBaselineY();
        int bottomY = getBottomBaselineY();
        int dY = Math.abs(topY - top);
        if (dY < deviation) {
            return AvgLineType.nearMax;
        }
        dY = Math.abs(bottomY - top);
        if (dY < deviation) {
            return AvgLineType.nearMin;
        }
        return AvgLineType.normal;
    }


    /**
     * Draws nothing until the chart is prepared and has data. The strip is kept above the bottom
     * baseline: e.g. top 275, baseline 277 gives bottom 280, overflow 3, so top becomes 272. Its
     * label goes below the line when nearMax, two lines higher when nearMin, and just above it
     * otherwise.
     */
    private void drawAvg(Canvas canvas) {
        if (!chart.dataPrepared()) {
            return;
        }
        if (chart.noData()) {
            return;
        }
        int top = getAvgTop();
        int right = 0 + this.getWidth();
        int bottom = top + 5;
        int bottomBaseline = getBottomBaselineY();
        if (bottom > bottomBaseline) {
            int d = bottom - bottomBaseline;
            top = top - d;
        }
        //avg
        avgLineDrawable.setBounds(0, top, right, top + 5);
        avgLineDrawable.draw(canvas);
        //draw avg text
        String avgText = getAvgStr();
        AvgLineType avgLineType = getAvgLineType(top);
        int offsetY;
        if (AvgLineType.nearMax.equals(avgLineType)) {
            offsetY = top + textHeight + topDesTextVerticalSpace + intervalTextVerticalSpace + 5 - textDescentOffset;
        } else if (AvgLineType.nearMin.equals(avgLineType)) {
            offsetY = top - textHeight * 2 - topDesTextVerticalSpace - intervalTextVerticalSpace + textDescentOffset;
        } else {
            offsetY = top - textHeight + textDescentOffset - topDesTextVerticalSpace;
        }
        int offsetX = 0;
        canvas.drawText(avgText, offsetX, offsetY, textPaint);

    }
    /**
     * 直接取 avg值
     */
    private  String getAvgStr(){
        float[] value = chart.getShowValue(chartType);
        float avg = NumberUtil.roundTo1(value[2] + NumberUtil.scaledToFloat(valueCalibration));
        if (TemHum.Type.hum.equals(chartType)) {
            avg = Math.max(0.0f, Math.min(99.9f, avg));
        }
        if (useFahrenheit) {
            avg = NumberUtil.celsiusToFahrenheit(avg);
        }
        return avgPrefix + NumberUtil.roundTo(avg, decimalPlaces) + textSuffix;
    }

    /**
     * Points whose y is -1 are gaps and stay gaps. With no warning band the curve is drawn once in
     * the normal colour, or once in the warning colour when everything warns. Otherwise the normal
     * curve is drawn, then on an offscreen layer the warning curve is drawn and the band between
     * topW and bottomW is erased with DST_OUT, so restoring the layer lays the warning colour over
     * the normal curve only outside the band. Below Android P the saveLayer overload with
     * ALL_SAVE_FLAG is used.
     */
    private void drawCurve(Canvas canvas) {
        if (!chart.dataPrepared()) {
            return;
        }
        if (chart.noData()) {
            return;
        }
        List<Point> points = chart.getCurvePathPoints(chartType);
        if (points == null || points.isEmpty()) {
            return;
        }
        // The copy is a new list; flattening replaces its points rather than changing them, so the
        // points returned by getCurvePathPoints and their gaps stay as they are.
        List<Point> curvePoints = new ArrayList<>(points);
        // A flat curve is drawn at the chart's centre Y; replaced points keep their x.
        if (flatCurve) {
            int centerY = chart.getCenterCurveY();
            for (int i = 0; i < curvePoints.size(); i++) {
                Point p = curvePoints.get(i);
                if (p.y != -1) {
                    curvePoints.set(i, new Point(p.x, centerY));
                }
            }
        }
        int[] warningTPs = getWarningTop();
        int topW = warningTPs[0];
        int bottomW = warningTPs[1];
        if (topW == -1 && bottomW == -1) {
            curvePaint.setStyle(Paint.Style.STROKE);
            drawSmoothPath(canvas, curvePoints, curveLineColor);
            return;
        }
        if (topW == -2 && bottomW == -2) {
            curvePaint.setStyle(Paint.Style.STROKE);
            drawSmoothPath(canvas, curvePoints, warningCurveLineColor);
            return;
        }
        // A -1 edge means the band runs to that baseline.
        if (topW == -1) {
            topW = getTopBaselineY();
        }
        if (bottomW == -1) {
            bottomW = getBottomBaselineY();
        }
        clipRect.set(0, topW, getWidth(), bottomW);
        //draw normal curve
        curvePaint.setStyle(Paint.Style.STROKE);
        drawSmoothPath(canvas, curvePoints, curveLineColor);
        //Warning color
        int layer;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);
        } else {
            layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint);
        }
        drawSmoothPath(canvas, curvePoints, warningCurveLineColor);
        curvePaint.setXfermode(clearXfermode);
        curvePaint.setStyle(Paint.Style.FILL);
        curvePaint.setColor(0XFFFFFFFF);
        canvas.drawRect(clipRect, curvePaint);
        curvePaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    private Point controlPoint1=new Point();
    private Point controlPoint2=new Point();

    /**
     * Each segment is a cubic from curr to next with both control points at the midpoint x, giving
     * horizontal tangents; e.g. (0,100) to (20,60) uses controls (10,100) and (10,60). A gap sets
     * moved so the next segment starts a new subpath; a lone point between gaps and the last point
     * start no segment. The control points are reused fields.
     */
    private void drawSmoothPath(Canvas canvas, List<Point> points, int color) {
        curvePath.reset();
        int size = points.size();
        boolean moved = true;
        for (int i = 0; i < size; i++) {
            final Point curr = points.get(i);
            if (curr.y == -1) {
                moved = true;
                continue;
            }
            if (i == size - 1) {
                continue;
            }
            final Point next = points.get(i + 1);
            if (next.y == -1) {
                moved = true;
                continue;
            }
            int c = (curr.x + next.x) / 2;
            controlPoint1.y = curr.y;
            controlPoint1.x = c;
            controlPoint2.y = next.y;
            controlPoint2.x = c;
            if (moved) {
                moved = false;
                curvePath.moveTo(curr.x, curr.y);
            }
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y,
                    next.x, next.y);
        }
        curvePaint.setColor(color);
        curvePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * topBaselineY reserves the bubble drawn in drawPointInTime: its height (label height, both
     * paddings and the 10-pixel arrow) plus 3 pixels above and 3 below. The max/min/avg prefixes
     * each get a trailing space.
     */
    private void initPaints() {
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStrokeWidth(baseLineWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(desTextColor);
        textPaint.setTextSize(desTextSize);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(curveLineColor);
        curvePaint.setStrokeWidth(curveLineWidth);
        intervalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intervalPaint.setStrokeWidth(intervalLineWidth);
        intervalPaint.setColor(intervalLineColor);
        pointInTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInTimeTextPaint.setColor(pointInTimeTextColor);
        pointInTimeTextPaint.setTextSize(pointInTimeTextSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        textDescentOffset = (int) ((fontMetrics.descent - fontMetrics.ascent) / 2f + textHeight / 2 - fontMetrics.bottom);
        final Paint.FontMetrics pointFontMetrics = pointInTimeTextPaint.getFontMetrics();
        pointInTimeTextHeight = (int) (pointFontMetrics.bottom - pointFontMetrics.top);
        indicatorDrawable=new IndicatorDrawable();
        topBaselineY = pointInTimeTextPaddingTop + 3 + pointInTimeTextPaddingBottom + pointInTimeTextHeight + 10 + 3;
        maxPrefix= ResUtil.getString(R.string.h5072_max_prefix)+" ";
         minPrefix= ResUtil.getString(R.string.h5072_min_prefix)+" ";
         avgPrefix= ResUtil.getString(R.string.h5072_avg_prefix)+" ";
    }

    /**
     * chartType is the XML integer used as an index into TemHum.Type.values(), defaulting to the
     * first constant. The array is recycled once all values are read.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TemHumTrendChart);
        baseLineColor = array.getColor(R.styleable.TemHumTrendChart_h5072_tc_baseLineColor, baseLineColor);
        baseLineWidth = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_baseLineWidth, baseLineWidth);
        desTextColor = array.getColor(R.styleable.TemHumTrendChart_h5072_tc_desTextColor, desTextColor);
        desTextSize = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_desTextSize, desTextSize);
        CharSequence suffix = array.getText(R.styleable.TemHumTrendChart_h5072_tc_textSuffix);
        if (suffix == null) {
            textSuffix = "";
        } else {
            textSuffix = suffix.toString();
        }
        CharSequence defText = array.getText(R.styleable.TemHumTrendChart_h5072_tc_defTextStr);
        if (defText == null) {
            defaultText = "";
        } else {
            defaultText = defText.toString();
        }
        curveLineColor = array.getColor(R.styleable.TemHumTrendChart_h5072_tc_curveLineColor, curveLineColor);
        curveLineWidth = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_curveLineWidth, curveLineWidth);
        warningCurveLineColor = array.getColor(R.styleable.TemHumTrendChart_h5072_tc_warningCurveLineColor, warningCurveLineColor);
        intervalLineWidth = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_intervalLineWidth, intervalLineWidth);
        intervalTextVerticalSpace = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_intervalTextVerticalSpace, intervalTextVerticalSpace);
        topDesTextVerticalSpace = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_topDesTextVerticalSpace, topDesTextVerticalSpace);
        intervalLineColor = array.getColor(R.styleable.TemHumTrendChart_h5072_tc_intervalLineColor, intervalLineColor);
        pointInTimeTextColor = array.getColor(R.styleable.TemHumTrendChart_h5072_tc_pointInTimeTextColor, pointInTimeTextColor);
        pointInTimeTextSize = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_pointInTimeTextSize, pointInTimeTextSize);
        pointInTimeTextPaddingTop = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_pointInTimeTextPaddingTop, pointInTimeTextPaddingTop);
        pointInTimeTextPaddingBottom = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_pointInTimeTextPaddingBottom, pointInTimeTextPaddingBottom);
        pointInTimeTextPaddingHorizontal = array.getDimensionPixelSize(R.styleable.TemHumTrendChart_h5072_tc_pointInTimeTextPaddingHorizontal, pointInTimeTextPaddingHorizontal);
        avgLineDrawable = array.getDrawable(R.styleable.TemHumTrendChart_h5072_tc_avgLineDrawable);
        int ct = array.getInt(R.styleable.TemHumTrendChart_h5072_tc_chart_type, 0);
        chartType = TemHum.Type.values()[ct];
        array.recycle();

    }

    /**
     * Each line sits at the x offset from the chart, spanning the curve area, with its label
     * centred on it below the bottom baseline. The paint colour is set here because
     * drawPointInTime recolours the same paint.
     */
    private void drawIntervalLines(Canvas canvas) {
        List<TimeLine> timeLineSet = chart.getTimeLineSet();
        if (timeLineSet == null || timeLineSet.isEmpty()) {
            return;
        }
        int topY = getTopBaselineY();
        int bottomY = getBottomBaselineY();
        int offsetY = bottomY + textDescentOffset + intervalTextVerticalSpace;
        intervalPaint.setColor(intervalLineColor);
        for (TimeLine timeLine : timeLineSet) {
            int x = timeLine.getOffset();
            float fX = x;
            long timestamp = timeLine.getTime();
            canvas.drawLine(fX, topY, fX, bottomY, intervalPaint);
            String intervalTimeText = formatIntervalTime(timestamp);
            float textWidth = textPaint.measureText(intervalTimeText);
            int offX = (int) (fX - textWidth / 2);
            canvas.drawText(intervalTimeText, offX, offsetY, textPaint);
        }

    }

    /**
     * Clears the selection when there is no text or its x falls outside the view. The bubble is at
     * least 70 pixels wide and centred on x; when it would cross an edge it is shifted inside and
     * the arrow offset moves the same amount, kept within 0..w-20. E.g. width 400, w 100: x 20
     * gives left -30, arrow 40-30 = 10, left 0; x 390 gives left 340 over limit 300, arrow 80,
     * left 300.
     */
    private void drawPointInTime(Canvas canvas){
        String pointInTimeStr = getPointInTimeStr();
        if(TextUtils.isEmpty(pointInTimeStr)){
            setPointTimeStamp(0);
            return;
        }
        int x = chart.getPointInTimeX(pointInTimeStamp);

        if(x<0||x>getWidth()){
            setPointTimeStamp(0);
            return;
        }
        float textWidth = pointInTimeTextPaint.measureText(pointInTimeStr);
        int padding = pointInTimeTextPaddingHorizontal*2;
        int w = (int)(textWidth+0.5f)+padding;
        w = Math.max(70,w);
        int h = pointInTimeTextHeight + pointInTimeTextPaddingTop+pointInTimeTextPaddingBottom+10;
        int offset = w/2;
        int arrowOffset = offset-10;
        int top = 3;
        int left = x-offset;
        int color = getPointInTimeColor();
        indicatorDrawable.setColor(color);
        indicatorDrawable.setArrowSize(20,10);
        indicatorDrawable.setCornerRadius(12);
        if(left<=0){
            arrowOffset -= Math.abs(left);
            arrowOffset = Math.max(0,arrowOffset);
            left = 0;
        }else{
            int limit = getWidth()-w;
            if(left>=(limit)){
                arrowOffset += Math.abs(left-limit);
                arrowOffset = Math.min(w-20,arrowOffset);
                left = limit;
            }
        }
        int right = left+w;
        int bottom = top+h;
        // The marker line's x is kept within the line width of both edges; within 10 pixels of an
        // edge the arrow uses the left or right type.
        int p = Math.max(intervalLineWidth,x);
        p = Math.min(getWidth()-intervalLineWidth,p);
        IndicatorDrawable.IndicatorType arrowType = IndicatorDrawable.IndicatorType.center;
        int arrowOffsetX = 0;
        if(x<10){
            arrowType = IndicatorDrawable.IndicatorType.left;
            arrowOffsetX = p;
        }else if(x>getWidth()-10){
            arrowType = IndicatorDrawable.IndicatorType.right;
            int d = getWidth()-p;
            arrowOffsetX = 10-d;
        }

        indicatorDrawable.setLabel(pointInTimeStr,pointInTimeTextSize,pointInTimeTextColor,pointInTimeTextPaddingTop);
        indicatorDrawable.setArrowOffset(arrowOffset);
        indicatorDrawable.setBounds(left,top,right,bottom);
        indicatorDrawable.setType(arrowType,arrowOffsetX);
        indicatorDrawable.draw(canvas);
        // The marker runs from 3 pixels inside the bubble bottom down to the bottom baseline in
        // the bubble colour.
        int startY = h+top;
        int stopY = getBottomBaselineY();
        intervalPaint.setColor(color);
        canvas.drawLine(p,startY-3,p,stopY,intervalPaint);
    }
    /**
     * Hour and day ranges show the time, a one-week range the short day name, longer ranges month
     * and day, a year the short month name; any other interval type keeps the time.
     */
    private String formatIntervalTime(long time) {
        String timeText = TimeFormatM.getInstance().formatTime(time);
        IntervalType intervalType = chart.getIntervalType();
        switch (intervalType){
            case hour_30_min:
            case hour_15_min:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case day_8_hour:
                timeText = TimeFormatM.getInstance().formatTime(time);
                break;
            case week_1_day:
                timeText = TimeUtil.getDayShortName(time);
                break;
            case week_2_day:
            case month_7_day:
            case month_15_day:
                timeText =TimeFormatM.getInstance().formatMonthDayMillis(time);
                break;
            case year_1_month:
                timeText = TimeUtil.getMonthShortName(time);
                break;
        }
        return timeText;
    }

    private String formatValue(float value) {
        return NumberUtil.roundTo(value, decimalPlaces) + textSuffix;
    }

    /**
     * Despite its name this uses DST_OUT, removing existing pixels wherever the shape is drawn.
     */
    private Xfermode clearXfermode=new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OUT);
    private Rect clipRect=new Rect();

    /**
     * curveHeight is set on every draw, even before a chart exists. The chart gets a height 6
     * pixels smaller starting 3 pixels lower, so points sit inside both baselines. The bottom
     * baseline goes last so its erase pass trims curve overflow, and the bubble is drawn after the
     * curve so it lies on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        curveHeight = getBottomBaselineY() - getTopBaselineY();
        if(chart==null){
            return;
        }
        chart.initChartWidth(getWidth(), curveHeight-6,getTopBaselineY()+3);
        drawTopLine(canvas);
        drawIntervalLines(canvas);
        drawAvg(canvas);
        drawCurve(canvas);
        drawMaxMinText(canvas);
        drawPointInTime(canvas);
        drawBaseLine(canvas);
    }

    /**
     * The chart sees every event first; if it does not consume one, the parent may intercept again
     * and the default View handling applies.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!chart.onTouchEvent(this, event)) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Changing the unit redraws, and every value string and the warn checks use the new unit.
     */
    public void setUnit(boolean useFahrenheit, String textSuffix) {
        this.useFahrenheit = useFahrenheit;
        this.textSuffix = textSuffix;
        invalidate();
    }
    /**
     * Does not invalidate; the new calibration appears at the next redraw.
     */
    public void setValueCalibration(int v) {
        valueCalibration = v;
    }
    public void setWarnRange(int warnLowValue, int warnHighValue) {
        this.warnLowValue = warnLowValue;
        this.warnHighValue = warnHighValue;
        invalidate();
    }

    /**
     * Passes this view to the chart through associatedView; no redraw is requested here.
     */
    public void setChart(IChart chart) {
        this.chart = chart;
        chart.associatedView(this);
    }

    /**
     * Zero clears the selection; no redraw is requested here.
     */
    public void setPointTimeStamp(long pointTimeStamp) {
        this.pointInTimeStamp = pointTimeStamp;
    }

    /**
     * Sets the decimal places for every value string, not only the selected point.
     */
    public void setPointValue(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public long getPointTimeStamp(){
        return pointInTimeStamp;
    }

    private enum WarnType {
        WarnLowIn,
        WarnHighIn,
        WarnHighLowIn,
        WarnHighLowNoIn,
        WarnAll
    }

    /**
     * Tests run in order and the first match wins. With max 30 and min 10: limits 5..35 give
     * WarnHighLowNoIn, 15..25 WarnHighLowIn, 15..35 WarnLowIn, 5..25 WarnHighIn, and a high limit
     * of 8 WarnAll; no match returns null.
     */
    private WarnType classifyWarn(float max, float min, int warnLow, int warnHigh) {
        if (warnHigh >= max && warnLow <= min) {
            return WarnType.WarnHighLowNoIn;
        }
        if (warnHigh <= max && warnLow >= min) {
            return WarnType.WarnHighLowIn;
        }
        if (warnHigh >= max && warnLow < max && (warnLow >= min)) {
            return WarnType.WarnLowIn;
        }
        if (warnHigh <= max && warnHigh > min && (warnLow <= min)) {
            return WarnType.WarnHighIn;
        }
        if (warnHigh <= min || warnLow >= max) {
            return WarnType.WarnAll;
        }
        return null;

    }

    /**
     * Uses the same clamped limits as getWarningTop; the value, already in display units, is
     * rounded to one decimal and warns only when strictly outside the limits.
     */
    private boolean isWarningValue(float value) {
        int maxV = 60;
        int minV = -20;
        int warnLowV;
        int warnHighV;
        if (TemHum.Type.tem.equals(chartType)) {
            if (useFahrenheit) {
                minV = -4;
                maxV = 140;
            }
            warnLowV = NumberUtil.roundScaled(useFahrenheit, warnLowValue, true);
            warnHighV = NumberUtil.roundScaled(useFahrenheit, warnHighValue, false);
        } else {
            warnLowV = NumberUtil.roundScaledInt(warnLowValue, true);
            warnHighV = NumberUtil.roundScaledInt(warnHighValue, false);
            maxV = 100;
            minV = 0;
        }
        warnLowV = NumberUtil.clamp(warnLowV, minV, maxV);
        warnHighV = NumberUtil.clamp(warnHighV, minV, maxV);

        float ret = NumberUtil.roundTo1(value);
        return ret < warnLowV || ret > warnHighV;
    }

}
