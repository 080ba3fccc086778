/*
 * Plots temperature readings over a two-hour window as a smoothed curve, with top and bottom
 * baselines, seven time grid lines, y labels, optional threshold lines and a touch-driven
 * indicator for one selected reading. Callers feed it through setStartTime, setData, setRangeTem
 * and the other setters, and onDraw lays everything out on each pass. The draw methods share
 * layout state: drawTimeLabels sets timeLabelInterval, drawCurves uses it to give each TemModel
 * its x and y and sets xScale, the threshold line positions and the indicator's x, and the later
 * methods read those. Touches map back to a reading through xScale and the list position, which is
 * treated as minutes since startTime.
 */
package com.lanronia.pact_bbqv1.custom.view;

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

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.util.TemUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.model.TemModel;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {
    private final String tag = ChartView.class.getSimpleName();
    private int topPadding = 6; //顶部间距
    private static final int indicatorAreaHeight = ResUtil.getDimensionDp2Px(22); //指示器区域的大小
    private int labelOffset = 4; //底部时间 标签
    private int curveStrokeWidth = 4;
    private int baseLineStrokeWidth = 3;
    private int desTextSize = 24;//两侧及时间文本的大小
    private int pointInTimeTextSize = 24; //指示器内文本的大小
    private int baseLineColor = 0xffdbdbdb;                 //  顶部和底部线条的 颜色
    private int desTextColor = 0xff646464;                  //  左侧温度/底部时间文字 颜色
    private int pointInTimeTextColor = 0xffffffff;          //  指示器内的文字 颜色
    private int intervalLineColor = 0xffe6e6e6;             //  时间竖线的 颜色
    private int highTextColor = 0xffff3434;                 //  高温水平标线配置文字 颜色
    private int lowTextColor = 0xffffac2e;                  //  低温水平标线配置文字 颜色
    private int curveLineColor = 0xff00ace7;                //  温度 曲线颜色
    /**
     * Index 0 holds the high threshold and index 1 the low one; -1 in a slot turns off that line,
     * its curve colouring and its effect on the indicator colour.
     */
    private final int[] highLowTems = {-1, -1};  //高低温阈值
    private TemperatureUnitType unitType = TemperatureUnitType.Celsius;
    private List<TemModel> temModels;
    private Drawable highLinesDrawable;
    private Drawable lowLinesDrawable;
    private boolean is24Hour = false;
    /**
     * Filled by setStartTime in 20-minute steps; an entry of 0 still gets its vertical grid line
     * but no text.
     */
    private final long[] timeLabels = new long[7];//底部时间 标签
    /**
     * DST_OUT clears already drawn pixels wherever the source is opaque, which is how drawCurves
     * cuts away parts of a coloured curve copy inside a saved layer.
     */
    private final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private final Rect clipRect = new Rect();
    /**
     * Rebuilt on each drawCurves pass; selectPointAt only checks whether it is empty.
     */
    private final List<Point> points = new ArrayList<>();
    private final Point controlPointA = new Point();
    private final Point controlPointB = new Point();
    private final Path curvePath = new Path();

    private int textBaselineOffset;
    private long startTime;      //起始时间
    private int textHeight;      // 文本的高度
    /**
     * Top of the y scale, with 0 at the bottom baseline; setData and setMaxTem can only raise it,
     * so it stays 0 until one of them runs.
     */
    private float maxTem;//最大的数值
    private Paint curvePaint; //曲线
    private Paint indicatorLinePaint; //指示器 - 竖线
    private Paint baseLinePaint;       //上/下方的基线
    private Paint intervalPaint;       //中间的竖线
    private Paint textPaint;             //两侧的数据文案
    private Paint pointInTimePaint;              //指示器 - 它的数据文案
    private IndicatorDrawable indicatorDrawable; //指示器 - 背景box
    private int pointInTimeColor;
    /**
     * 0 means no reading is selected; drawPointInTime also resets it to 0 when it can build no
     * text for the selected reading.
     */
    private long pointTimeStamp;
    private int pointInTimeX; //指示器 - box/竖线 的位置  x axis

    //温度 水平标线
    private int highLineY;                     //-水平标线的位置  高t
    private int lowLineY;                      //-水平标线的位置  低t
    /**
     * Pixel gap between neighbouring time grid lines, written by drawTimeLabels and read by
     * drawCurves, so the labels must be drawn first.
     */
    int timeLabelInterval;
    private int topBaselineY;                  //-时间上方 基线的Y轴
    /**
     * Pixels per minute, set in drawCurves; with a plotWidth of 912 it is about 7.66.
     * selectPointAt and handleTouch use it to turn touch x into minutes and back.
     */
    double xScale;//点与点之间 实际画图的距离
    double plotWidth;

    private void drawBottomBaseline(Canvas canvas) {
        int width = getWidth();
        float y = getBottomBaselineY();
        canvas.drawLine(0, y, width, y, baseLinePaint);
    }

    /**
     * Works out an x and y for every model, writes them back into the shared TemModel objects,
     * then strokes the curve once in the base colour and again in each threshold colour with the
     * unwanted parts erased.
     */
    private void drawCurves(Canvas canvas) {
        if (temModels == null || temModels.isEmpty()) {
            return;
        }
        points.clear();
        int padding = ResUtil.getDimensionDp2Px(16);
        //padding的存在 是点的x轴 0点/终点 都需要落在竖线上
        plotWidth = getWidth() - padding * 2;
        xScale = plotWidth / 119d;
        //y轴 上和下 绘制的基线
        int bottom = getBottomBaselineY();
        int top = getTopBaselineY();
        int height = bottom - top;
        //根据百分比 画出对应的 点
        for (int i = 0; i < temModels.size(); i++) {
            TemModel model = temModels.get(i);
            long timeMillis = model.timeMillis;
            //点距离和起点的时间差
            int diffMin = (int) ((timeMillis - startTime) / (1000 * 60));
            //每20分钟一段
            int allParts = diffMin / 20;
            //应该在第多少个竖线上
            int index = padding + allParts + allParts * timeLabelInterval;
            // The allParts term matches the extra +i pixel in drawTimeLabels, so a reading on a
            // 20-minute mark lands exactly on its grid line. Example: padding 48,
            // timeLabelInterval 152, xScale 7.66 and diffMin 45 give allParts 2 and index 48 + 2 +
            // 304 = 354, and the 5 leftover minutes add 38 for an x of 392.
            model.index = index;
            //在第多少个竖线后的几个格子
            int lastPart = diffMin % 20;
            if (lastPart != 0) {
                model.index = (int) (index + lastPart * xScale);
            }
            // The selected reading gets its indicator x and colour again here, so the indicator
            // follows the point whenever the positions are worked out again.
            if (pointTimeStamp == timeMillis) {
                setPointInTimeX(model.index);
                setPointInTimeColor(model.withOffset(temOffset));
            }

            // count stays -1 when withOffset gives -1, and drawCurve reads y -1 as a gap.
            // Otherwise, with maxTem 150, bottom 500 and height 300, a value of 75 gives y 350.
            model.count = -1;
            double tem = model.withOffset(temOffset);
            if (tem != -1) {
                model.count = (int) (bottom - tem / maxTem * height);
            }
            //无温度的点 y 为 -1，绘制曲线时断开
            Point point = new Point(model.index, model.count);
            points.add(point);
        }
        // The first pass strokes the full curve in the base colour; the threshold passes below lay
        // coloured copies over it.
        curvePaint.setStyle(Paint.Style.STROKE);
        drawCurve(canvas, points, curveLineColor);
        // The offscreen layer lets DST_OUT erase only the coloured copy and not the base curve
        // under it; restoreToCount then composites what remains.
        int layer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint) :
                canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);
        int bottom1 = getBottomBaselineY();
        int top1 = getTopBaselineY();
        int height1 = bottom1 - top1;
        // lowLineY is worked out even with no low threshold; -1 then puts it just below the bottom
        // baseline (bottom 500, height 300, max 150 give 502), so the high clip rectangle reaches
        // past the plot's bottom.
        highLineY = (int) (bottom1 - (double) highLowTems[0] / maxTem * height1);
        lowLineY = (int) (bottom1 - (double) highLowTems[1] / maxTem * height1);
        // Erasing the band from highLineY down to lowLineY leaves the high-coloured copy visible
        // only above the high line.
        if (highLowTems[0] != -1) {
            //曲线 根据阈值分界
            clipRect.set(0, highLineY, getWidth(), lowLineY);
            //更改点所在区域 的线条颜色
            drawCurve(canvas, points, highTextColor);
            //擦除 clipRect 区域内的曲线
            curvePaint.setXfermode(clearXfermode);
            curvePaint.setStyle(Paint.Style.FILL);
            // Under DST_OUT only the fill's alpha matters, so this colour never shows.
            curvePaint.setColor(Color.RED);
            canvas.drawRect(clipRect, curvePaint);
            curvePaint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
        // The same technique for the low threshold: everything above lowLineY is erased, so the
        // low-coloured copy shows only below that line.
        if (highLowTems[1] > -1) {
            //曲线 根据阈值分界
            clipRect.set(0, 0, getWidth(), lowLineY);
            //更改点所在区域 的线条颜色
            layer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint) :
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), curvePaint, Canvas.ALL_SAVE_FLAG);
            curvePaint.setStyle(Paint.Style.STROKE);
            drawCurve(canvas, points, lowTextColor);
            //擦除 clipRect 区域内的曲线
            curvePaint.setXfermode(clearXfermode);
            curvePaint.setStyle(Paint.Style.FILL);
            curvePaint.setColor(Color.YELLOW);
            canvas.drawRect(clipRect, curvePaint);
            curvePaint.setXfermode(null);
            canvas.restoreToCount(layer);
        }
    }

    /**
     * 绘制曲线
     * controlPointA 和 controlPointB 是辅助点 用于 cubicTo
     *
     * @param canvas    画布
     * @param dianList  点集
     * @param lineColor 颜色
     */
    private void drawCurve(Canvas canvas, List<Point> dianList, int lineColor) {
        //迭代列表
        Point a;
        Point b;
        int x_c;//中间点
        // Set again after every gap, so the next valid pair starts a new subpath with moveTo
        // instead of joining across the missing readings.
        boolean isNewStart = true;
        curvePath.reset();
        int count = dianList.size();
        for (int i = 0; i < count; i++) {
            a = dianList.get(i);
            //无温度点 不需加入曲线
            if (a.y == -1) {
                isNewStart = true; //起点重置
                continue;
            }
            // The last point takes part only as b of the pair before it.
            if (i == count - 1) {
                break; //最后值
            }
            b = dianList.get(i + 1);
            //下一个点无温度点 不需加入曲线
            if (b.y == -1) {
                isNewStart = true; //起点重置
                continue;
            }
            // Both control points sit at the horizontal midpoint, each at its own endpoint's
            // height, so every segment leaves and enters its points level and stays between their
            // two y values.
            x_c = (a.x + b.x) / 2;
            controlPointA.y = a.y;
            controlPointA.x = x_c;
            controlPointB.y = b.y;
            controlPointB.x = x_c;
            if (isNewStart) {
                curvePath.moveTo(a.x, a.y);
                isNewStart = false;
            }
            curvePath.cubicTo(controlPointA.x, controlPointA.y, controlPointB.x, controlPointB.y, b.x, b.y);
        }
        // curvePaint keeps this colour afterwards; drawCurves sets the style and clears the
        // xfermode around its own uses.
        curvePaint.setColor(lineColor);
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * Draws three left-edge labels: maxTem just above the top baseline, 0 just above the bottom
     * baseline, and half of maxTem about midway between them.
     */
    private void drawYLabels(Canvas canvas) {
        textPaint.setColor(desTextColor);
        int sTop = getTopBaselineY();
        int sBottom = getBottomBaselineY();

        String maxTitle = TemUtil.formatTemperatureValue(maxTem, unitType);
        int maxTitleY = sTop - textHeight + textBaselineOffset - 4;
        canvas.drawText(maxTitle, 0, maxTitleY, textPaint);

        String minTitle = TemUtil.formatTemperatureValue(0, unitType);
        canvas.drawText(minTitle, 0, sBottom - 4, textPaint);

        String centerTitle = TemUtil.formatTemperatureValue(maxTem / 2f, unitType);
        canvas.drawText(centerTitle, 0, (sBottom - sTop) / 2 + maxTitleY + textHeight / 2, textPaint);
    }

    /**
     * Reads highLineY from drawCurves, so it must be drawn after it; the drawable is a 10 px band
     * centred on the line, with the label right-aligned just above.
     */
    private void drawHighLine(Canvas canvas) {
        if (highLowTems[0] == -1) {
            return;
        }
        int width = getWidth();
        int top = highLineY + 5;
        if (highLinesDrawable != null) {
            highLinesDrawable.setBounds(0, highLineY - 5, width, top);
            highLinesDrawable.draw(canvas);
        }
        Context context = getContext();
        String highTem = context.getString(R.string.bbq_tem_high);
        String temText = TemUtil.formatTemperatureValue(highLowTems[0], unitType);
        String highText = highTem + " " + temText;
        int textY = highLineY - textHeight + textBaselineOffset + 2;
        textPaint.setColor(highTextColor);
        canvas.drawText(highText, (int) (getWidth() - textPaint.measureText(highText)), textY, textPaint);
    }

    /**
     * Draws seven vertical grid lines across the inner width and a time label under each. Line i
     * sits at padding + i + i * timeLabelInterval; with width 1008 and padding 48 the interval is
     * 152 and the lines fall at 48, 201, 354 and so on.
     */
    private void drawTimeLabels(Canvas canvas) {
        int sTop = getTopBaselineY();
        int sBottom = getBottomBaselineY();
        int yAxis = sBottom + textBaselineOffset + labelOffset;
        intervalPaint.setColor(intervalLineColor);
        textPaint.setColor(desTextColor);
        int padding = ResUtil.getDimensionDp2Px(16);
        int w = getWidth();
        timeLabelInterval = (w - padding * 2) / 6;
        //时间的竖线 + 时间Y轴文案
        for (int i = 0; i < timeLabels.length; i++) {
            float x_axis;
            if (i == 0) {
                x_axis = padding;
            } else {
                x_axis = padding + i + timeLabelInterval * i;
            }
            canvas.drawLine(x_axis, sTop, x_axis, sBottom, intervalPaint);
            long timestamp = timeLabels[i];
            if (timestamp == 0) {
                continue;
            }
            String[] split = TimeFormatM.getInstance().formatTimeParts(timestamp);
            String date = split[0];
            String unit = split[1];
            canvas.drawText(date, (int) (x_axis - textPaint.measureText(date) / 2f), yAxis, textPaint);
            // The second part goes on its own row only in 12-hour mode, which is why
            // getBottomBaselineY reserves 16 dp more in that mode.
            if (is24Hour || TextUtils.isEmpty(unit)) {
                continue;
            }
            canvas.drawText(unit, (int) (x_axis - textPaint.measureText(unit) / 2f), yAxis + textHeight / 2 + ResUtil.getDimensionDp2Px(8), textPaint);
        }
    }

    /**
     * Mirrors drawHighLine for the low threshold, using lowLineY from drawCurves.
     */
    private void drawLowLine(Canvas canvas) {
        if (highLowTems[1] == -1) {
            return;
        }
        int width = getWidth();
        int top = lowLineY + 5;
        if (lowLinesDrawable != null) {
            lowLinesDrawable.setBounds(0, lowLineY - 5, width, top);
            lowLinesDrawable.draw(canvas);
        }
        Context context = getContext();
        String lowTem = context.getString(R.string.bbq_tem_low);
        String temText = TemUtil.formatTemperatureValue(highLowTems[1], unitType);
        String lowText = lowTem + " " + temText;
        int textY = 0;
        int mMaxBaseline = getBottomBaselineY();
        // When the label would sit below the line and reach the bottom baseline, it is moved above
        // the line instead.
        if (lowLineY + textHeight + 5 >= mMaxBaseline) {
            textY = lowLineY + textBaselineOffset - textHeight - 5;
        } else {
            textY = lowLineY + textBaselineOffset;
        }
        textPaint.setColor(lowTextColor);
        canvas.drawText(lowText, (int) (getWidth() - textPaint.measureText(lowText)), textY, textPaint);
    }

    /**
     * Leaves room for one row of time labels, plus 16 dp for the second row in 12-hour mode.
     */
    private int getBottomBaselineY() {
        return is24Hour ? getHeight() - textHeight : getHeight() - textHeight - ResUtil.getDimensionDp2Px(16);
    }

    /**
     * Returns the temperature and formatted time of the selected reading, or an empty string when
     * nothing is selected or the minute offset is outside the list. The list position is taken as
     * minutes since startTime, so a reading 5 minutes after start is read from entry 5.
     */
    private String getPointInTimeStr() {
        if (getPointTimeStamp() == 0) {
            return "";
        }
        String formatTime = TimeFormatM.getInstance().formatYearMonthDayHourMinute(pointTimeStamp);
        int diffMin = (int) ((pointTimeStamp - startTime) / (1000 * 60));
        if (diffMin < 0 || diffMin >= temModels.size()) {
            return "";
        }
        TemModel temModel = temModels.get(diffMin);
        String temPerature = TemUtil.formatTemperatureValue(temModel.withOffset(temOffset), unitType);
        return temPerature + "" + "  " + formatTime;
    }

    private int getTopBaselineY() {
        return topBaselineY;
    }

    /**
     * Draws the selected reading's label box at the top of the view and a vertical line from it
     * down to the bottom baseline, both in the colour chosen for that reading.
     */
    private void drawPointInTime(Canvas canvas) {
        String pointInTimeStr = getPointInTimeStr();
        if (TextUtils.isEmpty(pointInTimeStr)) {
            setPointTimeStamp(0);
            return;
        }
        //box的宽度
        int i = (int) (pointInTimePaint.measureText(pointInTimeStr) + 0.5f);
        int indicatorShow = 30;
        // The box is the text width plus 30 px of padding, and never narrower than 30 px; text 270
        // px wide gives a box of 300.
        int indicatorWidth = Math.max(indicatorShow, i + indicatorShow);
        int halfW = indicatorWidth / 2;
        //尖角底边的宽度
        int tipWidth = 40;
        //箭头的位置
        int tipX = halfW - tipWidth / 2;
        int textMarginTop = 0;//文本向下的偏移
        //left;right;top;bottom;
        int left = pointInTimeX - halfW;
        //box 超出边界时 移动箭头的位置
        if (left <= 0) {
            int diff = Math.abs(left);
            left = 0;
            tipX = Math.max(0, tipX - diff);
        } else if (left >= getWidth() - indicatorWidth) {
            int diff = Math.abs(left - (getWidth() - indicatorWidth));
            left = getWidth() - indicatorWidth;
            tipX = Math.min(indicatorWidth - tipWidth, tipX + diff);
        }
        int right = left + indicatorWidth;
        int top = 0;
        int bottom = indicatorAreaHeight;
        // The x is kept 3 px inside each edge so the 4 px indicator line stays fully visible.
        int x_axis = Math.max(3, pointInTimeX);
        x_axis = Math.min(getWidth() - 3, x_axis);
        IndicatorDrawable.IndicatorType type = IndicatorDrawable.IndicatorType.center;
        int indicatorOffset = 0;
        // Within 10 px of either edge the drawable switches to the left or right type, and the
        // offset moves the tip point toward that edge.
        if (pointInTimeX < 10) {
            type = IndicatorDrawable.IndicatorType.left;
            indicatorOffset = x_axis;
        } else if (pointInTimeX > getWidth() - 10) {
            type = IndicatorDrawable.IndicatorType.right;
            indicatorOffset = 10 - (getWidth() - x_axis);
        }
        indicatorDrawable.setFillColor(pointInTimeColor);
        indicatorDrawable.setTipSize(tipWidth, 10);
        indicatorDrawable.setCornerRadius(12);
        indicatorDrawable.setText(pointInTimeStr, pointInTimeTextSize, pointInTimeTextColor, textMarginTop);
        indicatorDrawable.setArrowOffset(tipX);
        indicatorDrawable.setBounds(left, top, right, bottom);
        indicatorDrawable.setIndicatorType(type, indicatorOffset);
        indicatorDrawable.draw(canvas);
        int pointBottom = getBottomBaselineY();
        indicatorLinePaint.setColor(pointInTimeColor);
        // The line starts 3 px above the bottom of the indicator area so it meets the tip with no
        // gap.
        canvas.drawLine(x_axis, indicatorAreaHeight - 3, x_axis, pointBottom, indicatorLinePaint);
    }

    private void drawTopBaseline(Canvas canvas) {
        int width = getWidth();
        float y = getTopBaselineY();
        canvas.drawLine(0, y, width, y, baseLinePaint);
    }

    /**
     * Maps a touch x to a minute index and selects the reading there, returning false when nothing
     * was selected so the caller can skip the redraw.
     */
    private boolean selectPointAt(int x) {
        if (points.isEmpty()) {
            return false;
        }
        // The 16 dp left padding is taken off and the nearest minute picked. Example: x 400 with
        // padding 48 and xScale 8 gives index 44.
        int index = (int) Math.round((x - ResUtil.getDimensionDp2Px(16)) / xScale);
        if (index < 0 || index >= temModels.size()) return false;
        TemModel temModel = temModels.get(index);
        // Rejects a missing reading or one whose x is still 0, and below, a reading with gaps on
        // both sides, which drawCurve never draws.
        if (temModel.temperature == -1 || temModel.index == 0) return false;
        int left = index - 1;
        int right = index + 1;
        if (left >= 0 && right < temModels.size()) {
            TemModel leftModel = temModels.get(left);
            TemModel rightModel = temModels.get(right);
            if (leftModel.temperature == -1 && rightModel.temperature == -1) {
                return false;
            }
        }
        setPointTimeStamp(temModel.timeMillis);
        setPointInTimeX(temModel.index);
        setPointInTimeColor(temModel.withOffset(temOffset));
        return true;
    }

    /**
     * Must run after initAttributes, because it copies several colour and size fields into Paint
     * objects only once.
     */
    private void initPaints() {
        //是否是24小时制
        is24Hour = TimeFormatM.getInstance().refreshHourClock(false);

        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); //上下的 基准线
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStrokeWidth(baseLineStrokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //左右 和 中间 的文案
        textPaint.setTextSize(desTextSize);

        pointInTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInTimePaint.setColor(pointInTimeTextColor);
        pointInTimePaint.setTextSize(pointInTimeTextSize);

        indicatorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorLinePaint.setStrokeWidth(4);

        intervalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intervalPaint.setStrokeWidth(3);
        intervalPaint.setColor(intervalLineColor);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//温度曲线
        curvePaint.setColor(curveLineColor);
        curvePaint.setStrokeWidth(curveStrokeWidth);

        indicatorDrawable = new IndicatorDrawable();

        //返回执行FontMetrics里的计算好的，合适的文本高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float bottom = fontMetrics.bottom;// 本行的底部Y
        float top = fontMetrics.top;// 本行的顶部Y
        // The row height the draw methods use to place labels.
        textHeight = (int) (bottom - top); //计算文本的高度
        // Added to a y position to get the text baseline used for the labels in the draw methods.
        textBaselineOffset = (int) (
                textHeight / 2 + //整个文本的一半
                        (fontMetrics.descent - fontMetrics.ascent) / 2f - bottom);
        // The plot's top line sits below the indicator area, so the indicator box never overlaps
        // the plot.
        topBaselineY = topPadding + 3 + indicatorAreaHeight;
    }

    @SuppressLint("CustomViewStyleable")
    private void initAttributes(AttributeSet attrs) {
        // Each attribute falls back to the field's current value; the two line drawables stay null
        // when not set, which drawHighLine and drawLowLine check for.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bbq_ChartView);
        baseLineColor = typedArray.getColor(R.styleable.bbq_ChartView_bbq_chart_baseLineColor, baseLineColor);
        desTextColor = typedArray.getColor(R.styleable.bbq_ChartView_bbq_chart_desTextColor, desTextColor);
        desTextSize = typedArray.getDimensionPixelSize(R.styleable.bbq_ChartView_bbq_chart_desTextSize, desTextSize);
        pointInTimeTextColor = typedArray.getColor(R.styleable.bbq_ChartView_bbq_chart_pointInTimeTextColor, pointInTimeTextColor);
        pointInTimeTextSize = typedArray.getDimensionPixelSize(R.styleable.bbq_ChartView_bbq_chart_pointInTimeTextSize, pointInTimeTextSize);
        intervalLineColor = typedArray.getColor(R.styleable.bbq_ChartView_bbq_chart_intervalLineColor, intervalLineColor);
        highTextColor = typedArray.getColor(R.styleable.bbq_ChartView_bbq_chart_highTextColor, highTextColor);
        lowTextColor = typedArray.getColor(R.styleable.bbq_ChartView_bbq_chart_lowTextColor, lowTextColor);
        curveLineColor = typedArray.getColor(R.styleable.bbq_ChartView_bbq_chart_curveLineColor, curveLineColor);
        highLinesDrawable = typedArray.getDrawable(R.styleable.bbq_ChartView_bbq_chart_highLinesDrawable);
        lowLinesDrawable = typedArray.getDrawable(R.styleable.bbq_ChartView_bbq_chart_lowLinesDrawable);

        typedArray.recycle();
    }

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initPaints so that the paints pick up the configured colours
        // and sizes.
        initAttributes(attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    /**
     * Passed to TemModel.withOffset for every temperature that is plotted, shown or used to pick
     * the indicator colour.
     */
    private float temOffset;

    /**
     * 设置数据
     *
     * @param temModels 数据
     * @param temOffset 温度差值
     */
    public void setData(List<TemModel> temModels, float temOffset) {
        // The list is kept by reference, and drawCurves writes x and y back into these models. The
        // view is not invalidated here.
        this.temModels = temModels;
        this.temOffset = temOffset;
        float maxTem = -1f;
        for (TemModel temModel : temModels) {
            if (temModel.temperature > maxTem) {
                maxTem = temModel.temperature;
            }
        }
        // A highest reading of 160 with offset 0 exceeds 150, so the scale becomes 300; an empty
        // list leaves the candidate at 150.
        float max = 150f;
        if (maxTem + temOffset > 150) {
            max = 300f;
        }
        // The scale is only raised, never lowered, across calls.
        if (max > this.maxTem) {
            this.maxTem = max;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: time labels set the grid spacing for the curves, the curves set the
        // threshold line positions, and the indicator is drawn last so it sits on top.
        drawTopBaseline(canvas);
        drawBottomBaseline(canvas);
        drawTimeLabels(canvas);
        drawCurves(canvas);
        drawHighLine(canvas);
        drawLowLine(canvas);
        drawYLabels(canvas);
        drawPointInTime(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // handleTouch always asks the parent not to intercept; when it declines the event,
        // interception is allowed again and the default View handling runs.
        boolean handleTouch = handleTouch(event);
        if (!handleTouch) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "startTime = " + TimeFormatM.getInstance().formatFullDateTime(startTime));
        }
        // Seven labels 20 minutes apart cover minutes 0 to 120; the field has already been stored,
        // so the parameter can be advanced as a loop variable.
        for (int i = 0; i < timeLabels.length; i++) {
            timeLabels[i] = startTime;
            startTime += (20 * 60) * 1000L;
        }
    }

    /**
     * Only raises the scale, like setData.
     */
    public void setMaxTem(int max) {
        if (max > this.maxTem) {
            this.maxTem = max;
        }
    }

    /**
     * Sets the high threshold and always clears the low one.
     */
    public void setRangeTem(int level) {
        highLowTems[0] = level;
        highLowTems[1] = -1;
    }

    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    public void setPointTimeStamp(long pointTimeStamp) {
        this.pointTimeStamp = pointTimeStamp;
    }

    private void setPointInTimeX(int x_axis) {
        this.pointInTimeX = x_axis;
    }

    public int getPointInTimeX() {
        return pointInTimeX;
    }

    /**
     * The high check comes first, so a value that meets both thresholds takes the high colour.
     */
    private void setPointInTimeColor(float tem) {
        if (highLowTems[0] != -1 && tem >= highLowTems[0]) {
            this.pointInTimeColor = highTextColor;
        } else if (highLowTems[1] != -1 && tem <= highLowTems[1]) {
            this.pointInTimeColor = lowTextColor;
        } else {
            this.pointInTimeColor = curveLineColor;
        }
    }

    /**
     * On DOWN, keeps the current selection only for a touch near the indicator; on MOVE, selects
     * the reading under the finger.
     */
    private boolean handleTouch(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                long pointTimeStamp = getPointTimeStamp();
                boolean havePoint = pointTimeStamp != 0;
                if (havePoint) {
                    // max holds the left edge and min the right edge of a window two minutes wide
                    // on each side; with xScale 7.66 and the indicator at 392, touches from 376 to
                    // 407 keep the selection.
                    int max = (int) (getPointInTimeX() - xScale * 2);
                    int min = (int) (getPointInTimeX() + xScale * 2);
                    if (!(x >= max && x <= min)) {
                        setPointTimeStamp(0);
                        invalidate();
                        // Returning false passes this DOWN to the default View handling in
                        // onTouchEvent.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean select = selectPointAt(x);
                if (select) {
                    invalidate();
                }
                break;
        }
        // Every other case, including a DOWN with no selection, is consumed, so the later MOVE
        // events still reach this view.
        return true;
    }

    public long getPointTimeStamp() {
        return pointTimeStamp;
    }
}
