/*
 * Draws a one-hour temperature chart: a top and a bottom baseline, seven vertical time lines ten
 * minutes apart, a smoothed curve of readings, optional high and low threshold lines, and a
 * draggable bubble that shows one reading. onDraw runs its steps in a fixed order because they
 * share fields: drawIntervalLines sets columnWidth, and drawCurves reads it. drawCurves then sets
 * pixelsPerSlot and highY/lowY, which the threshold lines, the touch handling and the bubble use.
 * Data comes in through settemModels, setStartTime, setRangeTem and setMaxTem. Touches pick a
 * reading by x, store its timestamp and position, and redraw.
 */
package com.lanronia.tool.barbecue.custom.view;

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

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.model.TemModel;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.TemUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {

    private final String tag = ChartView.class.getSimpleName();

    /**
     * Height of the bubble area above the chart; topBaselineY is pushed down by it so the bubble
     * never covers the plot.
     */
    private static final int indicatorHeight = ResUtil.getDimensionDp2Px(22);

    private int pointInTimePadding = 15;           //时间点气泡水平内边距
    private int topPadding = 6;                    //图表顶部内容边距
    private int bottomTextOffset = 4;              //底部文本基线偏移量
    private int curveStrokeWidth = 4;              //曲线宽度
    private int baselineStrokeWidth = 3;           //基线宽度
    private int descTextSize = 24;                 //文本描述大小
    private int pointInTimeTextSize = 24;          //时间点文本大小
    private int pointerStrokeWidth = 3;            //指示线宽度
    private int textBaselineOffset;                //文本行距偏移量
    private int pointerOffset = 4;                 //指示器偏移量
    private int baselineColor = 0xFFDBDBDB;        //基线颜色
    private int descTextColor = 0xFF646464;        //描述文本颜色
    private int pointInTimeTextColor = 0xFFFFFFFF; //时间点文本颜色
    private int intervalLineColor = 0xFFE6E6E6;    //间隔线颜色
    private int highTextColor = 0xFFFF3434;        //高温文本颜色
    private int lowTextColor = 0xFFFFAC2E;         //低温文本颜色
    private int curveColor = 0xFF00ACE7;           //波动曲线颜色
    /**
     * Top of the vertical scale; a reading equal to maxTem is drawn at the top baseline and 0 at
     * the bottom baseline.
     */
    private int maxTem;
    /**
     * Pixel width of one ten-minute column, recomputed on every draw by drawIntervalLines.
     */
    int columnWidth;
    /**
     * Pixels per one-minute step inside a column, recomputed by drawCurves; touch hit-testing also
     * relies on it.
     */
    double pixelsPerSlot;
    private int pointInTimeColor;                        //显示时间点的气泡颜色
    private int pointInTimeX;                            //显示时间点的气泡坐标x
    private long pointTimeStamp;                         //显示时间点的时间戳
    /**
     * -1 in either slot means that threshold is unset, and both its line and its coloured curve
     * section are skipped.
     */
    private int[] tempRange = new int[]{-1, -1};         //温度范围[高温，低温] 单位摄氏度
    private TemperatureUnitType unitType = TemperatureUnitType.Celsius;
    private boolean is24Hour = false;
    private long startTime;
    /**
     * Seven labels cover 0 to 60 minutes from startTime; a zero entry gets a grid line but no
     * label.
     */
    private long[] axisTimes = new long[7];

    /**
     * DST_OUT keeps the destination only where the source is transparent, so a filled rect drawn
     * with it erases that area of the layer.
     */
    private Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Rect clipRect = new Rect();

    /**
     * Pixel coordinates of every reading, rebuilt on each draw; y is -1 for a missing reading.
     */
    private List<Point> points = new ArrayList<>();

    private Point controlPoint1 = new Point();
    private Point controlPoint2 = new Point();

    private Path curvePath = new Path();
    private int topBaselineY;

    private int textHeight;

    private void drawBaseline(Canvas canvas) {
        int width = getWidth();
        int y = getBottomBaselineY();
        canvas.drawLine(0, y, width, y, baselinePaint);
    }

    private void drawCurves(Canvas canvas) {
        if (temModels == null || temModels.isEmpty()) {
            return;
        }
        points.clear();

        // The 16dp margin has to match mediumSize in drawIntervalLines, or the points drift off
        // the grid lines.
        int leftPadding = ResUtil.getDimensionDp2Px(16);
        int rightPadding = leftPadding;
        chartWidth = getWidth() - leftPadding - rightPadding;
        // chartWidth is a double, so this is a fractional per-minute step; for example, a 1080 px
        // view with 48 px margins gives 984 / 59 ≈ 16.68.
        pixelsPerSlot = chartWidth / 59;// 60min

        int bottomBaseLineY = getBottomBaselineY();
        int chartHeight = bottomBaseLineY - getTopBaselineY();
        for (int i = 0; i < temModels.size(); i++) {
            TemModel temModel = temModels.get(i);
            long tmpTimestamp = temModel.timestamp;
            // Whole minutes since startTime pick the column, and the remainder moves the point
            // within it. For example, 23 minutes with columnWidth 164 and a 48 px margin gives 2 +
            // 48 + 2·164 = 378, then 3·16.68 is added, which gives 428.
            int space = (int) ((tmpTimestamp - startTime) / (60 * 1000));
            int rangeSpace = space / 10;
            int pointX;
            pointX = rangeSpace + leftPadding + rangeSpace * columnWidth;
            // The count field is reused to hold the pixel x, and selectPointByX later reads it
            // back as the bubble position.
            temModel.count = pointX;//这里存储到temModel里

            int timePointSpace = space % 10;
            if (timePointSpace != 0) {
                pointX += timePointSpace * pixelsPerSlot;
                temModel.count = (int) pointX;
            }

            // A stored selection is re-placed from the fresh layout on every draw, so the bubble
            // follows resizes and new data.
            if (pointTimeStamp == tmpTimestamp) {
                // 正中间
                setPointInTimeX((int) pointX);
                setPointInTimeColor(temModel.tem);
            }

            // index is reused as the pixel y; -1 marks a missing reading so drawCurve breaks the
            // line there.
            temModel.index = -1;
            if (temModel.tem != -1) {
                temModel.index = (int) (bottomBaseLineY - (temModel.tem / (double) maxTem) * chartHeight);
            }
            points.add(new Point(temModel.count, temModel.index));
        }

        // The threshold passes below leave the paint in FILL style, so stroke is restored before
        // the base curve.
        curvePaint.setStyle(Paint.Style.STROKE);

        drawCurve(canvas, points, curveColor);

        // Everything drawn until restoreToCount lands in an offscreen layer, so the erasing rect
        // removes only the red copy and leaves the base curve.
        int save;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            save = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint);
        } else  {
            save = canvas.saveLayer(0, 0,
                    getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);
        }

        bottomBaseLineY = getBottomBaselineY();
        chartHeight = bottomBaseLineY - getTopBaselineY();

        // Threshold y values use the same mapping as the points. drawHighLine and drawLowLine read
        // these fields, so they must run after this method.
        highY = (int) (bottomBaseLineY - tempRange[0] / (double) maxTem * chartHeight);
        lowY = (int) (bottomBaseLineY - tempRange[1] / (double) maxTem * chartHeight);

        // The high-colour copy is drawn, then the band from highY down to lowY is erased. What
        // stays red is the part above the high line, and also the part below the low line, which
        // the low pass then paints over.
        if (tempRange[0] != -1) {
            clipRect.set(0, highY, getWidth(), lowY);
            drawCurve(canvas, points, highTextColor);
            curvePaint.setXfermode(clearXfermode);
            curvePaint.setStyle(Paint.Style.FILL);
            // With DST_OUT only the source alpha counts, so the colour set here has no visible
            // effect.
            curvePaint.setColor(Color.RED);
            canvas.drawRect(clipRect, curvePaint);
            curvePaint.setXfermode(null);
        }
        canvas.restoreToCount(save);

        // A second layer keeps only the part of the curve below lowY in the low colour by erasing
        // everything from the top down to lowY.
        if (tempRange[1] > -1) {
            clipRect.set(0, 0, getWidth(), lowY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                save = canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint);
            } else {
                save = canvas.saveLayer(0, 0,
                        getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);
            }
            curvePaint.setStyle(Paint.Style.STROKE);

            drawCurve(canvas, points, lowTextColor);
            curvePaint.setXfermode(clearXfermode);
            curvePaint.setStyle(Paint.Style.FILL);

            curvePaint.setColor(Color.YELLOW);
            canvas.drawRect(clipRect, curvePaint);
            curvePaint.setXfermode(null);
            canvas.restoreToCount(save);
        }

    }

    private int highY;
    private int lowY;


    /**
     * 点绘制路径，组合根据点连接成线
     */
    private void drawCurve(Canvas canvas, List<Point> filterPoints, int lineColor) {
        int preX, preY;
        int x, y;

        // Each run of valid points becomes its own subpath. A valid point with gaps on both sides
        // adds no segment, so it is not drawn.
        curvePath.reset();
        boolean newLine = true;
        int size = filterPoints.size();

        for (int i = 0; i < size; i++) {
            Point point = filterPoints.get(i);
            if (point.y == -1) {
                newLine = true;
                continue;
            } else {
                x = point.x;
                y = point.y;
            }

            // The last point has no successor, and it was already reached as the end of the
            // previous segment.
            if (i == size - 1) {
                //最后一个点
                break;
            }

            Point nextPoint = filterPoints.get(i + 1);
            if (nextPoint.y == -1) {
                newLine = true;
                continue;
            }

            preX = point.x;
            preY = point.y;

            int nextX = nextPoint.x;
            // 设置控制点坐标
            int midpointX = (preX + nextX) / 2;
            // Both control points sit at the horizontal midpoint, one at the start height and one
            // at the end height. The segment therefore leaves and reaches each reading flat, so
            // the joined curve has no sharp corners.
            controlPoint1.y = preY;
            controlPoint1.x = midpointX;
            controlPoint2.y = nextPoint.y;
            controlPoint2.x = midpointX;

            // 到达曲线的起点
            if (newLine) {
                curvePath.moveTo(preX, preY);
                newLine = false;
            }

            curvePath.cubicTo(controlPoint1.x, controlPoint1.y,
                    controlPoint2.x, controlPoint2.y, nextX, nextPoint.y);

        }

        curvePaint.setColor(lineColor);
        canvas.drawPath(curvePath, curvePaint);

    }

    private void drawDescText(Canvas canvas) {
        descTextPaint.setColor(descTextColor);
        int topY = getTopBaselineY();
        int bottomY = getBottomBaselineY();

        String text = TemUtil.formatTemperature(maxTem, unitType);
        // The max label sits above the top baseline, and the zero label sits just above the bottom
        // baseline.
        int textY = topY - textHeight + textBaselineOffset - pointerOffset;
        canvas.drawText(text, 0, textY, descTextPaint);
        text = TemUtil.formatTemperature(0, unitType);
        canvas.drawText(text, 0, bottomY - bottomTextOffset, descTextPaint);
        // The middle label is the top label's baseline moved down by half the plot height.
        text = TemUtil.formatTemperature(maxTem / 2, unitType);
        canvas.drawText(text, 0, textY + ((bottomY - topY) / 2) + (textHeight / 2), descTextPaint);
    }

    private void drawHighLine(Canvas canvas) {
        if (tempRange[0] == -1) {
            return;
        }
        int width = getWidth();
        int y = highY;
        // The threshold drawable is a 10 px band centred on the line.
        int offsetY = y + 5;
        if (highLinesDrawable != null) {
            highLinesDrawable.setBounds(0, y - 5, width, offsetY);
            highLinesDrawable.draw(canvas);
        }
        String text = getContext().getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(tempRange[0], unitType);
        //温度提示向下偏移一点
        y = highY - textHeight + textBaselineOffset + pointerOffset / 2;

        descTextPaint.setColor(highTextColor);
        float textWidth = descTextPaint.measureText(text);
        // The label is right-aligned to the view edge.
        canvas.drawText(text, (int) (getWidth() - textWidth), y, descTextPaint);
    }

    private void drawIntervalLines(Canvas canvas) {
        int topY = getTopBaselineY();
        int bottomY = getBottomBaselineY();

        // Time labels hang below the bottom baseline; in 12-hour mode a date row goes under them,
        // in the space getBottomBaselineY reserves.
        int offset = textBaselineOffset + (bottomY + bottomTextOffset);

        intervalLinePaint.setColor(intervalLineColor);

        descTextPaint.setColor(descTextColor);
        int mediumSize = ResUtil.getDimensionDp2Px(16);
        // Six columns lie between seven lines inside 16dp side margins; drawCurves uses the same
        // result to place points.
        columnWidth = (getWidth() - mediumSize * 2) / 6;
        for (int i = 0; i < axisTimes.length; i++) {

            float pointX;
            if (i == 0) {
                pointX = mediumSize;
            } else {
                // The added i pixels match the rangeSpace term drawCurves adds to each point's x.
                pointX = i + mediumSize + columnWidth * i;
            }

            canvas.drawLine(pointX, topY, pointX, bottomY, intervalLinePaint);
            long tmpTime = axisTimes[i];
            if (tmpTime != 0) {
                String[] times = TimeFormatM.getInstance().formatTimeParts(tmpTime);
                String hourMinute = times[0];
                String dayMonth = times[1];
                int midDotX;
                float textHalfWidth = descTextPaint.measureText(hourMinute) / 2;
                // Each label is centred on its grid line.
                midDotX = (int) (pointX - textHalfWidth);

                canvas.drawText(hourMinute, midDotX, offset, descTextPaint);
                if (!is24Hour && !TextUtils.isEmpty(dayMonth)) {
                    int bioLineOffset = ResUtil.getDimensionDp2Px(8);
                    float y = textHeight / 2 + offset + bioLineOffset;
                    canvas.drawText(dayMonth, (int) (pointX - descTextPaint.measureText(dayMonth) / 2), y, descTextPaint);
                }
            }
        }
    }

    private void drawLowLine(Canvas canvas) {
        if (tempRange[1] == -1) {
            return;
        }
        int width = getWidth();
        int y = lowY;
        int offsetY = y + 5;
        if (lowLinesDrawable != null) {
            lowLinesDrawable.setBounds(0, y - 5, width, offsetY);
            lowLinesDrawable.draw(canvas);
        }

        String text = getContext().getString(R.string.bbq_tem_low) + " " + TemUtil.formatTemperature(tempRange[1], unitType);

        int bottomY = getBottomBaselineY();
        int textBaseLineY;
        // If the label would run into the bottom baseline, it is moved above the low line instead
        // of below it.
        if (y + textHeight + 5 >= bottomY) {
            textBaseLineY = y + textBaselineOffset - textHeight - 5;
        } else {
            textBaseLineY = y + textBaselineOffset;
        }
        descTextPaint.setColor(lowTextColor);
        float textWidth = descTextPaint.measureText(text);
        canvas.drawText(text, (int) (getWidth() - textWidth), textBaseLineY, descTextPaint);

    }

    private int getBottomBaselineY() {
        // In 12-hour mode an extra 16dp is left under the plot for the second row of axis text.
        return !is24Hour ? getHeight() - textHeight - ResUtil.getDimensionDp2Px(16) : getHeight() - textHeight;
    }

    private String getPointInTimeStr() {
        if (getPointTimeStamp() == 0) {
            return "";
        }
        String timeStr = TimeFormatM.getInstance().formatYearMonthDayHourMinute(getPointTimeStamp());
        // List position is treated as the number of minutes since startTime, so the readings must
        // be one per minute starting at startTime.
        int index = (int) ((pointTimeStamp - startTime) / (60 * 1000));
        if (index < 0 || index >= temModels.size()) {
            return "";
        }
        TemModel temModel = temModels.get(index);
        String temStr = TemUtil.formatTemperature(temModel.tem, unitType);
        return temStr + "  " + timeStr;
    }

    private int getTopBaselineY() {
        return topBaselineY;
    }

    private void drawPointInTime(Canvas canvas) {
        String text = getPointInTimeStr();
        if (TextUtils.isEmpty(text)) {
            // An empty string, from no selection or a timestamp outside the data, clears the
            // selection.
            setPointTimeStamp(0);
            return;
        }
        // 创建气泡文本
        int textWidth = (int) (pointInTimeTextPaint.measureText(text) + 0.5f) + pointInTimeTextPadding();
        // Text width is rounded, padded on both sides and kept at no less than 30 px.
        textWidth = Math.max(30, textWidth);
        //指针的起点坐标 pointTextWidth/2 -20 为指针的起点
        int pointerXOffset = textWidth / 2 - 20;

        int fillColor = pointInTimeColor;
        indicatorDrawable.setFillColor(fillColor);
        indicatorDrawable.setArrowSize(40, 10);
        indicatorDrawable.setCornerRadius(12);

        // The bubble is centred on the reading and then kept inside the view, with the arrow moved
        // the other way so it still points at the reading. For example, x 50 with a 200 px bubble
        // gives left -50, so left becomes 0 and the arrow offset becomes 80 - 50 = 30, which spans
        // 30 to 70 around x 50.
        int left = pointInTimeX - textWidth / 2;
        if (left <= 0) {
            pointerXOffset = Math.max(0, pointerXOffset - Math.abs(left));
            left = 0;
        } else {
            int maxLeft = getWidth() - textWidth;
            if (left >= maxLeft) {
                // Capping the offset at textWidth - 40 keeps the 40 px arrow inside the bubble.
                pointerXOffset = Math.min(textWidth - 40, pointerXOffset + Math.abs(left - maxLeft));
                left = maxLeft;
            }
        }

        int right = left + textWidth;
        int bottom = indicatorHeight;

        // The vertical line is kept at least one stroke width from each edge so it is not clipped.
        int targetLineX = pointInTimeX;
        targetLineX = Math.max(pointerStrokeWidth, targetLineX);
        targetLineX = Math.min(getWidth() - pointerStrokeWidth, targetLineX);

        // Within 10 px of an edge the arrow tip is moved sideways by space, so it meets the
        // vertical line there instead of the arrow's centre.
        IndicatorDrawable.IndicatorType type = IndicatorDrawable.IndicatorType.center;
        int space = 0;
        if (pointInTimeX < 10) {
            type = IndicatorDrawable.IndicatorType.left;
            space = targetLineX;
        } else if (pointInTimeX > getWidth() - 10) {
            type = IndicatorDrawable.IndicatorType.right;
            space = 10 - (getWidth() - targetLineX);
        }

        indicatorDrawable.setText(text, pointInTimeTextSize, pointInTimeTextColor, 0);
        indicatorDrawable.setArrowOffset(pointerXOffset);
        indicatorDrawable.setBounds(left, 0, right, bottom);
        indicatorDrawable.setIndicator(type, space);
        indicatorDrawable.draw(canvas);

        // 画指针垂直线
        int lineStartY = bottom - 3;

        // The line starts 3 px inside the bubble's bounds, so it joins the arrow tip without a
        // gap.
        int toY = getBottomBaselineY();

        pointInTimeLinePaint.setColor(fillColor);
        canvas.drawLine(targetLineX, lineStartY, targetLineX, toY, pointInTimeLinePaint);

    }

    private int pointInTimeTextPadding() {
        return pointInTimePadding * 2;
    }

    private void drawTopLine(Canvas canvas) {
        int width = getWidth();
        int y = getTopBaselineY();
        canvas.drawLine(0, y, width, y, baselinePaint);
    }

    private boolean selectPointByX(int x) {
        if (this.points.isEmpty()) {
            return false;
        }
        // 根据 x 坐标换算数据下标
        int pos = (int) Math.round((x - ResUtil.getDimensionDp2Px(16)) / pixelsPerSlot);
        LogInfra.Log.d("getTimeStampByX", "width " + chartWidth + ", x " + x + ", pos " + pos);
        // x is mapped back to a list position through the minute step, on the same
        // one-reading-per-minute assumption as getPointInTimeStr.
        if (pos < 0 || pos >= temModels.size()) {
            return false;
        }
        TemModel temModel = temModels.get(pos);
        // A reading is selectable only if it exists and has been laid out, that is, it has a
        // non-zero x from drawCurves.
        if (temModel.tem != -1 && temModel.count != 0) {
            int offset = 1;
            int prev = pos - offset;
            int next = pos + offset;
            // An isolated reading, with gaps on both sides, is rejected; this check runs only when
            // both neighbours exist.
            if (prev >= 0 && next < temModels.size()) {
                TemModel temModel1 = temModels.get(prev);
                TemModel temModel2 = temModels.get(next);
                if (temModel1.tem == -1 && temModel2.tem == -1) {
                    return false;
                }
            }
            setPointTimeStamp(temModel.timestamp);
            setPointInTimeX(temModel.count);
            setPointInTimeColor(temModel.tem);
            return true;
        } else {
            return false;
        }
    }

    private void initPaints() {
        // The 12-hour or 24-hour result decides whether the date row and its extra bottom space
        // appear.
        is24Hour = TimeFormatM.getInstance().refreshHourClock(false);
        baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setColor(baselineColor);
        baselinePaint.setStrokeWidth(baselineStrokeWidth);

        descTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descTextPaint.setTextSize(descTextSize);

        pointInTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInTimeTextPaint.setColor(pointInTimeTextColor);
        pointInTimeTextPaint.setTextSize(pointInTimeTextSize);
        pointInTimeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInTimeLinePaint.setStrokeWidth(pointerStrokeWidth + 1);

        intervalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intervalLinePaint.setStrokeWidth(pointerStrokeWidth);
        intervalLinePaint.setColor(intervalLineColor);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(curveStrokeWidth);

        indicatorDrawable = new IndicatorDrawable();

        Paint.FontMetrics fm = descTextPaint.getFontMetrics();
        // textHeight is the full line height of descTextPaint, and it drives the vertical layout
        // of every label and the bottom baseline.
        textHeight = (int) (fm.bottom - fm.top);

        Paint.FontMetrics fm2 = pointInTimeTextPaint.getFontMetrics();
        int textHeight2 = (int) (fm2.bottom - fm2.top);

        //偏移量
        textBaselineOffset = (int) (textHeight / 2 + (fm.descent - fm.ascent) / 2 - fm.bottom);

        topBaselineY = topPadding + 3 + indicatorHeight;
    }

    private Paint baselinePaint;
    private Paint descTextPaint;
    private Paint intervalLinePaint;
    private Paint pointInTimeLinePaint;
    private Paint pointInTimeTextPaint;
    private Paint curvePaint;

    private List<TemModel> temModels;
    private IndicatorDrawable indicatorDrawable;

    private Drawable highLinesDrawable;
    private Drawable lowLinesDrawable;
    private void parseAttributes(AttributeSet attrs) {
        // Every colour and size keeps its field default unless the layout sets that attribute.
        TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.bbq_ChartView
        );
        baselineColor = array.getColor(R.styleable.bbq_ChartView_bbq_chart_baseLineColor, baselineColor);
        descTextColor = array.getColor(R.styleable.bbq_ChartView_bbq_chart_desTextColor, descTextColor);
        descTextSize = array.getDimensionPixelSize(R.styleable.bbq_ChartView_bbq_chart_desTextSize, descTextSize);
        pointInTimeTextColor = array.getColor(R.styleable.bbq_ChartView_bbq_chart_pointInTimeTextColor, pointInTimeTextColor);
        pointInTimeTextSize = array.getDimensionPixelSize(R.styleable.bbq_ChartView_bbq_chart_pointInTimeTextSize, pointInTimeTextSize);
        intervalLineColor = array.getColor(R.styleable.bbq_ChartView_bbq_chart_intervalLineColor, intervalLineColor);
        highTextColor = array.getColor(R.styleable.bbq_ChartView_bbq_chart_highTextColor, highTextColor);
        lowTextColor = array.getColor(R.styleable.bbq_ChartView_bbq_chart_lowTextColor, lowTextColor);
        curveColor = array.getColor(R.styleable.bbq_ChartView_bbq_chart_curveLineColor, curveColor);
        highLinesDrawable = array.getDrawable(R.styleable.bbq_ChartView_bbq_chart_highLinesDrawable);
        lowLinesDrawable = array.getDrawable(R.styleable.bbq_ChartView_bbq_chart_lowLinesDrawable);
        array.recycle();
    }

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initPaints because the paints copy the colours and sizes
        // once, at creation.
        parseAttributes(attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: drawIntervalLines sets columnWidth for drawCurves, and drawCurves
        // sets highY/lowY for the two threshold lines.
        drawTopLine(canvas);
        drawBaseline(canvas);
        drawIntervalLines(canvas);
        drawCurves(canvas);
        drawHighLine(canvas);
        drawLowLine(canvas);
        drawDescText(canvas);
        drawPointInTime(canvas);
    }

    private boolean handleTouch(MotionEvent event) {
        // The parent is asked up front not to steal the gesture, so a horizontal drag can scrub
        // the chart.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // While a point is selected, a press within two minute steps of it keeps the
                // gesture. A press elsewhere clears the selection and returns false, so
                // onTouchEvent lets the parent intercept again.
                if (getPointTimeStamp() != 0) {
                    int start = (int) (getPointInTimeX() - 2 * pixelsPerSlot);
                    int end = (int) (getPointInTimeX() + 2 * pixelsPerSlot);
                    LogInfra.Log.d("onTouch", "scopeStart = " + start + ", x = " + x + ", scopeEnd = " + end);
                    if (x >= start && x <= end) {
                        return true;
                    }
                } else {
                    return true;
                }
                setPointTimeStamp(0);
                invalidate();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the selection to the reading under the finger and redraws only
                // when a valid reading is found.
                if (selectPointByX(x)) {
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handleTouch(event)) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }

        return true;
    }

    double chartWidth;
    private void setPointInTimeColor(int tem) {
        // The high threshold is checked first, so a reading at or above it gets the high colour
        // even if it also meets the low test.
        if (tempRange[0] != -1 && tem >= tempRange[0]) {
            pointInTimeColor = highTextColor;
        } else if (tempRange[1] != -1 && tem <= tempRange[1]) {
            pointInTimeColor = lowTextColor;
        } else {
            pointInTimeColor = curveColor;
        }
    }


    private void setPointInTimeX(int x) {
        pointInTimeX = x;
    }

    public int getPointInTimeX() {
        return pointInTimeX;
    }

    public long getPointTimeStamp() {
        return pointTimeStamp;
    }

    public void setRangeTem(int low, int high) {
        LogInfra.Log.d(tag, "setRangeTem low = " + low + "， high =" + high);
        // The high value is stored in slot 0 and the low value in slot 1, which is the reverse of
        // the parameter order.
        tempRange[0] = high;
        tempRange[1] = low;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // Labels are set at startTime plus 0, 10, and so on up to 60 minutes, one for each of the
        // seven grid lines.
        for (int i = 0; i < axisTimes.length; i++) {
            axisTimes[i] = startTime;
            startTime += (10 * 60 * 1000);//10分钟展示一条
        }
    }

    public void setMaxTem(int tem) {
        maxTem = tem;
    }

    public void setUnitType(TemperatureUnitType type) {
        this.unitType = type;
    }

    public void settemModels(List<TemModel> temModels) {
        this.temModels = temModels;
        int maxTem = -1;
        // An empty list leaves the local maximum at -1, so the 150 scale is chosen.
        for (TemModel td : temModels) {
            if (td.tem > maxTem) {
                maxTem = td.tem;
            }
        }
        int cUnitMax = 150;
        int fUnitMax = 300;
        // The scale snaps to 150, or to 300 if any reading is above 150; for example, a peak of
        // 180 gives 300. It can only grow maxTem, never shrink it.
        maxTem = maxTem > cUnitMax ? fUnitMax : cUnitMax;
        if (maxTem > this.maxTem) {
            this.maxTem = maxTem;
        }
    }

    public void setPointTimeStamp(long pointTimeStamp) {
        this.pointTimeStamp = pointTimeStamp;
    }
}
