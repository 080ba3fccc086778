/*
 * Draws a horizontal seek bar and lets a drag along the track set its progress. It draws a rounded
 * track near the bottom, a fill covering progress/max of the usable width, an optional two-circle
 * thumb at the end of the fill, and a percentage label above the thumb. Every size except the text
 * size is a design unit, scaled by screen width over dimenBase each time it is used. Touch
 * handling turns x into progress through setProgressFromX and setProgress, which clamps and
 * redraws. The listener hears only the final value, on release or cancel.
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

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.util.AppUtil;

public class LinearProgressSeekBarV2 extends View {

    /**
     * Set on ACTION_DOWN from isTouchOnTrack; later MOVE, UP and CANCEL events change progress
     * only while it is true.
     */
    private boolean touchInside;
    private ISeekBarListener listener;
    private IEnableCheckHandler enableCheckHandler;
    /**
     * When true and a ColorTemListener is set, a press on the track only triggers onToast and
     * declines the gesture.
     */
    private boolean colorTemCheck;
    private ColorTemListener colorTemListener;
    private int insideColor = 0xff00ace7; //内圆
    private int outColor = 0XFFFFFFFF; //外圆
    private int dimenBase = 375;//尺寸参考系
    private int outRadius = 12;//外圆半径
    private int insideRadius = 9;//内圆半径
    private int progressH = 4;
    private int progressColor = 0Xffe6e6e6;//进度条颜色
    private int progressSecondColor = 0xff00ace7;//进度条颜色
    private int progressRadius = 2;//进度条圆角半径
    private int paddingLeft = 10;
    private int paddingRight = 10;
    private int percentTextColor = 0xff666666;//进度显示颜色
    private int percentTextSize = 13;//进度显示大小
    private int percentPaddingTop = 6;//进度显示和进度条的间隔
    /**
     * Progress is kept within 0..max; setRange sets max to the span of the range, so progress is
     * an offset from startValue.
     */
    private int max = 100;
    private int progress = 0;
    /**
     * endValue and startValue only affect the label text, not the geometry.
     */
    private int endValue = 100;
    /**
     * Filled lazily by getCurFontMetrics and never cleared.
     */
    private Paint.FontMetrics cachedFontMetrics;
    private int startValue = 10;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    /**
     * When true, the label goes through NumberUtil.countSteps instead of showing progress plus
     * startValue directly.
     */
    private boolean needPercentCalculate = false;

    /**
     * Controls whether the thumb circles are drawn; without them the label is drawn at reduced
     * alpha.
     */
    private boolean needPoint = true;

    /**
     * Converts a design unit to pixels as origin * screenWidth / dimenBase, multiplying first so
     * the integer division truncates only once; with the default 375 on a 1080 px screen, 12
     * becomes 12960 / 375 = 34.
     */
    private int scaleByBase(int origin) {
        return origin * AppUtil.getScreenWidth() / dimenBase;
    }

    /**
     * Reads colors and design-unit sizes from XML, falling back to the field defaults; size
     * attributes are plain ints in design units, while the text size is read as a pixel dimension
     * and is not scaled.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LinearProgressSeekBarV2);
        insideColor = typedArray.getColor(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_inside_color, insideColor);
        outColor = typedArray.getColor(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_out_ccolor, outColor);
        progressColor = typedArray.getColor(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_progress_color, progressColor);
        progressSecondColor = typedArray.getColor(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_progress_second_color, progressSecondColor);
        dimenBase = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_base, dimenBase);
        outRadius = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_out_radius, outRadius);
        insideRadius = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_inside_radius, insideRadius);
        progressH = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_progress_h, progressH);
        progressRadius = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_progress_radius, progressRadius);
        max = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_max, max);
        progress = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_progress, progress);
        percentTextColor = typedArray.getColor(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_percentStr_text_color, percentTextColor);
        percentTextSize = typedArray.getDimensionPixelSize(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_percentStr_text_size, percentTextSize);
        percentPaddingTop = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_percent_str_padding_top, percentPaddingTop);
        paddingLeft = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_padding_left, paddingLeft);
        paddingRight = typedArray.getInt(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_dimen_padding_left, paddingLeft);
        this.needPercentCalculate = typedArray.getBoolean(R.styleable.LinearProgressSeekBarV2_lpSeekbarv2_need_percent_calculate, this.needPercentCalculate);
        // Clamps the XML progress into 0..max, the same range setProgress keeps.
        progress = Math.max(0, progress);
        progress = Math.min(progress, max);
        // The TypedArray must be recycled once all values are read.
        typedArray.recycle();
    }

    /**
     * Accepts x only between the left edge plus both left paddings and the right edge minus both
     * right paddings, so presses in the outer margins start no drag.
     */
    private boolean isTouchOnTrack(int x) {
        int paddingLeft = scaleByBase(this.paddingLeft);
        int paddingRight = scaleByBase(this.paddingRight);
        return x >= paddingLeft + getPaddingLeft() && x <= (getWidth() - getPaddingRight()) - paddingRight;
    }

    /**
     * Maps x to progress over the track between the two thumb-radius insets. Example: width 1080,
     * outRadius 34 px and paddings of 28 px each give trackWidth 1080 - 68 - 56 = 956; x = 540
     * then gives (540 - 28 - 34) * 100 / 956 = 50.
     */
    private void setProgressFromX(int x) {
        int outRadius = scaleByBase(this.outRadius);
        int paddingLeft = scaleByBase(this.paddingLeft);
        int paddingRight = scaleByBase(this.paddingRight);
        // Floored at 1 so a view narrower than its insets cannot divide by zero; out-of-range
        // results are clamped later by setProgress.
        int trackWidth = Math.max(1, getWidth() - 2 * outRadius - paddingLeft - paddingRight);
        int progress = (x - paddingLeft - outRadius) * max / trackWidth;
        setProgress(progress);
    }

    /**
     * Builds the label from progress shifted by startValue, capped at 100; e.g. progress 40 with
     * startValue 10 shows "50%" when no calculation is requested.
     */
    private String getPercent() {
        int progress1 = this.progress + startValue;
        if (this.needPercentCalculate) {
            progress1 = NumberUtil.countSteps(this.endValue, startValue, progress1);
        }
        progress1 = Math.min(100, progress1);
        return progress1 + "%";
    }

    /**
     * Sets max to the span, so progress runs 0..max-min; e.g. setRange(10, 100) gives max 90, and
     * the label adds startValue back. The current progress is not re-clamped or redrawn here.
     */
    public void setRange(int min, int max) {
        this.max = max - min;
        this.endValue = max;
        this.startValue = min;
    }


    public LinearProgressSeekBarV2(Context context) {
        this(context, null);
    }

    public LinearProgressSeekBarV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearProgressSeekBarV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Metrics are taken once, on the first draw after the text size is set, and reused afterwards.
     */
    public Paint.FontMetrics getCurFontMetrics() {
        if (cachedFontMetrics == null) {
            cachedFontMetrics = textPaint.getFontMetrics();
        }
        return cachedFontMetrics;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        final int y = getHeight();
        int outRadius = scaleByBase(this.outRadius);
        // The track's centre line sits one thumb radius above the bottom padding so the thumb
        // circle fits inside the view.
        int rectY = y - outRadius - getPaddingBottom();
        paint.setStyle(Paint.Style.FILL);
        int paddingLeft = scaleByBase(this.paddingLeft);
        int paddingRight = scaleByBase(this.paddingRight);
        int progressH = scaleByBase(this.progressH);
        // The background track spans between the thumb-radius insets on both sides.
        rect.set(outRadius + paddingLeft, rectY - progressH / 2.0f, width - outRadius - paddingRight, rectY + progressH / 2.0f);
        paint.setColor(progressColor);
        int round = scaleByBase(progressRadius);
        canvas.drawRoundRect(rect, round, round, paint);
        // Fill length uses the same usable width as setProgressFromX, so a touch point and the
        // redrawn thumb line up; with 956 px usable and progress 50 of 100 it is 478.
        int progressWidth = progress * (width - 2 * outRadius - paddingLeft - paddingRight) / max;
        // The filled rect ends one thumb radius past the thumb centre, so its rounded end is
        // covered by the thumb.
        rect.set(paddingLeft + outRadius, rectY - progressH / 2.0f, outRadius * 2 + progressWidth + paddingLeft, rectY + progressH / 2.0f);
        paint.setColor(progressSecondColor);
        canvas.drawRoundRect(rect, round, round, paint);
        // The thumb centre is at the end of the fill, measured from the left inset.
        int centerCircleX = paddingLeft + outRadius + progressWidth;

        if(needPoint) {
            int insideRadius = scaleByBase(this.insideRadius);
            paint.setColor(outColor);
            canvas.drawCircle(centerCircleX, rectY, outRadius, paint);
            paint.setColor(insideColor);
            canvas.drawCircle(centerCircleX, rectY, insideRadius, paint);
        }
        String percent = getPercent();
        textPaint.setTextSize(percentTextSize);
        if(needPoint) {
            textPaint.setColor(percentTextColor);
        }else {
            // Without a thumb, the label keeps its RGB but is drawn with alpha 100 out of 255.
            int[] colors = UtilColor.toRgbInts(percentTextColor);
            int alpha = 100;
            textPaint.setColor(Color.argb(alpha, colors[0], colors[1], colors[2]));
        }
        int textWidth = (int) textPaint.measureText(percent);
        int percentPaddingTop = scaleByBase(this.percentPaddingTop);
        Paint.FontMetrics metrics = getCurFontMetrics();
        // Text height is descent minus ascent rounded to the nearest pixel; the baseline is that
        // height plus the scaled gap, which places the label at the top of the view.
        int textHeight = (int) (metrics.descent - metrics.ascent + 0.5f);
        int progressY = textHeight + percentPaddingTop;
        // Starts the label half its width left of the thumb so it is centred there, clamped to no
        // less than half its width and no more than width minus half its width.
        int min = Math.min(width - textWidth / 2, Math.max(textWidth / 2, centerCircleX - textWidth / 2));

        canvas.drawText(percent, min, progressY, textPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view falls back to default handling and does not move the thumb.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Keeps ancestors from taking over the drag; released again below when the gesture did not
        // start on the track.
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInside = isTouchOnTrack(x);
                // A press outside the track still consumes the stream but lets the parent
                // intercept later events.
                if (!touchInside) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                if (colorTemCheck && colorTemListener != null) {
                    colorTemListener.onToast();
                    // Returning false for DOWN declines the gesture, so no further events of it
                    // arrive here.
                    return false;
                }
                // The handler is asked with true on DOWN and false on later events; a refusal
                // consumes the event without changing progress.
                if (enableCheckHandler != null && !enableCheckHandler.check(true)) {
                    return true;
                }
                setProgressFromX(x);
                break;
            // Release sets progress from the final x and is the point where the listener is told
            // the value.
            case MotionEvent.ACTION_UP:
                if (touchInside) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    setProgressFromX(x);
                    if (listener != null) {
                        listener.onProgressChangeEnd(progress);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            // A drag updates progress and redraws but does not notify the listener.
            case MotionEvent.ACTION_MOVE:
                if (touchInside) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    setProgressFromX(x);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            // Cancel is treated like release, so the listener still receives the value reached.
            case MotionEvent.ACTION_CANCEL:
                if (touchInside) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    setProgressFromX(x);
                    if (listener != null) {
                        listener.onProgressChangeEnd(progress);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The disabled state is shown by dimming the whole view to 45% opacity.
        setAlpha(enabled ? 1 : 0.45f);
    }

    /**
     * Clamps to 0..max and always invalidates, even when the value is unchanged.
     */
    public void setProgress(int progress) {
        progress = Math.max(0, progress);
        progress = Math.min(progress, max);
        this.progress = progress;
        invalidate();

    }

    public void setListener(ISeekBarListener listener) {
        this.listener = listener;
    }

    public void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        this.enableCheckHandler = enableCheckHandler;
    }

    public void setColorTemCheck(boolean colorTemCheck) {
        this.colorTemCheck = colorTemCheck;
    }

    public void setColorTemListener(ColorTemListener colorTemListener) {
        this.colorTemListener = colorTemListener;
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setNeedPoint(boolean needPoint) {
        if(this.needPoint != needPoint) {
            this.needPoint = needPoint;
            invalidate();
        }
    }

    /**
     * Called once per gesture, from UP or CANCEL, with the clamped progress rather than the
     * shifted label value.
     */
    public interface ISeekBarListener {
        void onProgressChangeEnd(int progress);
    }

    public interface ColorTemListener {
        void onToast();
    }
}
