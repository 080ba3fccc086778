/*
 * Draws a two-thumb range slider for temperatures and lets the user drag either thumb.
 * readAttributes fills sizes, colours, the value range and the selected pair from XML. onDraw lays
 * out the track, the highlighted span between the thumbs, the thumbs and their labels, and records
 * each thumb's x position. onTouchEvent passes those recorded positions to updateDragState to pick
 * a thumb, moves it with moveThumb and, on release, hands the selected pair to the listener.
 * Integer sizes are scaled from a design width of dimenBase to the real screen width, and labels
 * show Celsius or, when fahrenheitOpen is set, a Fahrenheit conversion.
 */
package com.lanronia.ui.component;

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
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class TemSeekBarV1 extends View {
    /**
     * Design width that every integer size below is measured against; scaleDimen turns those sizes
     * into pixels.
     */
    private int dimenBase = 375;
    private int outRadius = 12;
    private int insideRadius = 9;
    private int progressHeight = 4;
    private int insideColor = 0xff00ace7;
    private int outColor = 0xffffffff;
    private int progressColor = 0xffe6e6e6;
    private int progressSecondColor = 0xff00ace7;
    private int progressRadius = 2;

    private int showingTextColor = 0xff666666;
    private int showingTextSize = 13;
    private int showingTextPaddingTop = 6;

    private int rangeTextColor = 0xff999999;
    private int rangeTextSize = 13;
    private int rangeTextPaddingTop = 1;

    /**
     * Selected low and high values, in the same units as range and not as offsets from range[0];
     * moveThumb keeps progress[0] below progress[1].
     */
    private float[] progress = new float[2];//[min,max]
    private float[] range = new float[2];//[min,max]

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private Paint.FontMetrics fontMetrics;
    /**
     * Which thumb the current touch controls. BOTH means the touch landed where the two hit areas
     * overlap, and the thumb is chosen once the finger moves.
     */
    private static final int TYPE_LEFT_DRAG = 1;
    private static final int TYPE_RIGHT_DRAG = 2;
    private static final int TYPE_BOTH_DRAG = 3;
    private static final int TYPE_NO_DRAG = 4;
    private int dragState;
    /**
     * Thumb centres in pixels, written by onDraw and read by updateDragState, so they stay 0 until
     * the first draw.
     */
    private int leftThumbX;
    private int rightThumbX;
    private boolean fahrenheitOpen;

    public TemSeekBarV1(Context context) {
        this(context, null);
    }

    public TemSeekBarV1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemSeekBarV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * X of the ACTION_DOWN, used only to tell which way the finger moves when both thumbs were
     * hit.
     */
    private int downX;

    /**
     * A thumb is hit when x lies within the scaled outer radius of its centre on either side, and
     * y is ignored. Example: radius 24 with the left thumb at 70 gives a hit for 46..94. If x
     * falls in both hit areas the state is BOTH, so overlapping thumbs are resolved later by the
     * direction of movement.
     */
    private void updateDragState(int x) {
        int outRadius = scaleDimen(this.outRadius);
        boolean leftCanDrag = x >= (leftThumbX - outRadius) && x <= (leftThumbX + outRadius);
        boolean rightCanDrag = x >= (rightThumbX - outRadius) && x <= (rightThumbX + outRadius);
        if (leftCanDrag && rightCanDrag) {//双滑块在一起
            dragState = TYPE_BOTH_DRAG;
        } else if (leftCanDrag) {
            dragState = TYPE_LEFT_DRAG;
        } else if (rightCanDrag) {
            dragState = TYPE_RIGHT_DRAG;
        } else {
            dragState = TYPE_NO_DRAG;
        }
    }

    /**
     * Integer arithmetic that multiplies before dividing: screen width 1080, size 12 and base 375
     * give 12960/375 = 34. dimenBase must not be 0.
     */
    private int scaleDimen(int dimen) {
        return AppUtil.getScreenWidth() * dimen / dimenBase;
    }

    /**
     * Size attributes are read as plain integers in dimenBase units, not as dimensions, while the
     * two text sizes are read as pixel dimensions and used unscaled. Range defaults to 0..100, and
     * the selection defaults to the whole range. The TypedArray is recycled once every value has
     * been copied into a field.
     */
    private void readAttributes(AttributeSet rootAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(rootAttr, R.styleable.TemSeekBarV1);

        dimenBase = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_dimen_base, dimenBase);
        outRadius = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_dimen_out_radius, outRadius);
        insideRadius = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_dimen_inside_radius, insideRadius);
        progressHeight = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_dimen_progress_h, progressHeight);
        progressRadius = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_dimen_progress_radius, progressRadius);
        rangeTextPaddingTop = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_dimen_range_text_padding_top, rangeTextPaddingTop);
        showingTextPaddingTop = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_dimen_showing_text_padding_top, showingTextPaddingTop);

        range[0] = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_range_min, 0);
        range[1] = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_range_max, 100);
        progress[0] = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_progress_min, 0);
        progress[1] = typedArray.getInt(R.styleable.TemSeekBarV1_temSeekbarv1_progress_max, 100);

        insideColor = typedArray.getColor(R.styleable.TemSeekBarV1_temSeekbarv1_inside_color, insideColor);
        outColor = typedArray.getColor(R.styleable.TemSeekBarV1_temSeekbarv1_out_ccolor, outColor);
        progressColor = typedArray.getColor(R.styleable.TemSeekBarV1_temSeekbarv1_progress_color, progressColor);
        progressSecondColor = typedArray.getColor(R.styleable.TemSeekBarV1_temSeekbarv1_progress_second_color, progressSecondColor);

        showingTextColor = typedArray.getColor(R.styleable.TemSeekBarV1_temSeekbarv1_showing_text_color, showingTextColor);
        rangeTextColor = typedArray.getColor(R.styleable.TemSeekBarV1_temSeekbarv1_range_text_color, rangeTextColor);

        showingTextSize = typedArray.getDimensionPixelSize(R.styleable.TemSeekBarV1_temSeekbarv1_showing_text_size, showingTextSize);
        rangeTextSize = typedArray.getDimensionPixelSize(R.styleable.TemSeekBarV1_temSeekbarv1_range_text_size, rangeTextSize);
        fahrenheitOpen = typedArray.getBoolean(R.styleable.TemSeekBarV1_temSeekbarv1_fahOpen, fahrenheitOpen);
        typedArray.recycle();
    }

    /**
     * Maps x across the track, inset by the scaled outer radius on both sides, to a value. Example:
     * width 320, outer radius 10, range 20..120 and x 160 give 150*100/300 + 20 = 70. The left
     * thumb is clamped to [range[0], progress[1]-1] and the
     * right to [progress[0]+1, range[1]], so the thumbs never cross or meet. The other drag states
     * change nothing.
     */
    private void moveThumb(int x) {
        int width = getWidth();
        int outRadius = scaleDimen(this.outRadius);
        // The product is a float that the cast truncates toward zero; x left of the track gives a
        // negative offset, which the clamps below then bound.
        int value = (int) ((x - outRadius) * getMax() / (width - 2 * outRadius));
        value += range[0];
        switch (dragState) {
            case TYPE_LEFT_DRAG:
                value = Math.min((int) Math.max(range[0], value), (int) progress[1] - 1);
                progress[0] = value;
                invalidate();
                break;
            case TYPE_RIGHT_DRAG:
                value = (int) Math.min(range[1], value);
                value = Math.max((int) progress[0] + 1, value);
                progress[1] = value;
                invalidate();
                break;
        }
    }

    /**
     * Offset of the low value from the range start, which onDraw uses to place the left thumb;
     * range 20..120 with low value 40 gives 20.
     */
    public float getProgressMin() {
        return progress[0] - range[0];
    }

    public float getProgressMax() {
        return progress[1] - range[0];
    }

    private String getShowingMinStr() {
        return formatTemperature(progress[0]);
    }

    private String getShowingMaxStr() {
        return formatTemperature(progress[1]);
    }

    private String getRangeMinStr() {
        return formatTemperature(range[0]);
    }

    private String getRangeMaxStr() {
        return formatTemperature(range[1]);
    }

    /**
     * Width of the range, at least 1 so the divisions in moveThumb and onDraw never divide by zero
     * even when min equals max.
     */
    private float getMax() {
        return Math.max(1, range[1] - range[0]);
    }

    /**
     * Celsius values are rounded to a whole number before the unit is appended; in Fahrenheit mode
     * the result of NumberUtil.celsiusToFahrenheit is used as returned, followed by its unit.
     */
    private String formatTemperature(float temp) {
        if (fahrenheitOpen) {
            return NumberUtil.celsiusToFahrenheit(temp) + ResUtil.getString(R.string.tem_unit_fah);
        }
        return Math.round(temp) + ResUtil.getString(R.string.tem_unit_cel);
    }

    /**
     * Metrics are read once from textPaint at the text size in effect on the first call, then
     * reused for every later draw and for both label rows.
     */
    private Paint.FontMetrics getCurFontMetrics() {
        if (null == fontMetrics) {
            fontMetrics = textPaint.getFontMetrics();
        }
        return fontMetrics;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int outRadius = scaleDimen(this.outRadius);

        //绘制进度条
        fillPaint.setStyle(Paint.Style.FILL);
        // The track runs from outRadius to width - outRadius so a thumb at either end stays inside
        // the view. It is centred vertically: height 60 and bar height 4 give top 28 and bottom
        // 32.
        int progressHeight = scaleDimen(this.progressHeight);
        int l = outRadius;
        float t = height / 2 - progressHeight / 2.0F;
        int right = width - outRadius;
        float b = height / 2 + progressHeight / 2.0F;
        rect.set(l, t, right, b);
        fillPaint.setColor(progressColor);
        int progressRadius = scaleDimen(this.progressRadius);
        canvas.drawRoundRect(rect, progressRadius, progressRadius, fillPaint);

        //二级进度条
        float progressMin = getProgressMin();
        float progressMax = getProgressMax();
        // Offsets are scaled from value units to track pixels. Example: width 320, scaled radius
        // 10, range 20..120 and progress 40..70 give offsets 20 and 50 over a 300-pixel track, so
        // margins 60 and 150 and thumbs at 70 and 160.
        int progressLeftMargin = (int) ((width - 2 * outRadius) * progressMin / getMax());
        int progressRightMargin = (int) ((width - 2 * outRadius) * progressMax / getMax());
        rect.set(l + progressLeftMargin,
                t,
                l + progressRightMargin,
                b);
        fillPaint.setColor(progressSecondColor);
        canvas.drawRoundRect(rect, progressRadius, progressRadius, fillPaint);

        //绘制滑块
        int insideRadius = scaleDimen(this.insideRadius);
        // Stored so updateDragState can hit-test the next touch against what was last drawn.
        leftThumbX = l + progressLeftMargin;
        int cy = height / 2;
        rightThumbX = l + progressRightMargin;
        //左滑块
        fillPaint.setColor(outColor);
        canvas.drawCircle(leftThumbX,
                cy,
                outRadius,
                fillPaint);
        fillPaint.setColor(insideColor);
        canvas.drawCircle(leftThumbX,
                cy,
                insideRadius,
                fillPaint);
        //右侧滑块
        fillPaint.setColor(outColor);
        canvas.drawCircle(rightThumbX,
                cy,
                outRadius,
                fillPaint);
        fillPaint.setColor(insideColor);
        canvas.drawCircle(rightThumbX,
                cy,
                insideRadius,
                fillPaint);
        //绘制文字
        textPaint.setTextSize(showingTextSize);
        textPaint.setColor(showingTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String showingMinStr = getShowingMinStr();
        String showingMaxStr = getShowingMaxStr();

        int showingMinStrWidth = (int) textPaint.measureText(showingMinStr);
        int showingMaxStrWidth = (int) textPaint.measureText(showingMaxStr);

        int showingTextPaddingTop = scaleDimen(this.showingTextPaddingTop);
        Paint.FontMetrics fontMetrics = getCurFontMetrics();
        int fontHeight = (int) (fontMetrics.descent - fontMetrics.ascent + 0.5F);

        // Value labels sit above the bar, with their baseline one font height plus padding below
        // the top of the view.
        int baseLine = fontHeight + showingTextPaddingTop;
        //将两个文字绘画成一个文字
        if (rightThumbX - leftThumbX < showingMinStrWidth + showingMaxStrWidth) {
            String text = showingMinStr + " " + showingMaxStr;
            int width1 = (int) textPaint.measureText(text);
            int center = (rightThumbX - leftThumbX) / 2 + leftThumbX;
            canvas.drawText(text, Math.min(width - width1 / 2, Math.max(width1 / 2, center)), baseLine, textPaint);
        } else {
            //左侧文字
            canvas.drawText(showingMinStr,
                    Math.min(width - showingMinStrWidth / 2, Math.max(showingMinStrWidth / 2, leftThumbX)),
                    baseLine,
                    textPaint);
            //右侧文字
            canvas.drawText(showingMaxStr,
                    Math.min(width - showingMaxStrWidth / 2, Math.max(showingMaxStrWidth / 2, rightThumbX)),
                    baseLine,
                    textPaint);
        }

        textPaint.setTextSize(rangeTextSize);
        textPaint.setColor(rangeTextColor);

        int rangeTextPaddingTop = scaleDimen(this.rangeTextPaddingTop);
        String rangeStrMin = getRangeMinStr();
        String rangeStrMax = getRangeMaxStr();
        // Range labels go below the thumbs, left-aligned to the track start and right-aligned to
        // its end; fontHeight still comes from the cached metrics, not from rangeTextSize.
        baseLine = height / 2 + outRadius + fontHeight + rangeTextPaddingTop;
        //左文字
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(rangeStrMin,
                l,
                baseLine,
                textPaint);
        //右文字
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rangeStrMax,
                right,
                baseLine,
                textPaint);
    }

    private ISeekBarListener listener;

    public void setListener(ISeekBarListener l) {
        this.listener = l;
    }

    /**
     * Called only when a drag ends on a single thumb, with the absolute low and high values rather
     * than the offsets that getProgressMin and getProgressMax return.
     */
    public interface ISeekBarListener {
        void rangeChange(float min, float max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view falls back to default touch handling, so its thumbs cannot move.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The parent is asked not to intercept, so a scrolling container leaves the drag alone.
        // The request is withdrawn whenever no thumb is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                updateDragState(x);
                // A touch on a single thumb moves it to the finger at once; with both thumbs under
                // the finger, nothing moves until the direction is known.
                if (dragState == TYPE_NO_DRAG) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dragState != TYPE_BOTH_DRAG) {
                    moveThumb(x);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragState == TYPE_NO_DRAG) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (dragState == TYPE_BOTH_DRAG) {
                        // Movement of more than 5 pixels picks the thumb: leftward takes the left
                        // one, rightward the right one. Example: down at 100 and a move to 93 give
                        // -7, so LEFT.
                        int touchDis = x - downX;
                        if (Math.abs(touchDis) > 5) {
                            dragState = touchDis <= 0 ? TYPE_LEFT_DRAG : TYPE_RIGHT_DRAG;
                        }
                    }
                    if (dragState != TYPE_BOTH_DRAG) {
                        moveThumb(x);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a drag that ends on one thumb applies the final position and notifies the
                // listener. The state and downX are reset either way, so the next gesture starts
                // fresh.
                if (dragState == TYPE_NO_DRAG || dragState == TYPE_BOTH_DRAG) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    moveThumb(x);
                    if (listener != null) {
                        listener.rangeChange(progress[0], progress[1]);
                    }
                }
                dragState = TYPE_NO_DRAG;
                downX = 0;
                break;
        }
        return true;
    }

    /**
     * The given array becomes the progress field itself, so it must hold [low, high] in range
     * units. Later writes by the caller or by dragging act on the same array.
     */
    public void setAlarmRange(float[] range) {
        this.progress = range;
        invalidate();
    }

    /**
     * Only the flag changes here; labels pick up the new unit on the next redraw.
     */
    public void setFahOpen(boolean fahOpen) {
        this.fahrenheitOpen = fahOpen;

    }
}
