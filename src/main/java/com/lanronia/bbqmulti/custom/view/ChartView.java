/*
 * Draws a two-hour temperature chart. It has seven vertical time columns 20 minutes apart, a
 * Bezier curve through one reading per minute, optional high and low limit lines with the curve
 * recoloured beyond them, scale labels, and a draggable marker bubble that shows the reading at a
 * chosen minute. Callers set the start time, data, limit and unit. onDraw then lays everything out
 * from the current size: drawTimeLabels computes columnWidth, and drawTemperatureChart computes
 * point positions and limit-line y values that later draw steps reuse. Touch drags move the marker
 * by mapping x back to a model index, and the marker's time stamp is the state that touch handling
 * and drawing share. A temperature or pixel y of -1 means a missing reading throughout.
 */
package com.lanronia.bbqmulti.custom.view;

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
import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.model.TemModel;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {
    private final String logTag = ChartView.class.getSimpleName();
    /**
     * Holds the high limit and then the low limit, with -1 meaning no limit; setRangeTem only ever
     * sets the high one and clears the low.
     */
    private final int[] temRange = new int[]{-1, -1};

    private int descTextColor = 0xFF646464;
    private int highTextColor = 0xFFFF3434;
    private int intervalLineColor = 0xFFE6E6E6;
    private int lowTextColor = 0xFFFFAC2E;
    private int pointColor;
    private TemperatureUnitType unitType = TemperatureUnitType.Celsius;
    private boolean compactLayout = false;
    private IndicatorDrawable indicator;
    private Drawable highLinesDrawable;
    private Drawable lowLinesDrawable;
    private Paint baseLinePaint;
    private Paint pointInTimePaint;
    private Paint curvePaint;
    private Paint indicatorLinePaint;
    private Paint intervalPaint;
    private Paint textPaint;
    /**
     * Holds the start times of the seven column lines, filled by setStartTime; a column whose
     * entry is zero is drawn without a time label.
     */
    private final long[] columnTimes = new long[7];
    /**
     * DST_OUT with a filled rectangle erases whatever lies under it in the saved layer, which
     * trims a recoloured curve copy down to the part beyond a limit.
     */
    private final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private final Rect clipRect = new Rect();
    /**
     * Holds the pixel position of every model, rebuilt on each draw; a y of -1 marks a missing
     * reading and breaks the curve.
     */
    private final List<Point> points = new ArrayList<>();
    private final Point controlPoint1 = new Point();
    private final Point controlPoint2 = new Point();
    private final Path curvePath = new Path();
    private List<TemModel> models;
    /**
     * Pixel width of one 20-minute column, set by drawTimeLabels and read by drawTemperatureChart
     * within the same frame.
     */
    int columnWidth;
    private long startTime;
    /**
     * Offset passed to TemModel.applyOffset for every value that is plotted, labelled or coloured.
     */
    private float offset;
    private int pointX;
    /**
     * Time of the selected reading; 0 means no marker is shown.
     */
    private long pointTimeStamp;
    /**
     * Top of the y scale, which setData sets to 150 or 300; both setData and setMaxTem only ever
     * raise it.
     */
    private float maxTem;
    private int highLineY;
    private int lowLineY;
    /**
     * Height of the marker bubble including its arrow; the top baseline is placed below it.
     */
    private static final int indicatorHeight = ResUtil.getDimensionDp2Px(22);

    private int topBaseline;
    private int topPadding = 6;
    private int labelGap = 4;
    private int curveStrokeWidth = 4;
    private int pointInTimeTextSize = 24;
    private int descTextSize = 24;
    private int baseLineColor = 0xFFDBDBDB;
    private int pointInTimeTextColor = 0xFFFFFFFF;
    private int baseLineStrokeWidth = 3;
    private int curveLineColor = 0xFF00ACE7;
    private int textHeight;
    private int textOffset;

    double plotWidth;
    /**
     * Pixels per minute, set by drawTemperatureChart and reused for touch hit-testing, so it stays
     * 0 until the first chart draw with data.
     */
    double pointSpacing;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        // Draws in software, since drawTemperatureChart recolours the curve with saveLayer plus a
        // DST_OUT clear.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private int getBottomBaselineY() {
        // Outside compact layout, 16 dp more is reserved under the axis for the second line of
        // each time label, which drawTimeLabels draws only in that case.
        return !compactLayout
                ? getHeight() - textHeight - ResUtil.getDimensionDp2Px(16)
                : getHeight() - textHeight;
    }

    private String getPointInTimeStr() {
        if (getPointTimeStamp() == 0) {
            return "";
        }
        String clock = TimeFormatM.getInstance().formatTime(pointTimeStamp);
        // Minutes since startTime serve as the list index, so models must hold one entry per
        // minute starting at startTime; a time outside the list gives an empty string, and the
        // marker is then dropped.
        int i = (int) ((pointTimeStamp - startTime) / (1000 * 60));
        if (i >= 0 && i < models.size()) {
            TemModel model = models.get(i);
            return TemUtil.formatTemperature(model.applyOffset(offset), unitType) + "  " + clock;
        }
        return "";
    }

    private int getTopBaselineY() {
        return topBaseline;
    }

    private void drawBottomLine(Canvas canvas) {
        int width = getWidth();
        float y = getBottomBaselineY();
        canvas.drawLine(0, y, width, y, baseLinePaint);
    }

    /**
     * Maps a touch x, less the 16 dp left padding, to the nearest model index. Example: spacing 5,
     * padding 48 and x 52 give 4 / 5 = 0.8, index 1. Rejects missing readings, models not yet
     * laid out (index 0), and a point whose two neighbours are both missing.
     */
    private boolean selectPointAt(int x) {
        if (points.isEmpty()) {
            return false;
        }
        int i = (int) Math.round((x - ResUtil.getDimensionDp2Px(16)) / pointSpacing);
        if (i >= 0 && i < models.size()) {
            TemModel model = models.get(i);
            if (model.temperature == -1 || model.index == 0) {
                return false;
            }
            int pre = i - 1;
            int next = i + 1;
            // The neighbour check runs only when pre is above 0 and next is in range, so indexes 1
            // and the last one skip it; elsewhere, a reading with gaps on both sides cannot be
            // selected.
            if (pre > 0 && next < models.size()) {
                TemModel preModel = models.get(pre);
                TemModel nextModel = models.get(next);
                if (preModel.temperature == -1 && nextModel.temperature == -1) {
                    return false;
                }
            }
            setPointTimeStamp(model.time);
            setPointInTimeX(model.index);
            // The marker colour follows the selected reading, so the bubble shows whether that
            // reading is beyond a limit.
            setPointInTimeColor(model.applyOffset(offset));
            return true;
        }
        return false;
    }

    private void drawPointInTimeIndicator(Canvas canvas) {
        String clock = getPointInTimeStr();
        // An empty string, whether from no selection or a time outside the data, also clears the
        // time stamp so touch handling treats the marker as gone.
        if (TextUtils.isEmpty(clock)) {
            setPointTimeStamp(0);
            return;
        }
        int textPadding = 30;
        int arrowWidth = 40;
        int arrowHeight = 10;
        int lineInset = 3;
        // Bubble width is the rounded text width plus 30 px of padding; centerOffset centres the
        // bubble on pointX, and arrowOffsetX centres the 40 px arrow inside it.
        int width = Math.max(textPadding, (int) (pointInTimePaint.measureText(clock) + 0.5f) + textPadding);
        int centerOffset = width / 2;
        int arrowOffsetX = centerOffset - arrowWidth / 2;
        int pointTimeColor = pointColor;
        indicator.setFillColor(pointTimeColor);
        indicator.setArrowSize(arrowWidth, arrowHeight);
        indicator.setCornerRadius(12);
        int left = pointX - centerOffset;
        // Near an edge the bubble is pushed inside the view and the arrow slides the other way to
        // stay under pointX. Example: width 200 and pointX 60 give left -40 and arrowOffsetX 80;
        // after clamping, left is 0 and arrowOffsetX is 40, so the arrow spans 40 to 80 with its
        // middle at 60.
        if (left <= 0) {
            arrowOffsetX = Math.max(0, arrowOffsetX - Math.abs(left));
            left = 0;
        } else {
            int right = getWidth() - width;
            if (left >= right) {
                arrowOffsetX = Math.min(width - arrowWidth, arrowOffsetX + Math.abs(left - right));
                left = right;
            }
        }
        int right = left + width;
        int bottom = indicatorHeight;
        int x = Math.max(lineInset, pointX);
        x = Math.min(getWidth() - lineInset, x);
        int arrowAlignOffset = 0;
        IndicatorDrawable.IndicatorType alignment = IndicatorDrawable.IndicatorType.center;
        // Within 10 px of an edge, alignment places the arrow tip instead of centring it. At the
        // left edge the tip sits x px past the arrow's start; at the right edge it sits 10 -
        // (width - x) px past the arrow's centre.
        if (pointX < 10) {
            alignment = IndicatorDrawable.IndicatorType.left;
            arrowAlignOffset = x;
        } else if (pointX > getWidth() - 10) {
            alignment = IndicatorDrawable.IndicatorType.right;
            arrowAlignOffset = 10 - (getWidth() - x);
        }
        indicator.setText(clock, pointInTimeTextSize, pointInTimeTextColor, 0);
        indicator.setArrowOffset(arrowOffsetX);
        indicator.setBounds(left, 0, right, bottom);
        indicator.setAlignment(alignment, arrowAlignOffset);
        indicator.draw(canvas);
        final int baseLineY = getBottomBaselineY();
        indicatorLinePaint.setColor(pointTimeColor);
        // The line starts 3 px above the bubble bottom so that it meets the arrow tip, and it runs
        // down to the bottom baseline.
        canvas.drawLine(x, bottom - lineInset, x, baseLineY, indicatorLinePaint);

    }

    private void drawTopLine(Canvas canvas) {
        int width = getWidth();
        float y = getTopBaselineY();
        canvas.drawLine(0, y, width, y, baseLinePaint);
    }

    private void initPaints() {
        // compactLayout decides whether a second time-label line is drawn and whether room is
        // reserved for it under the axis.
        compactLayout = TimeFormatM.getInstance().refreshHourClock(false);
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStrokeWidth(baseLineStrokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(descTextSize);

        pointInTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInTimePaint.setColor(pointInTimeTextColor);
        pointInTimePaint.setTextSize(pointInTimeTextSize);

        indicatorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorLinePaint.setStrokeWidth(4);

        intervalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intervalPaint.setStrokeWidth(3);
        intervalPaint.setColor(intervalLineColor);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(curveLineColor);
        curvePaint.setStrokeWidth(curveStrokeWidth);
        indicator = new IndicatorDrawable();
        Paint.FontMetrics paintFontMetrics = textPaint.getFontMetrics();
        // textHeight is the full font box height; textOffset is a baseline shift derived from the
        // same metrics that the label drawers add to a y value.
        textHeight = (int) (paintFontMetrics.bottom - paintFontMetrics.top);
        textOffset = (int) ((paintFontMetrics.descent - paintFontMetrics.ascent) / 2F - paintFontMetrics.bottom + textHeight / 2);
        // Leaves topPadding plus 3 px plus the bubble height above the plot, so the marker never
        // covers the curve area.
        topBaseline = topPadding + 3 + indicatorHeight;
    }

    @SuppressLint("CustomViewStyleable")
    private void readAttributes(AttributeSet attrs) {
        // Each attribute keeps its field default when it is absent from XML; the two limit-line
        // drawables stay null then, and the limit labels are drawn as text only.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.bbq_ChartView);

        baseLineColor = ta.getColor(R.styleable.bbq_ChartView_bbq_chart_baseLineColor, baseLineColor);
        descTextColor = ta.getColor(R.styleable.bbq_ChartView_bbq_chart_desTextColor, descTextColor);
        descTextSize = ta.getDimensionPixelSize(R.styleable.bbq_ChartView_bbq_chart_desTextSize, descTextSize);
        pointInTimeTextColor = ta.getColor(R.styleable.bbq_ChartView_bbq_chart_pointInTimeTextColor, pointInTimeTextColor);
        pointInTimeTextSize = ta.getDimensionPixelSize(R.styleable.bbq_ChartView_bbq_chart_pointInTimeTextSize, pointInTimeTextSize);
        intervalLineColor = ta.getColor(R.styleable.bbq_ChartView_bbq_chart_intervalLineColor, intervalLineColor);
        highTextColor = ta.getColor(R.styleable.bbq_ChartView_bbq_chart_highTextColor, highTextColor);
        lowTextColor = ta.getColor(R.styleable.bbq_ChartView_bbq_chart_lowTextColor, lowTextColor);
        curveLineColor = ta.getColor(R.styleable.bbq_ChartView_bbq_chart_curveLineColor, curveLineColor);
        highLinesDrawable = ta.getDrawable(R.styleable.bbq_ChartView_bbq_chart_highLinesDrawable);
        lowLinesDrawable = ta.getDrawable(R.styleable.bbq_ChartView_bbq_chart_lowLinesDrawable);
        ta.recycle();
    }

    private boolean handleTouch(MotionEvent event) {
        // Parent interception is blocked as soon as the chart receives a touch; onTouchEvent
        // allows it again whenever this method returns false.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A down within two minutes' worth of pixels of the marker keeps the drag, e.g.
                // pointX 300 and spacing 5 accept 290 to 310. A down anywhere else removes the
                // marker and passes the event on.
                if (getPointTimeStamp() != 0) {
                    int offX = 2;
                    int minLimit = (int) (getPointInTimeX() - pointSpacing * offX);
                    int maxLimit = (int) (getPointInTimeX() + pointSpacing * offX);
                    if (x >= minLimit && x <= maxLimit) {
                        return true;
                    } else {
                        setPointTimeStamp(0);
                        invalidate();
                        return false;
                    }
                }
            }
            // A down with no marker ends up returning true, so the following move events still
            // arrive and can select a point.
            break;
            case MotionEvent.ACTION_MOVE: {
                // The view is redrawn only when a valid reading is found; moving over gaps leaves
                // the marker where it was.
                boolean select = selectPointAt(x);
                if (select) {
                    invalidate();
                }
            }
            break;
        }
        return true;
    }

    private void setPointInTimeColor(float tem) {
        int[] ranges = temRange;
        // The high limit wins when both limits apply, and a value equal to a limit counts as
        // beyond it.
        if (ranges[0] != -1 && tem >= ranges[0]) {
            pointColor = highTextColor;
        } else if (ranges[1] != -1 && tem <= ranges[1]) {
            pointColor = lowTextColor;
        } else {
            pointColor = curveLineColor;
        }
    }

    private void setPointInTimeX(int x) {
        pointX = x;
    }

    public int getPointInTimeX() {
        return pointX;
    }

    private void drawTimeLabels(Canvas canvas) {
        int topY = getTopBaselineY();
        int bottomBaselineY = getBottomBaselineY();
        int textTopY = bottomBaselineY + textOffset + labelGap;
        intervalPaint.setColor(intervalLineColor);
        textPaint.setColor(descTextColor);
        int offset = ResUtil.getDimensionDp2Px(16);
        // Six columns share the width between the two 16 dp paddings, and sX adds one extra pixel
        // per column index; drawTemperatureChart places points with the same formula. Example:
        // width 648 and padding 48 give columnWidth 92, so column 3 sits at 3 * 92 + 48 + 3 = 327.
        columnWidth = (int) ((getWidth() - offset * 2) / 6);
        for (int i = 0; i < columnTimes.length; i++) {
            float sX = i == 0 ? offset : i * columnWidth + offset + i;
            canvas.drawLine(sX, topY, sX, bottomBaselineY, intervalPaint);
            long time = columnTimes[i];
            if (time != 0) {
                // The first part is drawn just under the axis; the second, if present, is drawn 8
                // dp lower and only outside compact layout.
                String[] formatTime = TimeFormatM.getInstance().formatTimeParts(time);
                String timeStr1 = formatTime[0];
                String timeStr2 = formatTime[1];
                canvas.drawText(timeStr1, (int) (sX - textPaint.measureText(timeStr1) / 2), textTopY, textPaint);
                int delta = textHeight / 2;
                if (!compactLayout && !TextUtils.isEmpty(timeStr2)) {
                    canvas.drawText(timeStr2, (int) (sX - textPaint.measureText(timeStr2) / 2), textTopY + delta + ResUtil.getDimensionDp2Px(8), textPaint);
                }
            }
        }
    }

    private void drawTemperatureChart(Canvas canvas) {
        if (models == null || models.isEmpty()) {
            return;
        }
        points.clear();
        Paint p = curvePaint;
        int padding = ResUtil.getDimensionDp2Px(16);
        plotWidth = getWidth() - padding * 2;
        int plotHeight = getBottomBaselineY() - getTopBaselineY();
        // pixels per minute across the plotted span
        pointSpacing = plotWidth / 119.0;
        for (int i = 0; i < models.size(); i++) {
            TemModel model = models.get(i);
            long t = model.time;
            // Example: 45 minutes after start, with padding 48, columnWidth 92 and spacing 4.6,
            // gives group 2 and index 2 + 48 + 184 = 234, and the remaining 5 minutes add 23 for x
            // = 257.
            int calcX = (int) ((t - startTime) / (1000 * 60));
            int group = calcX / (20);
            model.index = group + padding + columnWidth * group;
            int calcMod = calcX % 20;
            if (calcMod != 0) {
                model.index = (int) (model.index + pointSpacing * calcMod);
            }
            // When the marker's time matches this reading, its x and colour are refreshed, so
            // after a resize or new data the marker stays on its reading.
            if (pointTimeStamp == t) {
                setPointInTimeX(model.index);
                setPointInTimeColor(model.applyOffset(offset));
            }
            model.count = -1;
            double cT = model.applyOffset(offset);
            if (cT != -1) {
                // y scales the offset-adjusted value linearly from the bottom baseline at 0 up to
                // the top baseline at maxTem; a value of -1 leaves count at -1, so the curve
                // breaks there.
                model.count = (int) (getBottomBaselineY() - ((cT / maxTem) * plotHeight));
            }
            points.add(new Point(model.index, model.count));
        }

        p.setStyle(Paint.Style.STROKE);
        // The whole curve is drawn first in its normal colour, and the recoloured copies are then
        // laid over it.
        drawSmoothCurve(canvas, points, curveLineColor);
        // Save the current canvas state
        int saveCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The offscreen layer lets the DST_OUT rectangle erase only the copy drawn inside it,
            // not the base curve already on the canvas.
            saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), p);
        } else {
            saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), p, Canvas.ALL_SAVE_FLAG);
        }

        // Calculate the y-coordinates of the high and low limit lines
        int y1 = getBottomBaselineY() - getTopBaselineY();
        // Limit lines use the same scale as the points; a low limit of -1 lands just below the
        // bottom baseline.
        highLineY = (int) (getBottomBaselineY() - (((double) temRange[0] / maxTem) * y1));
        lowLineY = (int) (getBottomBaselineY() - ((temRange[1] / (double) maxTem) * y1));

        // Curve above the high limit in highTextColor
        if (temRange[0] != -1) {
            // Erasing the band from the high line down to the low line leaves the high-coloured
            // copy visible only above the high line.
            clipRect.set(0, highLineY, getWidth(), lowLineY);
            drawSmoothCurve(canvas, points, highTextColor);
            p.setXfermode(clearXfermode);
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.RED);
            canvas.drawRect(clipRect, p);
            p.setXfermode(null); // Reset the Xfermode
        }
        // Restore the canvas state
        canvas.restoreToCount(saveCount);

        // Curve below the low limit in lowTextColor
        if (temRange[1] > -1) {
            // Erasing everything above the low line leaves the low-coloured copy visible only
            // below it.
            clipRect.set(0, 0, getWidth(), lowLineY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), p);
            } else {
                saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), p, Canvas.ALL_SAVE_FLAG);
            }
            // Switches the style back to STROKE, because the previous clear left the shared paint
            // in FILL.
            p.setStyle(Paint.Style.STROKE);
            drawSmoothCurve(canvas, points, lowTextColor);
            p.setXfermode(clearXfermode);
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.YELLOW);
            canvas.drawRect(clipRect, p);
            p.setXfermode(null); // Reset the Xfermode
            canvas.restoreToCount(saveCount);
        }
    }

    private void drawHighLabel(Canvas canvas) {
        // highLineY comes from the last drawTemperatureChart call that got past its empty-data
        // check, so this must run after that call.
        if (temRange[0] == -1) return;
        int right = getWidth();
        int bottom = highLineY + 5;
        if (highLinesDrawable != null) {
            highLinesDrawable.setBounds(0, highLineY - 5, right, bottom);
            highLinesDrawable.draw(canvas);
        }
        String tip = getContext().getString(R.string.bbq_tem_high) + " " + TemUtil.formatTemperature(temRange[0], unitType);
        int y = highLineY - textHeight + textOffset + 2;
        textPaint.setColor(highTextColor);
        // The high label is right-aligned against the view edge, just above the high line.
        canvas.drawText(tip, (int) (getWidth() - textPaint.measureText(tip)), y, textPaint);
    }

    private void drawLowLabel(Canvas canvas) {
        if (temRange[1] == -1) return;
        int right = getWidth();
        int bottom = lowLineY + 5;
        if (lowLinesDrawable != null) {
            lowLinesDrawable.setBounds(0, lowLineY - 5, right, bottom);
            lowLinesDrawable.draw(canvas);
        }
        String tip = getContext().getString(R.string.bbq_tem_low) + " " + TemUtil.formatTemperature(temRange[1], unitType);
        int height = getBottomBaselineY();
        // The low label normally sits just under its line, but moves above the line when it would
        // reach the bottom baseline.
        int y = lowLineY + textHeight + 5 >= height ? (lowLineY + textOffset - textHeight - 5) : lowLineY + textOffset;
        textPaint.setColor(lowTextColor);
        canvas.drawText(tip, (int) (getWidth() - textPaint.measureText(tip)), y, textPaint);
    }

    private void drawYAxisLabels(Canvas canvas) {
        textPaint.setColor(descTextColor);
        int y = getTopBaselineY();
        int height = getBottomBaselineY();
        String topTem = TemUtil.formatTemperature(maxTem, unitType);
        // Three scale labels at the left edge: maxTem just above the top baseline, 0 just above
        // the bottom baseline, and half of maxTem between them.
        int highLabelY = y - textHeight + textOffset - 4;
        canvas.drawText(topTem, 0, highLabelY, textPaint);
        String bottomTem = TemUtil.formatTemperature(0, unitType);
        int lowLabelY = height - 4;
        canvas.drawText(bottomTem, 0, lowLabelY, textPaint);
        String halfTem = TemUtil.formatTemperature(maxTem / 2F, unitType);
        int halfY = (height - y) / 2 + highLabelY + textHeight / 2;
        canvas.drawText(halfTem, 0, halfY, textPaint);
    }

    private void drawSmoothCurve(Canvas canvas, List<Point> points, int color) {
        // Each pair of neighbouring present points gets a cubic segment whose two control points
        // share the midpoint x and copy the end y values, giving flat tangents at every reading.
        // Example: (10, 50) to (20, 30) uses controls (15, 50) and (15, 30).
        curvePath.reset();
        int size = points.size();
        boolean isFirstPoint = true;
        for (int i = 0; i < size; i++) {
            Point tPoint = points.get(i);
            // A missing point ends the current subpath, and the next present pair starts a new one
            // with moveTo; a reading with gaps on both sides therefore draws nothing.
            if (tPoint.y == -1) {
                isFirstPoint = true;
                continue;
            }
            if (i == size - 1) {
                break;
            }
            Point nextPoint = points.get(i + 1);
            if (nextPoint.y == -1) {
                isFirstPoint = true;
                continue;
            }
            // 计算控制点
            int controlX = ((tPoint.x + nextPoint.x) / 2) + 0;
            controlPoint1.y = tPoint.y;
            controlPoint1.x = controlX;
            controlPoint2.y = nextPoint.y;
            controlPoint2.x = controlX;
            if (isFirstPoint) {
                curvePath.moveTo(tPoint.x, tPoint.y);
                isFirstPoint = false;
            }
            // 使用贝塞尔曲线进行平滑连接
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPoint.x, nextPoint.y);
        }
        // The shared curvePaint takes the given colour here and keeps it after the call.
        curvePaint.setColor(color);
        canvas.drawPath(curvePath, curvePaint);
    }

    public void setData(List<TemModel> models, float offset) {
        this.models = models;
        this.offset = offset;
        float position = -1;
        // models must not be null; the loop finds the highest raw temperature, starting from -1.
        for (TemModel model : models) {
            if (model.temperature > position) {
                position = model.temperature;
            }
        }
        float maxTem = 150;
        // The scale switch compares the raw maximum plus the offset with 150, e.g. 140 with offset
        // 15 gives 155 and a 300 scale; because maxTem only grows, it then stays at 300.
        if (position + offset > 150) {
            maxTem = 300;
        }
        if (maxTem > this.maxTem) {
            this.maxTem = maxTem;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters here: drawTimeLabels sets columnWidth before the chart uses it, the chart
        // sets the limit-line y values before the labels read them, and the marker is drawn last
        // so it sits on top.
        drawTopLine(canvas);
        drawBottomLine(canvas);
        drawTimeLabels(canvas);
        drawTemperatureChart(canvas);
        drawHighLabel(canvas);
        drawLowLabel(canvas);
        drawYAxisLabels(canvas);
        drawPointInTimeIndicator(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handleTouch(event)) {
            // A rejected touch lets the parent intercept again and falls back to the default View
            // handling.
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setMaxTem(int temperature) {
        // Lower values are ignored, so the scale never shrinks.
        if (temperature > this.maxTem) {
            this.maxTem = temperature;
        }
    }

    public long getPointTimeStamp() {
        return pointTimeStamp;
    }

    public void setPointTimeStamp(long pointTimeStamp) {
        this.pointTimeStamp = pointTimeStamp;
    }

    public void setRangeTem(int tem) {
        // A value of -1 removes the high limit; the low limit is always cleared.
        temRange[0] = tem;
        temRange[1] = -1;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "startTime = " + TimeFormatM.getInstance().formatFullDateTime(startTime));
        long calcLoopTime = startTime;
        // Columns fall at 0, 20, ... 120 minutes after the start, so the last one is 7,200,000 ms
        // later.
        for (int i = 0; i < columnTimes.length; i++) {
            columnTimes[i] = calcLoopTime;
            calcLoopTime += 20 * 60 * 1000;
        }
    }

    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }
}
