/*
 * Draws a horizontal range slider with two draggable thumbs and lets the user drag them. Thumb
 * values live between minValue and maxValue. Labels show them divided by 100, as humidity or as
 * temperature, optionally in Fahrenheit. onDraw paints the track, then the thumbs, then the value
 * labels above the thumbs, then the bound labels under the track ends. drawThumbs stores each
 * thumb's bounds in startThumbRect and endThumbRect, and later drawing steps and touch hit-testing
 * both read those rectangles. Dragging updates startValue or endValue live, and NodeMoveListener
 * is told the final pair when the finger lifts or the gesture is cancelled.
 */
package com.lanronia.base2home.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.NumberUtil;
import com.solritor.base2app.infra.LogInfra;

public class NodeView extends View {
    private static final String TAG = NodeView.class.getSimpleName();
    /**
     * Bounds of the thumb values. They come from the nv_startNode and nv_endNode attributes and
     * are never changed after construction; the labels show them as minValue / 100 and maxValue /
     * 100.
     */
    private int minValue = 0;
    private int maxValue = 100;
    /**
     * Current thumb values, in the same units as minValue and maxValue. They are public, so
     * outside code may write them directly, and they are also changed by setRange, initAttrs and
     * dragging.
     */
    public int startValue = 10;
    public int endValue = 50;

    private Paint nodeTextPaint;
    private Paint indicatorTextPaint;
    private Paint thumbPaint;
    private Paint thumbStrokePaint;
    private Paint progressPaint;
    // styles
    private int nodeTextColor = 0xFFA0A0A0;//start / end text color
    private int nodeTextSize = 12;//start / end text size
    private int progressRoundRadius = 22;//progress round radius
    private int progressBgColor = 0xFFFFDBDB;//progress bg color
    private int progressInColor = 0xFF3AA7FF;//progress in color
    private int allProgressColor = 0xFFE9E9E9;//progress all color,means whether is all progress selected;
    private int progressHeight = 6;//progress height
    private int thumbRadius = 12;//thumb radius
    private int thumbStrokeWidth = 1;//thumb stroke width
    private int thumbStrokeColor = 0xFFA0A0A0;//thumb stroke color
    private int thumbColor = 0xFFffffff;//thumb color
    private int indicatorTextColor = 0xFF000000;//thumb indicator color
    private int indicatorTextSize = 12;//thumb indicator text size
    private int indicatorMargin = 10;//thumb indicator margin top

    /**
     * Both are computed once in initPaints from the font metrics. viewHeight is the height that
     * onMeasure asks for.
     */
    private int indicatorTextHeight, viewHeight;
    private RectF progressRect = new RectF();
    private RectF progressInRect = new RectF();
    /**
     * Pixel bounds of each thumb from the last onDraw. drawIndicator reads their centres, and
     * checkTouchThumb hit-tests touches against them, so before the first draw both are empty.
     */
    private RectF startThumbRect = new RectF();
    private RectF endThumbRect = new RectF();
    private NodeMoveListener listener;

    /**
     * Set on ACTION_DOWN by checkTouchThumb, at most one at a time, and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean startDragging, endDragging;

    public enum Type {
        TEM,
        HUM
    }

    private Type type;

    /**
     * Read only when type is not HUM. A null type also takes the temperature path, because
     * Type.HUM.equals(null) is false.
     */
    private boolean convertTemUnit;

    /**
     * Places the two thumbs at start and end (in hundredths, as minValue and maxValue), says what
     * they measure, and whether temperatures show in Fahrenheit.
     */
    public void setRange(int start, int end, Type type, boolean convertTemUnit) {
        this.startValue = start;
        this.endValue = end;
        this.type = type;
        this.convertTemUnit = convertTemUnit;
        invalidate();
    }

    public void setListener(NodeMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Called once per finished drag, with the raw unrounded startValue and endValue, not the
     * rounded label numbers.
     */
    public interface NodeMoveListener {
        void onThumbMove(NodeView nodeView, int startNode, int endNode);
    }

    public NodeView(Context context) {
        this(context, null);
    }

    public NodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run first, because initPaints builds the paints and viewHeight from the
        // sizes and colours it reads.
        initAttrs(attrs);
        initPaints();
    }

    private String textSuffix = "";// text suffix

    /**
     * The new suffix shows only at the next redraw, since this setter does not invalidate the
     * view.
     */
    public void setTextSuffix(String textSuffix) {
        this.textSuffix = textSuffix;
    }

    private void initPaints() {
        nodeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodeTextPaint.setTextSize(nodeTextSize);
        nodeTextPaint.setColor(nodeTextColor);

        indicatorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorTextPaint.setTextSize(indicatorTextSize);
        indicatorTextPaint.setColor(indicatorTextColor);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);

        thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setColor(thumbStrokeColor);
        thumbStrokePaint.setStrokeWidth(thumbStrokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fontMetrics = indicatorTextPaint.getFontMetrics();
        indicatorTextHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        fontMetrics = nodeTextPaint.getFontMetrics();
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // The stack from top to bottom is the indicator text, 3 px, the margin, the thumb
        // diameter, the bound-label text and 3 px. The track centre sits at indicatorTextHeight +
        // 3 + indicatorMargin + thumbRadius.
        viewHeight = indicatorTextHeight + 6 + indicatorMargin + 2 * thumbRadius + textHeight;

        LogInfra.Log.i(TAG, "viewHeight = " + viewHeight);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NodeView);
        minValue = typedArray.getInt(R.styleable.NodeView_nv_startNode, minValue);
        maxValue = typedArray.getInt(R.styleable.NodeView_nv_endNode, maxValue);
        nodeTextColor = typedArray.getColor(R.styleable.NodeView_nv_nodeTextColor, nodeTextColor);
        nodeTextSize = typedArray.getDimensionPixelSize(R.styleable.NodeView_nv_nodeTextSize, nodeTextSize);
        progressRoundRadius = typedArray.getDimensionPixelOffset(R.styleable.NodeView_nv_progressRoundRadius, progressRoundRadius);
        progressBgColor = typedArray.getColor(R.styleable.NodeView_nv_progressBgColor, progressBgColor);
        progressInColor = typedArray.getColor(R.styleable.NodeView_nv_progressInColor, progressInColor);
        allProgressColor = typedArray.getColor(R.styleable.NodeView_nv_allProgressColor, allProgressColor);
        progressHeight = typedArray.getDimensionPixelSize(R.styleable.NodeView_nv_progressHeight, progressHeight);
        thumbRadius = typedArray.getDimensionPixelOffset(R.styleable.NodeView_nv_thumbRadius, thumbRadius);
        thumbStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.NodeView_nv_thumbStrokeWidth, thumbStrokeWidth);
        thumbStrokeColor = typedArray.getColor(R.styleable.NodeView_nv_thumbStrokeColor, thumbStrokeColor);
        thumbColor = typedArray.getColor(R.styleable.NodeView_nv_thumbColor, thumbColor);
        indicatorTextColor = typedArray.getColor(R.styleable.NodeView_nv_indicatorTextColor, indicatorTextColor);
        indicatorTextSize = typedArray.getDimensionPixelSize(R.styleable.NodeView_nv_indicatorTextSize, indicatorTextSize);
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.NodeView_nv_indicatorMargin, indicatorMargin);
        // These attribute defaults of 0 and 100 replace the field initialisers of 10 and 50
        // whenever the view is built through a constructor.
        startValue = typedArray.getInt(R.styleable.NodeView_nv_indicatorStart, 0);
        endValue = typedArray.getInt(R.styleable.NodeView_nv_indicatorEnd, 100);
        CharSequence txt = typedArray.getText(R.styleable.NodeView_nv_textSuffix);
        if (txt == null) textSuffix = "";
        else textSuffix = txt.toString();
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAllProgress(canvas);
        drawThumbs(canvas);
        drawIndicator(canvas);
        drawText(canvas);
    }

    /**
     * 判断是否选中了整个范围
     */
    private boolean isAllSelected() {
        // When true, drawAllProgress fills the whole track with allProgressColor and skips the
        // selected bar.
        return minValue == startValue && maxValue == endValue;
    }

    /**
     * The start flag names which thumb the value is compared against, not which thumb moves. With
     * true, the value must exceed startValue by more than 44, and moveThumb passes true when the
     * end thumb moves. With false, the value must sit more than 44 below endValue. Either way the
     * two values stay at least 45 apart. For example, with startValue 1000 the end thumb may go to
     * 1045 but not to 1040.
     */
    private boolean canMoveTo(int value, boolean start) {
        if (start) {
            if (value - startValue <= 44 || value > maxValue || value < minValue) {
                return false;
            }
            return true;
        }
        if (endValue - value <= 44 || value > maxValue || value < minValue) {
            return false;
        }
        return true;
    }

    /**
     * Bound labels under the track ends. A HUM type uses roundScaledInt; any other type uses
     * roundScaled with convertTemUnit.
     */
    private int getStartNode() {
        if (Type.HUM.equals(type)) {
            return NumberUtil.roundScaledInt(minValue, true);
        }
        return NumberUtil.roundScaled(convertTemUnit, minValue, true);
    }

    private int getEndNode() {
        if (Type.HUM.equals(type)) {
            return NumberUtil.roundScaledInt(maxValue, false);
        }
        return NumberUtil.roundScaled(convertTemUnit, maxValue, false);
    }

    private int getTotalValue() {
        return maxValue - minValue;
    }

    private void drawAllProgress(Canvas canvas) {
        boolean isAll = isAllSelected();
        // The background colour depends on whether both thumbs sit at the bounds.
        if (isAll) {
            progressPaint.setColor(allProgressColor);
        } else {
            progressPaint.setColor(progressBgColor);
        }
        int width = getWidth();
        // The track is centred on the thumb centre line. It runs from 3 + thumbRadius to width - 3
        // - thumbRadius, so a thumb at either end stays 3 px inside the view.
        int top = indicatorTextHeight + 3 + indicatorMargin + thumbRadius - progressHeight / 2;
        int bottom = top + progressHeight;
        int left = 3 + thumbRadius;
        int right = width - 3 - thumbRadius;
        progressRect.set(left, top, right, bottom);
        canvas.drawRoundRect(progressRect, progressRoundRadius, progressRoundRadius, progressPaint);

        if (isAll) {// 全部选中就不画选中部分了
            return;
        }

        // 画选中的
        progressPaint.setColor(progressInColor);
        float[] percents = getIndicatorPercent();
        // Usable track length. For example, with width 306 and radius 12 it is 306 - 6 - 24 = 276,
        // so a percent of 0.5 puts the thumb edge at 138 + 15 = 153.
        float trackWidth = width - 6 - thumbRadius * 2;
        left = (int) (percents[0] * trackWidth) + 3 + thumbRadius;
        right = (int) (trackWidth * percents[1]) + 3 + thumbRadius;
        progressInRect.set(left, top, right, bottom);
        canvas.drawRoundRect(progressInRect, progressRoundRadius, progressRoundRadius, progressPaint);
    }

    private void drawThumbs(Canvas canvas) {
        // Uses the same geometry as drawAllProgress, so each thumb centre lands on one end of the
        // selected bar.
        float[] percents = getIndicatorPercent();
        float trackWidth = getWidth() - 6 - thumbRadius * 2;
        int left = (int) (percents[0] * trackWidth) + 3 + thumbRadius;
        int right = (int) (trackWidth * percents[1]) + 3 + thumbRadius;
        float cy = indicatorTextHeight + 3 + indicatorMargin + thumbRadius;
        // draw start thumb
        startThumbRect.set(left - thumbRadius, cy - thumbRadius, left + thumbRadius, cy + thumbRadius);
        // Fills the thumb as a fully rounded square, which is a circle, then draws the stroke ring
        // just outside it.
        canvas.drawRoundRect(startThumbRect, thumbRadius, thumbRadius, thumbPaint);// draw thumb
        canvas.drawCircle(left, cy, thumbRadius + thumbStrokeWidth, thumbStrokePaint);// draw thumb stroke

        // draw end thumb
        endThumbRect.set(right - thumbRadius, cy - thumbRadius, right + thumbRadius, cy + thumbRadius);
        canvas.drawRoundRect(endThumbRect, thumbRadius, thumbRadius, thumbPaint);
        canvas.drawCircle(right, cy, thumbRadius + thumbStrokeWidth, thumbStrokePaint);
    }

    private void drawIndicator(Canvas canvas) {
        int totalWidth = getWidth();
        String strStart, strEnd;
        strStart = getIndicatorStart() + textSuffix;
        // One extra pixel is added so that truncating the float width never clips the text.
        int strStartWidth = (int) (indicatorTextPaint.measureText(strStart) + 1);
        LogInfra.Log.i(TAG, "textWidthMin = " + strStartWidth);
        int strStartX = (int) (startThumbRect.centerX() + 0.5f);

        strEnd = getIndicatorEnd() + textSuffix;
        int strEndWidth = (int) (indicatorTextPaint.measureText(strEnd) + 1);
        int strEndX = (int) (endThumbRect.centerX() + 0.5f);

        // 如果start 和 end indicator挨得很近，则合并成一个字符串绘制
        boolean isNear = strEndX - strStartX <= (strStartWidth + strEndWidth) / 2 + 8;
        LogInfra.Log.i(TAG, "isNear = " + isNear);
        Paint.FontMetrics indicatorFontMetrics = indicatorTextPaint.getFontMetrics();
        // The baseline sits one text height plus 3 px below the top, rounded to the nearest pixel.
        int indicatorY = (int) (indicatorFontMetrics.descent - indicatorFontMetrics.ascent + 3 + 0.5f);

        if (isNear) {
            String newStr = strStart + " " + strEnd;
            int newWidth = (int) (indicatorTextPaint.measureText(newStr) + 1);
            int indicatorX = 0;
            int centerX = (strStartX + strEndX) / 2;
            // toLeftSide means the centred text would not pass the right edge, and toRightSide
            // means it would not pass the left edge. For example, with width 300 and newWidth 60
            // both hold for centres between 34 and 266.
            boolean toLeftSide = centerX < totalWidth - newWidth / 2 - 3;
            boolean toRightSide = centerX > newWidth / 2 + 3;
            boolean toCenter = toLeftSide && toRightSide;
            if (toCenter) {
                // 两者中间一靠
                indicatorX = centerX - newWidth / 2;
            } else {
                if (toLeftSide) {// 靠左
                    indicatorX = 0;
                } else {// 靠右
                    // This branch is also taken when neither condition holds, for text wider than
                    // the view, so the text is then right-aligned.
                    indicatorX = totalWidth - newWidth;
                }
            }
            canvas.drawText(newStr, indicatorX, indicatorY, indicatorTextPaint);
            return;
        }

        int strStartX2 = 0;
        // The start label is centred over its thumb unless that would push it within 3 px of the
        // left edge, in which case it starts at x 0.
        if (strStartX > strStartWidth / 2 + 3) {
            strStartX2 = strStartX - strStartWidth / 2;
        }

        int strEndX2 = 0;
        // The end label is centred over its thumb unless that would push it past the right edge,
        // in which case it is right-aligned to the view width.
        if (strEndX < totalWidth - strEndWidth / 2 - 3) {
            strEndX2 = strEndX - strEndWidth / 2;
        } else {
            strEndX2 = totalWidth - strEndWidth;
        }

        canvas.drawText(strStart, strStartX2, indicatorY, indicatorTextPaint);
        canvas.drawText(strEnd, strEndX2, indicatorY, indicatorTextPaint);
    }

    private void drawText(Canvas canvas) {
        // Moves the origin below the thumbs for the bound labels. The translation is not undone,
        // so this must stay the last step of onDraw.
        canvas.translate(0, indicatorTextHeight + 3 + indicatorMargin + thumbRadius * 2);
        Paint.FontMetrics fontMetrics = nodeTextPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        //draw start text
        String strStart = getStartNode() + textSuffix;
        int startX = 3 + thumbRadius;
        nodeTextPaint.setTextAlign(Paint.Align.LEFT);
        // Passing textHeight as y puts the baseline one line height below the translated origin.
        // The start label is left-aligned at the track start and the end label right-aligned at
        // the track end.
        canvas.drawText(strStart, startX, textHeight, nodeTextPaint);
        //draw end text
        String strEnd = getEndNode() + textSuffix;
        int endX = getWidth() - 3 - thumbRadius;
        nodeTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(strEnd, endX, textHeight, nodeTextPaint);
    }

    /**
     * 获取 开始和结束 滑块索引在轨道上的百分比
     */
    private float[] getIndicatorPercent() {
        // maxValue must differ from minValue; otherwise the float division gives NaN or infinity.
        // For example, with min 0, max 100 and startValue 10 the percent is 0.1.
        float startPercent = (startValue - minValue) * 1.0f / (maxValue - minValue);
        float endPercent = (endValue - minValue) * 1.0f / (maxValue - minValue);
        return new float[]{startPercent, endPercent};
    }

    private int getIndicatorStart() {
        int start = startValue;
        // Integer division turns the bounds into label units, so 1050 becomes 10.
        int minLabel = minValue / 100;
        int maxLabel = maxValue / 100;
        int value;
        if (Type.HUM.equals(type)) {
            value = NumberUtil.roundScaledInt(start, true);
        } else {
            value = NumberUtil.roundScaled(convertTemUnit, start, true);
            // The clamp bounds are converted alongside the value, so both sides use the same unit.
            if (convertTemUnit) {
                minLabel = (int) NumberUtil.celsiusToFahrenheitFloat(minLabel);
                maxLabel = (int) NumberUtil.celsiusToFahrenheitFloat(maxLabel);
            }
        }
        // 滑动的推车提示要限制到也进控制条
        return Math.min(Math.max(minLabel, value), maxLabel);
    }

    private int getIndicatorEnd() {
        // Mirrors getIndicatorStart but for endValue, passing false instead of true to the
        // rounding helpers.
        int start = endValue;
        int minLabel = minValue / 100;
        int maxLabel = maxValue / 100;
        int value;
        if (Type.HUM.equals(type)) {
            value = NumberUtil.roundScaledInt(start, false);
        } else {
            value = NumberUtil.roundScaled(convertTemUnit, start, false);
            if (convertTemUnit) {
                minLabel = (int) NumberUtil.celsiusToFahrenheitFloat(minLabel);
                maxLabel = (int) NumberUtil.celsiusToFahrenheitFloat(maxLabel);
            }
        }
        // 滑动的推车提示要限制到也进控制条
        return Math.min(Math.max(minLabel, value), maxLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wms = MeasureSpec.getSize(widthMeasureSpec);
        int hms = MeasureSpec.getSize(heightMeasureSpec);
        // The width is always the given size, whatever its mode. The height is viewHeight unless
        // an exact height is given, and even then it never drops below viewHeight.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? Math.max(hms, viewHeight) : viewHeight;
        setMeasuredDimension(wms, h);
    }

    private boolean isDragging() {
        return startDragging || endDragging;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view leaves drag state untouched and falls back to the default handling.
            return super.onTouchEvent(event);
        }
        // Keeps a scrolling parent from taking the gesture. Each branch below hands it back when
        // no thumb is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);

        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch that misses both thumbs does nothing further.
                checkTouchThumb(x, y);
                if (!isDragging())
                    getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (isDragging()) {
                    moveThumb((int) x);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isDragging()) {
                    // Applies the last position before reporting, so the listener sees where the
                    // finger ended.
                    moveThumb((int) x);
                    if (listener != null) {
                        listener.onThumbMove(this, startValue, endValue);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                startDragging = false;
                endDragging = false;
            }
            break;
        }
        // Returning true while enabled keeps this view receiving the whole gesture, even when the
        // touch missed both thumbs.
        return true;
    }

    private void checkTouchThumb(float x, float y) {
        boolean startClick = startThumbRect.contains(x, y);
        boolean endClick = endThumbRect.contains(x, y);
        if (!startClick && !endClick) {
            return;
        }
        // When the thumbs overlap, the end thumb is picked unless the end thumb is near the right
        // end. The start thumb is picked only then, so the chosen thumb can still move away. With
        // radius 12 and width 300, the start thumb is picked when the end centre is above 258,
        // unless the start centre is below 27, in which case the end thumb is picked first.
        if (startClick && endClick) {// 重合时 再判断哪个优先级高
            int startCX = (int) startThumbRect.centerX() - 3;
            int endCX = (int) endThumbRect.centerX();
            int w = getWidth();
            if (startCX - thumbRadius < thumbRadius) {
                startDragging = false;
                endDragging = true;
            } else if (endCX + 3 + thumbRadius > w - thumbRadius - 3 - thumbRadius) {
                startDragging = true;
                endDragging = false;
            } else {
                startDragging = false;
                endDragging = true;
            }
            return;
        }
        endDragging = endClick;
        startDragging = startClick;
    }

    private void moveThumb(int x) {
        if (startDragging) {
            int w = getWidth();
            // Clamps x to the track, then maps it linearly to a value. For example, with width
            // 306, radius 12, min 0 and max 100, x = 153 gives (153 - 15) / 276 = 0.5 and a value
            // of 50; the int cast truncates.
            float percent = (Math.max(0, Math.min(w - thumbRadius - 3, x) - thumbRadius - 3)) * 1.0f / (w - 2 * thumbRadius - 6);
            LogInfra.Log.i(TAG, "start percent = " + percent);
            int value = (int) (percent * getTotalValue() + minValue);
            LogInfra.Log.i(TAG, "value = " + value);
            // Passes false so that the new start value is checked against endValue. A rejected
            // value leaves the thumb where it was, with no redraw.
            if (canMoveTo(value, false)) {
                startValue = value;
                invalidate();
            }
        } else if (endDragging) {
            int w = getWidth();
            float percent = (Math.max(0, Math.min(w - thumbRadius - 3, x) - thumbRadius - 3)) * 1.0f / (w - 2 * thumbRadius - 6);
            LogInfra.Log.i(TAG, "end percent = " + percent);
            int value = (int) (percent * getTotalValue() + minValue);
            LogInfra.Log.i(TAG, "value = " + value);
            if (canMoveTo(value, true)) {
                endValue = value;
                invalidate();
            }
        }
    }
}
