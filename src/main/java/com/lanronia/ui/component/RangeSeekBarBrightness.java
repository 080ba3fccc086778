/*
 * Interactive two-thumb slider for choosing a sub-range, alarmRange, inside a full range, drawn on
 * a track centered in the view. onDraw maps both alarmRange values to x positions and stores them
 * in leftThumbX and rightThumbX. onTouchEvent hit-tests against those stored positions, so touches
 * only select a thumb after a draw. Dragging turns x back into a value in updateProgress4, which
 * writes into alarmRange and redraws, and releasing a dragged thumb calls Listener.rangeChange.
 * Labels show the chosen values with a percent symbol, remapped into progressRange when
 * needCalculate is set.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class RangeSeekBarBrightness extends View {
    /**
     * Full selectable range {min, max}; every position mapping divides by range[1] - range[0].
     */
    private int[] range = new int[]{1, 100};
    /**
     * Selected {low, high}. Drag updates write into this array in place, while setAlarmRangeValues
     * replaces it.
     */
    private int[] alarmRange = new int[]{10, 50};
    /**
     * Output range for label values when needCalculate is on; it plays no part in thumb positions.
     */
    private int[] progressRange = new int[]{1, 100};

    /**
     * Drag clamping keeps high minus low at least this large; setAlarmRangeValues does not apply
     * it.
     */
    private int interval = 1;//最小间隔

    /**
     * Thumb centers in px, written by onDraw and read by the touch hit test.
     */
    private int leftThumbX;
    private int rightThumbX;
    private int touchTarget;//0x1:左边箭头 0x2:右边箭头 0x3:都包含 0x4:都不包含
    /**
     * X of ACTION_DOWN, used to choose a thumb by drag direction when both are hit.
     */
    private int touchDownX;

    private Listener listener;

    private Paint.FontMetrics fontMetrics;

    private int insideColor = 0xFF00ACE7;
    private int outColor = 0xFFFFFFFF;

    /**
     * Reference width for scaleDimen; int sizes are in units of it, and only textSize is read as
     * pixels.
     */
    private int baseWidth = 375;
    private int outRadius = 12;
    private int insideRadius = 9;
    private int progressH = 4;
    private int progressColor = 0xFFE6E6E6;
    private int progressAlarmColor = 0xFFFF3434;
    private int progressRangeColor = 0xFF00ACE7;
    private int progressRadius = 2;
    private int progressW = 317;
    private int progressPaddingTop = 65;
    private int rangeTextPaddingTop = 75;

    private int textColor = 0xFF666666;
    private int alarmTextColor = 0xFF666666;
    private int textSize = 13;

    private int alarmRangeTextPaddingTop = 6;
    private int alarmRangeTextPaddingLR = 17;

    //是否对传入的值进行计算映射
    private boolean needCalculate = false;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();

    private boolean needPoint = true;

    public RangeSeekBarBrightness(Context context) {
        this(context, null);
    }

    public RangeSeekBarBrightness(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateTouchState(int downX) {
        // A thumb is hit when downX is within one scaled outer radius of its center; a 34 px
        // radius around a thumb at 100 hits 66 to 134. Overlapping zones give 0x03.
        int touchRange = scaleDimen(this.outRadius);

        boolean leftHit = downX >= (leftThumbX - touchRange) && downX <= (leftThumbX + touchRange);
        boolean rightHit = downX >= (rightThumbX - touchRange) && downX <= (rightThumbX + touchRange);
        if (leftHit && rightHit) {
            touchTarget = 0x03;
        } else if (leftHit) {
            touchTarget = 0x01;
        } else if (rightHit) {
            touchTarget = 0x02;
        } else {
            touchTarget = 0x04;
        }
    }

    private int scaleDimen(int dimen) {
        return AppUtil.getScreenWidth() * dimen / baseWidth;
    }

    public RangeSeekBarBrightness(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBarBrightness);
        baseWidth = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_base, baseWidth);
        outRadius = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_outRadius, outRadius);
        insideRadius = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_insideRadius, insideRadius);
        progressH = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_progressH, progressH);
        progressRadius = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_progressRadius, progressRadius);
        progressW = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_progressW, progressW);
        progressPaddingTop = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_progressPaddingTop, progressPaddingTop);
        rangeTextPaddingTop = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_rangeTextPaddingTop, rangeTextPaddingTop);
        alarmRangeTextPaddingTop=typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_alramRangeTextPaddingTop, alarmRangeTextPaddingTop);
        alarmRangeTextPaddingLR = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_dimen_alramRangeTextPaddingLR, alarmRangeTextPaddingLR);

        insideColor = typedArray.getColor(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_insideColor, insideColor);
        outColor = typedArray.getColor(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_outColor, outColor);
        progressColor = typedArray.getColor(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_progressColor, progressColor);
        progressAlarmColor = typedArray.getColor(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_progressAlarmColor, progressAlarmColor);
        progressRangeColor = typedArray.getColor(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_progressRangeColor, progressRangeColor);
        textColor = typedArray.getColor(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_textColor, textColor);
        alarmTextColor = typedArray.getColor(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_alarm_textColor, alarmTextColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_textSize, textSize);

        // Range and alarm bounds default to 1 and 100, so the field default alarmRange {10, 50} is
        // always replaced here. Alarm values are not clamped to the range.
        final int rangeMin = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_range_min, 1);//湿度范围
        final int rangeMax = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_range_max, 100);
        final int alarmMax = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_range_alarm_max, 100);//告警范围
        final int alarmMin = typedArray.getInt(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_range_alarm_min, 1);

        //是否需要进行计算
        needCalculate=typedArray.getBoolean(R.styleable.RangeSeekBarBrightness_rangeSeekBarBrightness_need_calculate,needCalculate);

        range = new int[]{rangeMin, rangeMax};
        alarmRange = new int[]{alarmMin, alarmMax};
        typedArray.recycle();
    }


    /**
     * 滑动更新采用控件宽度和进度的比例来计算
     */
    private void updateProgress4(int curX) {
        final int width = getWidth();
        final int midX = width / 2;
        final int barMaxW = Math.min(width, scaleDimen(progressW));
        final int start = midX - barMaxW / 2;
        final int pointR = scaleDimen(outRadius);
        // Inverse of the onDraw mapping: the offset past the start inset is scaled by the span
        // over the inner track width. On a 1080 px screen and view: barMaxW 912, start 84, pointR
        // 34, inner width 844; with range {1, 100}, curX 540 gives 422 * 99 / 844 truncated to 49,
        // plus 1 = 50.
        final int progress = (int) ((curX - start - pointR) * 1f * getMax() / (barMaxW - pointR * 2)) + range[0];
        if (LogInfra.openLog()) {
            LogInfra.Log.i("RangeSeekBarBrightness", "updateProgress() " + "eventX = " + curX + " ; progress = " + progress + " ; interval = " + interval);
        }
        // The left thumb is clamped to [range[0], high - interval]; Math.min runs last, so the
        // interval limit wins if the two conflict.
        if (touchTarget==0x01){//左边
            int left=Math.min(Math.max(range[0],progress),alarmRange[1]-interval);
            alarmRange[0]=left;
            invalidate();
        }else if (touchTarget==0x02){
            // The right thumb is capped at range[1], then raised to at least low + interval, with
            // the last step taking priority. Other touch targets leave the values unchanged.
            int right=Math.min(range[1],progress);
            right=Math.max(alarmRange[0]+interval,right);
            alarmRange[1]=right;
            invalidate();
        }
    }

    private int getMax() {
        return range[1] - range[0];
    }

    private String getMaxAlarmRangeStr() {
        int maxAlarm = alarmRange[1];
        // A high value at the range floor shows as 0 without remapping. Otherwise it is remapped
        // when needCalculate is set and clamped to 0 to 100.
        if (maxAlarm == range[0]) {
            maxAlarm = 0;//等于范围下限时显示为0
        }else {
            if (needCalculate){
                int progress=NumberUtil.interpolate(range[1],range[0],progressRange[0],progressRange[1],maxAlarm);
                progress=Math.max(0,progress);
                progress=Math.min(100,progress);
                return progress + StrUtil.getPercentSymbol();
            }
        }
        return maxAlarm + StrUtil.getPercentSymbol();
    }


    private int getMaxProgress() {
        // These offsets from range[0] are what onDraw turns into thumb positions.
        return alarmRange[1] - range[0];
    }

    /**
     * Returns a constant, so onDraw paints the background in progressAlarmColor and draws the
     * selected bar.
     */
    private boolean isAlarmState() {
        return true;
    }

    private String getMinAlarmRangeStr() {
        // Unlike the high label, the low label has no zero special case.
        int progress = alarmRange[0];
        if (needCalculate){
            progress=NumberUtil.interpolate(range[1],range[0],progressRange[0],progressRange[1],progress);
            progress=Math.max(0,progress);
            progress=Math.min(100,progress);
        }
        return progress + StrUtil.getPercentSymbol();
    }

    private int getMinProgress() {
        return alarmRange[0] - range[0];
    }


    public void setAlarmRangeValues(int valueMin, int valueMax) {
        // Each bound is clamped into range on its own; order and interval are not enforced here.
        // The new array replaces any array returned earlier by getAlarmHumRange.
        valueMin = Math.max(range[0], valueMin);
        valueMax = Math.min(range[1], valueMax);
        alarmRange = new int[]{valueMin, valueMax};

        invalidate();
    }

    public void setInterval(int interval) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("RangeSeekBarBrightness", "updateInterval() interval = " + interval);
        }
        // Takes effect on the next drag; there is no redraw.
        this.interval = interval;
    }

    public int[] getAlarmHumRange() {
        // Returns the live array, so drag updates show through it until setAlarmRangeValues swaps
        // in a new one.
        return alarmRange;
    }


    public Paint.FontMetrics getCurFontMetrics() {
        if (fontMetrics == null) {
            // Cached on first use; onDraw sets the text size before calling this.
            fontMetrics = textPaint.getFontMetrics();
        }
        return fontMetrics;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        final int midX = width / 2;

        // The track is the scaled design width, capped at the view width and centered.
        final int barMaxW = Math.min(width, scaleDimen(progressW));
        int barHalfW = barMaxW / 2;
        int barStartX = midX - barHalfW;
        int barEndX = midX + barHalfW;

        final int progressH = scaleDimen(this.progressH);
        final int pointR = scaleDimen(this.outRadius);
        int radius = scaleDimen(progressRadius);

        progressPaint.setStyle(Paint.Style.FILL);

        // The background is inset by one thumb radius at each end, so thumbs at the limits sit
        // centered on the track ends.
        int progressPaddingTop = scaleDimen(this.progressPaddingTop);
        //绘制背景宽度
        progressRect.set(barStartX + pointR, progressPaddingTop, barEndX - pointR, progressPaddingTop + progressH);
        //绘制背景
        boolean isAlarm = isAlarmState();
        progressPaint.setColor(isAlarm ? progressAlarmColor : progressColor);
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint);

        final int outRadius = pointR;
        final int insideRadius = scaleDimen(this.insideRadius);

        int rangeW = barMaxW - outRadius * 2;
        // Value to x: (value - range[0]) over the span, times rangeW, plus the radius inset and
        // track start. This is the inverse of updateProgress4.
        leftThumbX = (int) (getMinProgress() * 1f / getMax() * rangeW + outRadius) + barStartX;
        rightThumbX = (int) (getMaxProgress() * 1f / getMax() * rangeW + outRadius) + barStartX;

        //绘制范围条
        if (isAlarm) {
            progressRect.set(leftThumbX, progressPaddingTop, rightThumbX, progressPaddingTop + progressH);
            progressPaint.setColor(progressRangeColor);
            canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
        }
        //小点中心纵坐标
        int point = progressPaddingTop + progressH / 2;
        //需要绘制小点的时候
        if (this.needPoint) {
            // Each inner circle is drawn over its outer one, leaving an outColor ring of width
            // outRadius - insideRadius.
            progressPaint.setColor(outColor);
            canvas.drawCircle(leftThumbX, point, outRadius, progressPaint);
            progressPaint.setColor(insideColor);
            canvas.drawCircle(leftThumbX, point, insideRadius, progressPaint);
            progressPaint.setColor(outColor);
            canvas.drawCircle(rightThumbX, point, outRadius, progressPaint);
            progressPaint.setColor(insideColor);
            canvas.drawCircle(rightThumbX, point, insideRadius, progressPaint);
        }
        //文本
        textPaint.setTextSize(textSize);
            if (this.needPoint) {
            textPaint.setColor(alarmTextColor);
        } else {
            // Without thumbs, the label keeps its RGB but gets alpha 100 of 255, which dims it.
            int[] rgb = UtilColor.toRgbInts(alarmTextColor);
            textPaint.setColor(Color.argb(100, rgb[0], rgb[1], rgb[2]));
        }
        int textPaddingTop = scaleDimen(this.alarmRangeTextPaddingTop);
        Paint.FontMetrics metrics = getCurFontMetrics();
        String minAlarmRangeStr = getMinAlarmRangeStr();
        String maxAlarmRangeStr = getMaxAlarmRangeStr();
        int minTextW = (int) textPaint.measureText(minAlarmRangeStr);
        int maxTextW = (int) textPaint.measureText(maxAlarmRangeStr);
        // The label baseline is the scaled padding plus the rounded line height; it does not
        // depend on the track position.
        textPaddingTop += (int) (metrics.descent - metrics.ascent + 0.5F);
        textPaint.setTextAlign(Paint.Align.LEFT);//左对齐

        // Labels merge when the thumb gap is narrower than both label widths; thumbs 60 px apart
        // with labels 40 and 45 px wide merge.
        if ((rightThumbX - leftThumbX) < (maxTextW + minTextW)) {
            String centerText = minAlarmRangeStr + "  " + maxAlarmRangeStr;
            int centerTextW = (int) textPaint.measureText(centerText);
            int textX = leftThumbX + (rightThumbX - leftThumbX) / 2 - centerTextW / 2;
            //左右边距
            int textLR = scaleDimen(this.alarmRangeTextPaddingLR);
            // The merged label is centered between the thumbs, then kept at least textLR from each
            // view edge; Math.min runs last, so the right edge wins if both limits conflict.
            textX = Math.min(Math.max(textX, textLR), width - textLR - centerTextW);
            canvas.drawText(centerText, textX, textPaddingTop, textPaint);
        } else {
            // Text is left-aligned here, so subtracting half the width centers each label under
            // its thumb.
            int minTextX = leftThumbX - minTextW / 2;
            int maxTextX = rightThumbX - maxTextW / 2;
            canvas.drawText(minAlarmRangeStr, minTextX, textPaddingTop, textPaint);
            canvas.drawText(maxAlarmRangeStr, maxTextX, textPaddingTop, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, the parent is asked not to intercept, so a scrolling container cannot
        // take over the drag. A disabled view falls back to default handling.
        if (isEnabled()) {
            final ViewParent parent = getParent();
            parent.requestDisallowInterceptTouchEvent(true);
        } else {
            return super.onTouchEvent(event);
        }
        int eventX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = eventX;
                updateTouchState(eventX);
                // A miss hands interception back to the parent. A hit on one thumb moves it at
                // once, while an overlap waits for movement.
                if (touchTarget == 0x04) {
                    final ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                } else if (touchTarget!=0x03) {
                    updateProgress4(eventX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == 0x4) {
                    final ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                }
                // With overlapping thumbs, moving more than 5 px chooses by direction: left
                // selects the low thumb and right the high one.
                if (touchTarget == 0x3) {
                    int deltaX = eventX - touchDownX;
                    if ((Math.abs(deltaX) > 5)) {
                        touchTarget = (deltaX <= 0) ? 0x1 : 0x2;
                    }
                }
                if (touchTarget != 0x03) {
                    updateProgress4(eventX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag of a single thumb applies a final update and notifies the listener,
                // on cancel as well as on up. The state then resets to no target.
                if (touchTarget == 0x4 || touchTarget == 0x3) {
                    final ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {
                    updateProgress4(eventX);
                    if (listener != null) {
                        listener.rangeChange();
                    }
                }
                touchTarget = 0x04;
                touchDownX = 0;
                break;
            default:
                break;
        }
        // Consumes every event while enabled, misses included.
        return true;
    }

    public void setHumRange(int[] range) {
        // Stores the reference without a redraw or re-clamping alarmRange. The position math needs
        // two entries with a nonzero span.
        this.range = range;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNeedPoint(boolean needPoint) {
        if (this.needPoint != needPoint) {
            this.needPoint = needPoint;
            invalidate();
        }
    }

    public void setProgressRange(int[] range) {
        // Stored by reference and read only when building labels; there is no redraw.
        this.progressRange = range;
    }

    public interface Listener {
        /**
         * Called once for each finished drag of a single thumb.
         */
        void rangeChange();
    }
}
