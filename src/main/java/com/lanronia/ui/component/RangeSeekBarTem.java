/*
 * Draws a horizontal temperature scale with two draggable thumbs. The thumbs select an alarm
 * sub-range [alarmRange[0], alarmRange[1]] inside the full scale [range[0], range[1]], and the
 * user changes those bounds by dragging or by single steps. Sizes are design units, scaled to
 * pixels by screen width over dimenBase. onDraw maps the bounds to pixels and caches them in
 * leftThumbX and rightThumbX, and onTouchEvent hit-tests against those cached values, so a drag
 * needs a prior draw. moveThumbTo and stepAlarmRange write into alarmRange in place and redraw.
 * The Listener is told only when a drag ends.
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
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.util.AppUtil;

public class RangeSeekBarTem extends View {

    /**
     * Full scale as {min, max} in whole degrees; every track position is measured from range[0].
     */
    private int[] range = {-20, 60};
    /**
     * Selected alarm bounds {low, high}; the drag and step code keep range[0] <= low < high <=
     * range[1].
     */
    private int[] alarmRange = {0, 30};
    private int insideColor = 0xff00ace7;
    private int outColor = 0xffffffff;

    public RangeSeekBarTem(Context context) {
        this(context, null);
    }

    /**
     * Picks the thumb a press hits by x alone, within outRadius pixels either side of the centre
     * cached by the last onDraw. When the thumbs are closer than two radii, a press in the overlap
     * hits both, and the choice waits for the first drag in onTouchEvent.
     */
    private void updateTouchState(int x) {
        int radius = dimenToPx(outRadius);
        boolean leftTouch = x >= leftThumbX - radius && x <= leftThumbX + radius;
        boolean rightTouch = x >= rightThumbX - radius && x <= rightThumbX + radius;
        if (leftTouch && rightTouch) {
            touchState = TOUCH_BOTH;
        } else if (leftTouch) {
            touchState = TOUCH_LEFT;
        } else if (rightTouch) {
            touchState = TOUCH_RIGHT;
        } else {
            touchState = TOUCH_NONE;
        }
    }

    /**
     * Scales design units in proportion to screen width; with base 375 on a 1080-pixel-wide
     * screen, 12 becomes 12*1080/375 = 34.56, truncated to 34 by integer division.
     */
    private int dimenToPx(int size) {
        return (size * AppUtil.getScreenWidth()) / dimenBase;
    }

    /**
     * True once the alarm bounds differ from the full scale; onDraw then uses progressAlarmColor
     * for the track and overlays the selected segment.
     */
    private boolean hasAlarmRange() {
        return alarmRange[0] != range[0] || alarmRange[1] != range[1];
    }

    /**
     * Dimension attributes are read as plain integers in design units and scaled at draw time,
     * while textSize is read as a pixel size. Scale and alarm bounds both default to -20..60, so
     * with no alarm attributes hasAlarmRange starts false.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray ta =
                getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBarTem);

        dimenBase = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_base, dimenBase);
        outRadius = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_outRadius, outRadius);
        insideRadius = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_insideRadius,
                insideRadius);
        progressH = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_progressH, progressH);
        progressRadius = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_progressRadius, progressRadius);
        progressW = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_progressW, progressW);
        progressPaddingTop = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_progressPaddingTop, progressPaddingTop);
        rangeTextPaddingTop = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_rangeTextPaddingTop, rangeTextPaddingTop);
        alarmRangeTextPaddingTop = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_alramRangeTextPaddingTop, alarmRangeTextPaddingTop);
        alarmRangeTextPaddingLR = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_dimen_alramRangeTextPaddingLR, alarmRangeTextPaddingLR);

        insideColor = ta.getColor(R.styleable.RangeSeekBarTem_rangeSeekBarTem_insideColor,
                insideColor);
        outColor = ta.getColor(R.styleable.RangeSeekBarTem_rangeSeekBarTem_outColor, outColor);
        progressColor = ta.getColor(R.styleable.RangeSeekBarTem_rangeSeekBarTem_progressColor,
                progressColor);
        progressAlarmColor = ta.getColor(R.styleable.RangeSeekBarTem_rangeSeekBarTem_progressAlarmColor,
                progressAlarmColor);
        progressRangeColor = ta.getColor(R.styleable.RangeSeekBarTem_rangeSeekBarTem_progressRangeColor,
                progressRangeColor);
        textColor = ta.getColor(R.styleable.RangeSeekBarTem_rangeSeekBarTem_textColor, textColor);
        alarmTextColor = ta.getColor(R.styleable.RangeSeekBarTem_rangeSeekBarTem_alarm_textColor, alarmTextColor);
        textSize = ta.getDimensionPixelSize(R.styleable.RangeSeekBarTem_rangeSeekBarTem_textSize,
                textSize);

        int minRange = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_range_min,
                -20);
        int maxRange = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_range_max,
                60);
        int minAlarmRange = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_range_alarm_min,
                -20);
        int maxAlarmRange = ta.getInt(R.styleable.RangeSeekBarTem_rangeSeekBarTem_range_alarm_max,
                60);
        range = new int[]{minRange, maxRange};
        alarmRange = new int[]{minAlarmRange, maxAlarmRange};

        fahrenheit = ta.getBoolean(R.styleable.RangeSeekBarTem_rangeSeekBarTem_fahOpen, false);
        ta.recycle();
    }

    /**
     * Span of the scale in degrees, the divisor in every value-to-pixel mapping; -20..60 gives 80.
     */
    private int getMax() {
        return range[1] - range[0];
    }

    private String getMaxAlarmRangeStr() {
        return alarmRange[1] + getUnitStr();
    }

    /**
     * Offset of the high bound from the scale start, e.g. 30 - (-20) = 50 on the default scale.
     */
    private int getMaxProgress() {
        return alarmRange[1] - range[0];
    }

    private String getMaxRangeStr() {
        return range[1] + getUnitStr();
    }

    private String getMinAlarmRangeStr() {
        return alarmRange[0] + getUnitStr();
    }

    /**
     * Offset of the low bound from the scale start, e.g. 0 - (-20) = 20 on the default scale.
     */
    private int getMinProgress() {
        return alarmRange[0] - range[0];
    }

    private String getMinRangeStr() {
        return range[0] + getUnitStr();
    }

    /**
     * Only the symbol changes with fahrenheit; the numbers are shown as stored, with no
     * conversion.
     */
    private String getUnitStr() {
        return fahrenheit ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol();
    }

    /**
     * Inverse of the mapping in onDraw: it turns a touch x into a degree value and moves the
     * selected thumb there. On a 375-pixel screen and view with default sizes, actW = 317, leftX =
     * 187 - 158 = 29, radius 12 and usable length 293. For x = 185 that gives (185-29-12)*80/293 =
     * 39.3, truncated to 39, so value = 39 + (-20) = 19.
     */
    private void moveThumbTo(int x) {
        int w = getWidth();
        int centerX = w / 2;
        int actW = Math.min(w, dimenToPx(progressW));
        int leftX = centerX - actW / 2;//进度条绘制的起点
        int radius = dimenToPx(outRadius);
        // The cast truncates toward zero, so positions just left of the track start still give 0;
        // the clamps below bound anything outside the track.
        int dis = (int) (1f * (x - leftX - radius) * getMax() / (actW - radius * 2));
        int value = dis + range[0];
        if (touchState == TOUCH_LEFT) {
            // Low bound is clamped to the scale start and kept at least one degree below the high
            // bound, so the thumbs never cross or meet.
            int dt = Math.min(Math.max(range[0], value), alarmRange[1] - 1);
            alarmRange[0] = dt;
            invalidate();
        } else if (touchState == TOUCH_RIGHT) {
            // High bound is clamped to the scale end, then kept at least one degree above the low
            // bound.
            int dt = Math.min(range[1], value);
            dt = Math.max(alarmRange[0] + 1, dt);
            alarmRange[1] = dt;
            invalidate();
        }
    }

    /**
     * The isC flag picks the bound that stepAlarmRange moves with the same flag (true: high,
     * false: low). The result reports whether a decrease step ([0]) and an increase step ([1])
     * would succeed now, using the same limits stepAlarmRange checks.
     */
    public boolean[] getMovableThumbs(boolean isC) {
        boolean[] ms = new boolean[2];
        if (isC) {
            ms[0] = alarmRange[1] -1> alarmRange[0];
            ms[1] = alarmRange[1]< range[1];
        } else {
            ms[0] = alarmRange[0] > range[0];
            ms[1] = alarmRange[0] + 1 < alarmRange[1];
        }
        return ms;
    }

    /**
     * Moves the high bound when isC is true and the low bound otherwise, by one degree. It returns
     * false and changes nothing if the bounds would meet or leave the scale; with low 0 and high
     * 1, decreasing high fails because 0 <= 0. The listener is not called here.
     */
    public boolean stepAlarmRange(boolean isC, boolean decrease) {
        int low = alarmRange[0];
        int high = alarmRange[1];
        if (isC) {
            int nextHigh = decrease ? high - 1 : high + 1;
            if (nextHigh <= low) {
                return false;
            }
            if (nextHigh > range[1]) {
                return false;
            }
            alarmRange[1] = nextHigh;
        } else {
            int nextLow = decrease ? low - 1 : low + 1;
            if (nextLow >= high) {
                return false;
            }
            if (nextLow < range[0]) {
                return false;
            }
            alarmRange[0] = nextLow;
        }
        invalidate();
        return true;
    }

    /**
     * The array is kept by reference and read on each draw; the alarm bounds are not re-clamped to
     * the new scale.
     */
    public void setRange(boolean fahrenheit, int[] range) {
        this.fahrenheit = fahrenheit;
        this.range = range;
        invalidate();
    }

    public String[] getAlarmStrs() {
        return new String[]{getMinAlarmRangeStr(), getMaxAlarmRangeStr()};
    }

    /**
     * Returns the field itself, which drags and steps write into, so its contents follow thumb
     * changes until setAlarmTemRange or initAttrs replaces the field.
     */
    public int[] getAlarmTemRange() {
        return alarmRange;
    }

    /**
     * Metrics are fetched once, at the text size set before the first call, and reused on every
     * later draw.
     */
    public Paint.FontMetrics getCurFontMetrics() {
        if (fontMetrics == null) {
            fontMetrics = textPaint.getFontMetrics();
        }
        return fontMetrics;
    }


    /**
     * Reference screen width; the integer size fields below are measured at this width.
     */
    private int dimenBase = 375;
    private int outRadius = 12;
    private int insideRadius = 9;
    private int progressH = 4;
    private int progressColor = 0xffe6e6e6;
    private int progressAlarmColor = 0xffff3434;
    private int progressRangeColor = 0xff00ace7;
    private int progressRadius = 2;
    private int progressW = 317;
    private boolean fahrenheit;
    private int progressPaddingTop = 65;
    private int rangeTextPaddingTop = 75;
    private int textColor = 0xff666666;
    private int alarmTextColor = 0xff666666;
    private int alarmRangeTextPaddingTop = 6;
    private int alarmRangeTextPaddingLR = 17;
    /**
     * Pixel size, applied to the paint directly without dimenToPx.
     */
    private int textSize = 13;

    private Paint.FontMetrics fontMetrics;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF rect = new RectF();
    /**
     * Thumb centres in view pixels, written by onDraw and read by updateTouchState.
     */
    private int leftThumbX;
    private int rightThumbX;
    // touch states: left thumb, right thumb, both thumbs, none
    private static final int TOUCH_LEFT = 1;
    private static final int TOUCH_RIGHT = 2;
    private static final int TOUCH_BOTH = 3;
    private static final int TOUCH_NONE = 4;
    /**
     * Stays 0 until the first press, a value that matches none of the constants.
     */
    private int touchState;
    /**
     * Press x, used to pick a direction when a press lands on both thumbs.
     */
    private int downX;

    public RangeSeekBarTem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarTem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Draws, from top to bottom, the alarm labels, the track with its two thumbs, and the scale
     * labels under the track ends.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        getHeight();
        int centerX = w / 2;
        int actW = Math.min(w, dimenToPx(progressW));
        int progressH = dimenToPx(this.progressH);
        int left = centerX - actW / 2;//进度条绘制的起点
        int outRadius = dimenToPx(this.outRadius);
        int progressRadius = dimenToPx(this.progressRadius);
        fillPaint.setStyle(Paint.Style.FILL);
        int progressTop = dimenToPx(progressPaddingTop);
        // Track is inset by one thumb radius at each end, so a thumb at a scale limit is centred
        // on the track's end.
        rect.set(left + outRadius,
                progressTop,
                centerX + actW / 2 - outRadius,
                progressTop + progressH);
        boolean alarm = hasAlarmRange();
        fillPaint.setColor(alarm ? progressAlarmColor : progressColor);
        canvas.drawRoundRect(rect, progressRadius, progressRadius, fillPaint);
        int insideRadius = dimenToPx(this.insideRadius);

        // With the default scale and sizes on a 375-pixel screen, low 0 gives 20/80*293 + 12 =
        // 85.25, so leftThumbX = 85 + 29 = 114. High 30 gives 50/80*293 + 12 = 195.1, so
        // rightThumbX = 195 + 29 = 224.
        float startX = 1.0f * (getMinProgress()) / getMax() * (actW - outRadius * 2) + outRadius;
        leftThumbX = (int) startX + left;
        rightThumbX =
                (int) (1.0f * (getMaxProgress()) / getMax() * (actW - outRadius * 2) + outRadius) + left;
        if (alarm) {
            rect.set(leftThumbX, progressTop, rightThumbX, progressTop + progressH);
            fillPaint.setColor(progressRangeColor);
            canvas.drawRoundRect(rect, progressRadius, progressRadius, fillPaint);
        }

        // Moves to the track's vertical middle so the thumb circles centre on it.
        progressTop += progressH / 2;
        fillPaint.setColor(outColor);
        canvas.drawCircle(leftThumbX, progressTop, outRadius, fillPaint);
        fillPaint.setColor(insideColor);
        canvas.drawCircle(leftThumbX, progressTop, insideRadius, fillPaint);
        fillPaint.setColor(outColor);

        canvas.drawCircle(rightThumbX, progressTop, outRadius, fillPaint);
        fillPaint.setColor(insideColor);
        canvas.drawCircle(rightThumbX, progressTop, insideRadius, fillPaint);

        //文本
        textPaint.setTextSize(textSize);

        textPaint.setColor(alarmTextColor);
        int alarmPadding = dimenToPx(alarmRangeTextPaddingTop);
        Paint.FontMetrics fontMetrics = getCurFontMetrics();
        String minAlarm = getMinAlarmRangeStr();
        String maxAlarm = getMaxAlarmRangeStr();

        int minWidth = (int) textPaint.measureText(minAlarm);
        int maxWidth = (int) textPaint.measureText(maxAlarm);

        // Baseline is one text height plus padding below the view top, above the track at
        // progressPaddingTop.
        int textY = (int) (fontMetrics.descent - fontMetrics.ascent + 0.5f) + alarmPadding;
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Each label is centred on its own thumb only when the gap fits both widths; otherwise one
        // joined label is centred between the thumbs.
        if (rightThumbX - leftThumbX >= minWidth + maxWidth) {
            canvas.drawText(minAlarm, leftThumbX - minWidth / 2, textY, textPaint);
            canvas.drawText(maxAlarm, rightThumbX - maxWidth / 2, textY, textPaint);
        } else {
            String temAlarm = minAlarm + "  " + maxAlarm;
            int temAlarmW = (int) textPaint.measureText(temAlarm);
            int startXT = leftThumbX + (rightThumbX - leftThumbX) / 2 - temAlarmW / 2;
            int lr = dimenToPx(alarmRangeTextPaddingLR);
            // The joined label is clamped to stay alarmRangeTextPaddingLR pixels clear of both
            // view edges.
            canvas.drawText(temAlarm, Math.min(Math.max(startXT, lr), w - lr - temAlarmW), textY,
                    textPaint);

        }

        textPaint.setColor(textColor);
        int temp = dimenToPx(rangeTextPaddingTop);
        String minRange = getMinRangeStr();
        String maxRange = getMaxRangeStr();

        // Scale labels use the same text height but rangeTextPaddingTop, placing them under the
        // track; min is left-aligned at the track start and max right-aligned at its end.
        int bgTextH = (int) (fontMetrics.descent - fontMetrics.ascent + 0.5f);
        int y = bgTextH + temp;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(minRange, left + outRadius, y, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(maxRange, centerX + actW / 2 - outRadius, y, textPaint);
    }

    /**
     * While enabled, every event is consumed and the parent is asked not to intercept. That
     * request is withdrawn when a press misses both thumbs or a gesture ends without a chosen
     * thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                //处理点击状态
                updateTouchState(x);
                // A press on one thumb snaps it to the finger; a press on both waits for movement.
                if (touchState == TOUCH_NONE) {//点击空白
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (touchState != TOUCH_BOTH) {//未点不中心就滑动
                    moveThumbTo(x);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                if (touchState == TOUCH_BOTH) {
                    int mx = x - downX;
                    if (Math.abs(mx) > 5) {
                        // Once travel from the press exceeds 5 pixels, leftward motion picks the
                        // left thumb and rightward the right one; until then neither thumb moves.
                        touchState = mx <= 0 ? TOUCH_LEFT : TOUCH_RIGHT;
                    }
                }
                if (touchState != TOUCH_BOTH) {
                    moveThumbTo(x);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that dragged a thumb applies the release position and notifies
                // the listener.
                if (touchState == TOUCH_NONE || touchState == TOUCH_BOTH) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    moveThumbTo(x);//UP
                    if (listener != null) {
                        listener.rangeChange();
                    }
                }
                // Reset so the next gesture starts from a fresh hit test.
                touchState = TOUCH_NONE;
                downX = 0;
                break;
        }
        return true;
    }

    private Listener listener;

    /**
     * The array is kept by reference, with no ordering or scale check, and later drags write into
     * it.
     */
    public void setAlarmTemRange(int[] range) {
        this.alarmRange = range;
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Fired once per completed drag, after the new bound is stored in alarmRange.
     */
    public interface Listener {
        void rangeChange();
    }
}
