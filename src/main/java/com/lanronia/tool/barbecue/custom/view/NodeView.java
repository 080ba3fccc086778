/*
 * Draws a temperature slider over the integer range startNode..endNode, with one thumb in High and
 * Low modes and two thumbs in Range mode, plus value labels above the thumbs and range-limit
 * labels below the track. The constructor reads XML attributes first, then builds paints and the
 * minimum height from them. Each draw computes the thumb rectangles, and the label drawing and
 * touch hit-testing that follow both read those rectangles. Touch input maps a dragged x position
 * back to a value, checks it, and reports the pair to the listener once the finger lifts.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.util.TemUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

/**
 * 范围选择
 */
public class NodeView extends View {
    private static final String TAG = NodeView.class.getSimpleName();

    private Paint labelPaint;

    private Paint indicatorPaint;

    private Paint trackPaint;

    private int startNode = 0;
    private int endNode = 100;
    private int nodeTextColor = 0xFFA0A0A0;
    private int nodeTextSize = 12;
    private int progressRoundRadius = 22;
    private int progressBgColor = 0xFFFFDBDB;
    private int progressInColor = 0xFF3AA7FF;
    private int allProgressColor = 0xFFE9E9E9;
    private int progressHeight = 6;
    private int thumbRadius = 12;
    private int indicatorTextColor = 0xFF000000;
    private int indicatorTextSize = 12;
    private int indicatorMargin = 10;

    /**
     * Current selected values. loadAttributes replaces these initializers, with defaults of 0 and
     * 100. Setters, drag code and direct field writes all change them, and only dragging checks
     * the range.
     */
    public int indicatorStart = 100;
    public int indicatorEnd = 0;

    /**
     * Height of the indicator text line from font metrics. The track, the thumbs and the value
     * labels are all placed below it.
     */
    private int indicatorTextHeight;
    /**
     * Smallest height onMeasure will report, computed once in initPaints.
     */
    private int viewHeight;

    /**
     * High and Low draw only the start thumb. Range also draws and hit-tests the end thumb.
     */
    private SelectType selectType = SelectType.High;

    public void setListener(NodeMoveListener listener) {
        this.moveListener = listener;
    }

    private TemperatureUnitType unitType = TemperatureUnitType.Celsius;

    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    private NodeMoveListener moveListener;

    private Drawable startThumb, endThumb;
    private RectF trackRect, rangeRect;
    private Rect startThumbRect, endThumbRect;

    /**
     * Set on ACTION_DOWN by selectThumbAt and cleared on ACTION_UP or ACTION_CANCEL. At most one
     * of them is true at a time.
     */
    private boolean startDragging, endDragging;

    public NodeView(Context context) {
        this(context, null);
    }

    public NodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        startThumb = ResUtil.getDrawable(R.drawable.bbq_ic_thumb_seekbar);
        endThumb = ResUtil.getDrawable(R.drawable.bbq_ic_thumb_seekbar);

        trackRect = new RectF();
        rangeRect = new RectF();
        startThumbRect = new Rect();
        endThumbRect = new Rect();

        // Attributes must load before initPaints, because the paints and viewHeight use the text
        // sizes, colors and thumbRadius read here.
        loadAttributes(attrs);
        initPaints();
    }

    private void initPaints() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(nodeTextSize);
        labelPaint.setColor(nodeTextColor);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setTextSize(indicatorTextSize);
        indicatorPaint.setColor(indicatorTextColor);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fontMetrics = indicatorPaint.getFontMetrics();
        indicatorTextHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        fontMetrics = labelPaint.getFontMetrics();
        int labelTextHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        // Stacks the pieces with 3 px insets. For example, indicator text 16, margin 10,
        // thumbRadius 12 and label text 16 give 3+16+3+10+24+16 = 72.
        viewHeight = 3 + indicatorTextHeight + 3 + indicatorMargin + thumbRadius * 2 + labelTextHeight;

        LogInfra.Log.i(TAG, "viewHeight = " + viewHeight);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bbq_NodeView);
        startNode = typedArray.getInt(R.styleable.bbq_NodeView_bbq_nv_startNode, startNode);
        endNode = typedArray.getInt(R.styleable.bbq_NodeView_bbq_nv_endNode, endNode);
        nodeTextColor = typedArray.getColor(R.styleable.bbq_NodeView_bbq_nv_nodeTextColor, nodeTextColor);
        nodeTextSize = typedArray.getDimensionPixelSize(R.styleable.bbq_NodeView_bbq_nv_nodeTextSize, nodeTextSize);
        progressRoundRadius = typedArray.getDimensionPixelOffset(R.styleable.bbq_NodeView_bbq_nv_progressRoundRadius, progressRoundRadius);
        progressBgColor = typedArray.getColor(R.styleable.bbq_NodeView_bbq_nv_progressBgColor, progressBgColor);
        progressInColor = typedArray.getColor(R.styleable.bbq_NodeView_bbq_nv_progressInColor, progressInColor);
        allProgressColor = typedArray.getColor(R.styleable.bbq_NodeView_bbq_nv_allProgressColor, allProgressColor);
        progressHeight = typedArray.getDimensionPixelSize(R.styleable.bbq_NodeView_bbq_nv_progressHeight, progressHeight);
        thumbRadius = typedArray.getDimensionPixelOffset(R.styleable.bbq_NodeView_bbq_nv_thumbRadius, thumbRadius);
        indicatorTextColor = typedArray.getColor(R.styleable.bbq_NodeView_bbq_nv_indicatorTextColor, indicatorTextColor);
        indicatorTextSize = typedArray.getDimensionPixelSize(R.styleable.bbq_NodeView_bbq_nv_indicatorTextSize, indicatorTextSize);
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.bbq_NodeView_bbq_nv_indicatorMargin, indicatorMargin);
        // Without these attributes the selection starts as the whole default 0..100 range.
        indicatorStart = typedArray.getInt(R.styleable.bbq_NodeView_bbq_nv_indicatorStart, 0);
        indicatorEnd = typedArray.getInt(R.styleable.bbq_NodeView_bbq_nv_indicatorEnd, 100);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawThumbs fills the thumb rectangles that drawIndicatorLabels reads, and
        // drawValueLabels translates the canvas, so it must run last.
        drawTrack(canvas);// 画轨道
        drawThumbs(canvas);// 画拇指
        drawIndicatorLabels(canvas);// 画指示值
        drawValueLabels(canvas);// 画起止节点值
    }

    /**
     * 画起止节点值
     */
    private void drawValueLabels(Canvas canvas) {
        // Shifts the origin down below the track so the range-limit labels sit under the thumbs.
        canvas.translate(0, indicatorMargin + indicatorTextHeight + thumbRadius + nodeTextSize - 12);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // Using the full ascent-to-descent height as the baseline puts the top of the text at
        // roughly the translated origin.
        float baseline = fontMetrics.descent - fontMetrics.ascent;

        String startNodeStr = TemUtil.formatTemperature(startNode, unitType);
        float startNodeX = thumbRadius + 3;
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startNodeStr, startNodeX, baseline, labelPaint);

        String endNodeStr = TemUtil.formatTemperature(endNode, unitType);
        // The end label is right-aligned, so its x is the right edge of the track rather than the
        // left edge of the text.
        float endNodeX = getWidth() - 3 - thumbRadius;
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endNodeStr, endNodeX, baseline, labelPaint);
    }

    /**
     * 画拇指
     */
    private void drawThumbs(Canvas canvas) {
        float[] fromRate = getIndicatorPercent();
        // Usable travel excludes a 3 px inset and one thumb radius at each side. With width 300
        // and radius 12 it is 270, so a fraction of 0.5 puts the thumb centre at 135+15 = 150.
        int width = getWidth() - 3 - 3 - thumbRadius * 2;
        int x1 = (int) (width * fromRate[0]) + thumbRadius + 3;
        int x2 = (int) (width * fromRate[1]) + thumbRadius + 3;
        int y = indicatorTextHeight + 3 + indicatorMargin + thumbRadius;

        startThumbRect.set(x1 - thumbRadius, y - thumbRadius, x1 + thumbRadius, y + thumbRadius);
        startThumb.setBounds(startThumbRect);
        startThumb.draw(canvas);

        // The end rectangle is updated even when no end thumb is drawn, because
        // drawIndicatorLabels reads its centre in every mode.
        endThumbRect.set(x2 - thumbRadius, y - thumbRadius, x2 + thumbRadius, y + thumbRadius);
        if (selectType == SelectType.Range) {
            endThumb.setBounds(endThumbRect);
            endThumb.draw(canvas);
        }
    }

    /**
     * 画轨道
     */
    private void drawTrack(Canvas canvas) {
        boolean isAll = isFullRange();
        // When the whole range is selected, only one bar is drawn. It is blue in Low and Range
        // modes and background-colored in High mode.
        if (isAll && (selectType == SelectType.Low || selectType == SelectType.Range)) {
            // 全选并且是最低或者范围就全蓝
            trackPaint.setColor(progressInColor);
        } else {
            // 画背景轨道
            trackPaint.setColor(progressBgColor);
        }
        int right = getWidth();
        int y = indicatorTextHeight + 3 + indicatorMargin + thumbRadius;
        int top = y - progressHeight / 2;
        int bottom = top + progressHeight;

        int width = getWidth();
        // The background bar spans from the first thumb centre position to the last, not the full
        // view width.
        trackRect.set(3 + thumbRadius, top, right - 3 - thumbRadius, bottom);
        canvas.drawRoundRect(trackRect, progressRoundRadius, progressRoundRadius, trackPaint);

        if (isAll) {
            // 全选
            return;
        }
        // 画蓝色轨道
        trackPaint.setColor(progressInColor);
        float[] fromRate = getIndicatorPercent();
        width = width - 3 - 3 - thumbRadius * 2;
        int left;
        // High highlights from the left end of the track to the start thumb. Low and Range
        // highlight between the start and end thumb positions.
        if (selectType == SelectType.High) {
            right = (int) (width * fromRate[0]) + thumbRadius + 3;
            left = thumbRadius + 3;
        } else {
            left = (int) (width * fromRate[0]) + 3 + thumbRadius;
            right = (int) (width * fromRate[1]) + 3 + thumbRadius;
        }
        rangeRect.set(left, top, right, bottom);
        canvas.drawRoundRect(rangeRect, progressRoundRadius, progressRoundRadius, trackPaint);
    }

    /**
     * Maps both indicator values to fractions of the node span. For example, nodes 0..300 and
     * indicatorStart 75 give 0.25. The division is in float, so equal nodes give NaN or infinity
     * rather than an exception.
     */
    private float[] getIndicatorPercent() {
        int totalValue = endNode - startNode;
        float startPercent = ((indicatorStart - startNode) * 1.0f) / totalValue;
        float endPercent = ((indicatorEnd - startNode) * 1.0f) / totalValue;
        return new float[]{startPercent, endPercent};
    }

    /**
     * 选择范围是否全
     */
    private boolean isFullRange() {
        // True only when both ends of the selection match the node limits exactly.
        return startNode == indicatorStart && endNode == indicatorEnd;
    }

    private int getTotalValue() {
        return endNode - startNode;
    }

    /**
     * 画指示值
     */
    private void drawIndicatorLabels(Canvas canvas) {
        Paint.FontMetrics fontMetrics = indicatorPaint.getFontMetrics();
        // Adds 3 px to the text height and rounds, so the indicator text sits just under the top
        // edge.
        int baseline = (int) (fontMetrics.descent - fontMetrics.ascent + 3.0f + 0.5f);

        String startIndicatorStr = TemUtil.formatTemperature(indicatorStart, unitType);
        int widthStartStr = (int) (indicatorPaint.measureText(startIndicatorStr) + 1.0f);
        LogInfra.Log.i(TAG, "textWidthMin = " + widthStartStr);
        int midX1 = (int) (startThumbRect.centerX() + 0.5f);

        String endIndicatorStr = TemUtil.formatTemperature(indicatorEnd, unitType);
        int widthEndStr = (int) (indicatorPaint.measureText(endIndicatorStr) + 1.0f);
        int midX2 = (int) (endThumbRect.centerX() + 0.5f);

        // The labels count as near when the gap between thumb centres is no more than half their
        // combined widths plus 8. For example, two 40 px labels merge once the centres are 48 px
        // apart or less.
        boolean isNearBy = midX2 - midX1 <= (widthStartStr + widthEndStr) / 2 + 8;
        LogInfra.Log.i(TAG, "isNear = " + isNearBy);
        // 两个指示值靠近时合并成一个字符串显示, 否则各自显示
        int width = getWidth();
        if (isNearBy && selectType == SelectType.Range) {
            String concat = startIndicatorStr + " " + endIndicatorStr;
            int widthConcat = (int) (indicatorPaint.measureText(concat) + 1.0f);
            int midX = (midX1 + midX2) / 2;

            // The merged label is centred between the thumbs and pinned flush to an edge when
            // centring would push it within 3 px of that side.
            boolean rightNotExceed = midX < width - widthConcat / 2 - 3;
            boolean leftNotExceed = midX > widthConcat / 2 + 3;
            int startX;
            if (rightNotExceed && leftNotExceed) {
                // 未超出
                startX = midX - widthConcat / 2;
            } else if (!rightNotExceed) {
                // 右超出
                startX = width - widthConcat;
            } else {
                // 左超出
                startX = 0;
            }
            canvas.drawText(concat, startX, baseline, indicatorPaint);
        } else {
            int startX1;
            // The start label is centred on its thumb, capped so it never runs past the right
            // edge, and set to 0 when the thumb is close to the left edge.
            if (midX1 > widthStartStr / 2 - 3) {
                startX1 = Math.min(midX1 - widthStartStr / 2, width - widthStartStr);
            } else {
                startX1 = 0;
            }
            canvas.drawText(startIndicatorStr, startX1, baseline, indicatorPaint);

            if (selectType == SelectType.Range) {
                int startX2;
                // The end label is centred on its thumb unless that would reach within 3 px of the
                // right edge, in which case it is right-aligned to the view edge.
                if (midX2 < width - widthEndStr / 2 - 3) {
                    startX2 = midX2 - widthEndStr / 2;
                } else {
                    startX2 = width - widthEndStr;
                }
                canvas.drawText(endIndicatorStr, startX2, baseline, indicatorPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken as given. The height is viewHeight unless the parent demands an exact
        // height, and even then it is never below viewHeight.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? Math.max(MeasureSpec.getSize(heightMeasureSpec), viewHeight) : viewHeight;
        setMeasuredDimension(width, height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        // Claims the gesture at once so the parent cannot steal a drag. The claim is released
        // below whenever no thumb was grabbed, so parent scrolling still works.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectThumbAt(x, y);
                if (!isDragging()) getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Values update live during a move, but the listener is not told until the gesture
                // ends.
                if (isDragging()) updateValueFromTouch((int) x);
                else getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging()) {
                    // Applies the final position before reporting, so the listener sees the value
                    // under the lifted finger.
                    updateValueFromTouch((int) x);
                    if (moveListener != null) {
                        moveListener.onIndicatorChanged(this, indicatorStart, indicatorEnd);
                    }
                } else getParent().requestDisallowInterceptTouchEvent(false);
                startDragging = endDragging = false;
                break;
        }
        // Always consuming the event keeps the MOVE and UP events coming to this view after DOWN.
        return true;
    }

    /**
     * Clamps x to the track, converts it to a fraction of the travel, then to a value. For
     * example, with width 300 and radius 12, x=150 becomes 135/270 = 0.5, which is 50 on a 0..100
     * range. Rejected values leave the thumb at its last accepted position.
     */
    private void updateValueFromTouch(int mouseX) {
        if (endDragging) {
            int width = getWidth();
            int max = width - thumbRadius - 3;
            mouseX = Math.min(max, mouseX);

            int start = thumbRadius + 3;
            mouseX = Math.max(start, mouseX);

            mouseX -= start;
            width -= thumbRadius * 2 + 3 + 3;
            float percent = mouseX * 1.0f / width;
            LogInfra.Log.i(TAG, "end percent = " + percent);
            // The cast truncates, so a value lands on the lower integer until the next one is
            // fully reached.
            int value = (int) (percent * getTotalValue() + startNode);
            LogInfra.Log.i(TAG,"value = "+value);
            if (isValidValue(value, true)) {
                indicatorEnd = value;
                invalidate();
            }
        } else if (startDragging) {
            int width = getWidth();
            int max = width - thumbRadius - 3;
            mouseX = Math.min(max, mouseX);

            int start = thumbRadius + 3;
            mouseX = Math.max(start, mouseX);

            mouseX -= start;
            width -= thumbRadius * 2 + 3 + 3;
            float percent = mouseX * 1.0f / width;
            LogInfra.Log.i(TAG, "start percent = " + percent);
            int value = (int) (percent * getTotalValue() + startNode);
            LogInfra.Log.i(TAG,"value = "+value);
            // Outside Range mode the start value is taken without the gap check. The clamping
            // above already keeps it between the node limits.
            if (isValidValue(value, false) || selectType != SelectType.Range) {
                indicatorStart = value;
                invalidate();
            }
        }
    }

    /**
     * Keeps the two ends at least 5 apart and inside the node limits. With indicatorStart 20, an
     * end of 24 is rejected and 25 is accepted. With indicatorEnd 80, a start of 76 is rejected
     * and 75 is accepted.
     */
    private boolean isValidValue(int value, boolean end) {
        if (end) {
            return !(value - 4 <= indicatorStart || value > endNode || value < startNode);
        } else {
            return !(indicatorEnd - 4 <= value || value > endNode || value < startNode);
        }
    }

    private boolean isDragging() {
        return startDragging || endDragging;
    }

    /**
     * Only Range mode can hit the end thumb. When neither thumb is hit, both flags keep the false
     * values set at the previous gesture end.
     */
    private void selectThumbAt(float x, float y) {
        boolean startSelect = startThumbRect.contains((int) x, (int) y);
        boolean endSelect = selectType == SelectType.Range && endThumbRect.contains((int) x, (int) y);
        if (startSelect || endSelect) {
            if (startSelect && endSelect) {
                // Overlapping thumbs near the left end pick the end thumb, because the start thumb
                // has no room to move left.
                if (startThumbRect.centerX() - 3 - thumbRadius < thumbRadius) {
                    endDragging = true;
                    startDragging = false;
                } else {
                    int value = getWidth() - 3 - thumbRadius * 2;
                    // Overlapping thumbs near the right end pick the start thumb. Elsewhere the
                    // end thumb wins.
                    if (endThumbRect.centerX() + thumbRadius + 3 > value) {
                        endDragging = false;
                        startDragging = true;
                    } else {
                        startDragging = false;
                        endDragging = true;
                    }
                }
            } else {
                endDragging = endSelect;
                startDragging = startSelect;
            }
        }
    }

    /**
     * A toValue of 0 leaves indicatorEnd unchanged. Neither value is range-checked, and the
     * listener is not called.
     */
    public void setIndicator(int fromValue, int toValue) {
        indicatorStart = fromValue;
        if (toValue != 0) {
            indicatorEnd = toValue;
        }
        invalidate();
    }

    /**
     * Steps only the start value down by one and returns without change when it already equals
     * startNode. It uses postInvalidate, so it can be called from a non-UI thread.
     */
    public void decreaseIndicator() {
        if (indicatorStart == startNode) return;
        int temp = indicatorStart;
        --temp;
        indicatorStart = temp;
        postInvalidate();
    }

    /**
     * Steps only the start value up by one and stops when it equals endNode. It does not notify
     * the listener.
     */
    public void increaseIndicator() {
        if (indicatorStart == endNode) return;
        int temp = indicatorStart;
        ++temp;
        indicatorStart = temp;
        postInvalidate();
    }

    /**
     * Changing mode also resets the selection to the whole node range.
     */
    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        this.indicatorStart = this.startNode;
        this.indicatorEnd = this.endNode;
        postInvalidate();
    }

    public SelectType getSelectType() {
        return selectType;
    }

    public enum SelectType {High, Low, Range}

    /**
     * minValue receives indicatorStart and maxValue receives indicatorEnd. It is called only when
     * a thumb drag ends with ACTION_UP or ACTION_CANCEL.
     */
    public interface NodeMoveListener {
        void onIndicatorChanged(NodeView nodeView, int minValue, int maxValue);
    }
}
