/*
 * Custom single-thumb slider. It draws a rounded track, a filled part up to the thumb, a
 * two-colour circular thumb, the current value as text above the thumb and the range ends as text
 * below the track. Sizes given in design units are scaled to pixels by screen width, while text
 * sizes are used as plain pixels. A drag starts only when the press lands on the thumb's last
 * drawn position; moves update the value through setProgressByX and setProgress. The final value
 * is reported through ISeekBarListener when the finger lifts or the gesture is cancelled.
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

public class TemSeekBar extends View {
    /**
     * True only for a gesture whose ACTION_DOWN hit the thumb; it decides whether moves change the
     * value.
     */
    private boolean dragging;
    private boolean fahOpen;
    //尺寸换算的基准宽度
    private int dimenBase = 375;
    //外圆半径
    private int outRadius = 12;
    //内圆半径
    private int insideRadius = 9;
    //进度条自己的高度
    private int progressHeight = 4;
    //里面的Insides圆颜色
    private int insideColor = 0xff00abe7;

    private int outColor = 0xffffffff;//外圆颜色
    //进度条颜色
    private int progressColor = 0xffe6e5e6;
    private int progressSecondColor = 0xff00abe7;
    //进度条半径
    private int progressRadius = 2;
    //显示的文字颜色
    private int showingTextColor = 0xff666666;
    //显示的文字大小
    private int showingTextSize = 13;
    //显示的文字距顶部的距离
    private int showingTextPaddingTop = 6;
    //左右范围的文字的颜色
    private int rangeTextColor = 0xff999999;
    //左右范围的文字的大小
    private int rangeTextSize = 13;
    //左右范围的文字和进度条的距离
    private int rangeTextPaddingTop = 1;
    /**
     * Absolute value, not an offset; setProgress holds it between range[0] and range[1].
     */
    private float progress = 0;
    private int[] range = new int[2];
    /**
     * Thumb centre in pixels from the last onDraw; it stays 0 until the first draw and is what
     * isTouchOnThumb tests against.
     */
    private int thumbX;

    private Paint fillPaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;

    private ISeekBarListener listener;

    public TemSeekBar(Context context) {
        this(context, null);
    }

    public TemSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        readAttributes(attrs);
    }

    /**
     * The hit zone is the scaled outer radius either side of thumbX, clipped to the view; e.g.
     * thumbX 150 and radius 24 accept x from 126 to 174.
     */
    private boolean isTouchOnThumb(int x) {
        int out = scaleWidth(outRadius);
        int left = Math.max(0, thumbX - out);
        int right = Math.min(getWidth(), thumbX + out);
        return x >= left && x <= right;
    }

    /**
     * Multiplies before dividing so integer truncation happens once; e.g. on a 1080 px wide screen
     * with base 375, radius 12 becomes 12*1080/375 = 34.
     */
    private int scaleWidth(int dimen) {
        return dimen * AppUtil.getScreenWidth() / dimenBase;
    }

    /**
     * Dimension attributes are plain ints in design units that later pass through scaleWidth; only
     * the two text sizes are read as pixel dimensions. The range defaults to 0..100.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TemSeekBar);

        dimenBase = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_dimen_base, dimenBase);
        outRadius = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_dimen_out_radius, outRadius);
        insideRadius = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_dimen_inside_radius, insideRadius);
        progressHeight = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_dimen_progress_h, progressHeight);
        progressRadius = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_dimen_progress_radius, progressRadius);

        rangeTextPaddingTop = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_dimen_range_text_padding_top, rangeTextPaddingTop);
        showingTextPaddingTop = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_dimen_showing_text_padding_top, showingTextPaddingTop);

        range[0] = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_range_min, 0);
        range[1] = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_range_max, 100);

        progress = typedArray.getInt(R.styleable.TemSeekBar_temSeekbar_progress, (int) progress);

        insideColor = typedArray.getColor(R.styleable.TemSeekBar_temSeekbar_inside_color, insideColor);
        outColor = typedArray.getColor(R.styleable.TemSeekBar_temSeekbar_out_ccolor, outColor);
        progressColor = typedArray.getColor(R.styleable.TemSeekBar_temSeekbar_progress_color, progressColor);
        progressSecondColor = typedArray.getColor(R.styleable.TemSeekBar_temSeekbar_progress_second_color, progressSecondColor);
        showingTextColor = typedArray.getColor(R.styleable.TemSeekBar_temSeekbar_showing_text_color, showingTextColor);
        rangeTextColor = typedArray.getColor(R.styleable.TemSeekBar_temSeekbar_range_text_color, rangeTextColor);

        showingTextSize = typedArray.getDimensionPixelSize(R.styleable.TemSeekBar_temSeekbar_showing_text_size, showingTextSize);
        rangeTextSize = typedArray.getDimensionPixelSize(R.styleable.TemSeekBar_temSeekbar_range_text_size, rangeTextSize);

        fahOpen = typedArray.getBoolean(R.styleable.TemSeekBar_temSeekbar_fahOpen, fahOpen);

        // The TypedArray goes back to the system pool here and must not be read afterwards.
        typedArray.recycle();
    }

    /**
     * Maps x along the inset track to range[0]..range[1] with integer division. Example: width 300,
     * out 20, range 0..100, x 150 gives 50.
     */
    private void setProgressByX(int x) {
        int w = getWidth();
        int out = scaleWidth(outRadius);
        // Positions left of the track give a value below range[0], which setProgress clamps;
        // Math.max(1, ...) avoids a zero or negative divisor when the view is no wider than two
        // thumb radii.
        setProgress(range[0] + (x - out) * getMax() / Math.max(1, w - 2 * out));
    }

    /**
     * Allocated once and refreshed on each call, so it matches the paint's current text size.
     */
    private Paint.FontMetrics getCurFontMetrics() {
        if (fontMetrics == null) {
            fontMetrics = textPaint.getFontMetrics();
        } else {
            textPaint.getFontMetrics(fontMetrics);
        }
        return fontMetrics;
    }

    private int getMax() {
        // At least 1 so the x-to-value and value-to-x divisions never divide by zero; e.g. range
        // 20..20 yields 1.
        int max = Math.max(1, range[1] - range[0]);
        return max;
    }

    private String getRangeMaxStr() {
        return formatTemp(range[1]);
    }

    private String getRangeMinStr() {
        return formatTemp(range[0]);
    }

    private String getShowingStr() {
        return formatTemp(progress);
    }

    private String formatTemp(float tempture) {
        // In Fahrenheit mode the value goes through NumberUtil before the unit suffix; Celsius
        // mode rounds to the nearest integer, e.g. 23.6 shows as 24.
        if (fahOpen) {
            return NumberUtil.celsiusToFahrenheit(tempture) + ResUtil.getString(R.string.tem_unit_fah);
        } else {
            return Math.round(tempture) + ResUtil.getString(R.string.tem_unit_cel);
        }
    }

    public void setProgressColors(int progressColor, int progressSecondColor) {
        this.progressColor = progressColor;
        this.progressSecondColor = progressSecondColor;
        invalidate();
    }

    /**
     * Offset from the range minimum. Example: range 10..40 with progress 25 returns 15, and that
     * offset is what positions the thumb.
     */
    public float getProgress() {
        int min = range[0];
        return progress - min;
    }

    /**
     * Reused for both track rectangles on every draw so onDraw allocates none.
     */
    private RectF trackRect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int out = scaleWidth(outRadius);
        fillPaint.setStyle(Paint.Style.FILL);
        int progressH = scaleWidth(progressHeight);
        // The track runs from one thumb radius in to one radius short of the width, so the thumb
        // circle never overhangs the view edges.
        trackRect.set(out, h / 2 - progressH / 2f, w - out, h / 2 + progressH / 2f);
        fillPaint.setColor(progressColor);
        int progressRadius = scaleWidth(this.progressRadius);
        canvas.drawRoundRect(trackRect, progressRadius, progressRadius, fillPaint);
        float progress = getProgress();
        // Example: width 300, radius 20, range 0..100, progress 50 gives progressX 50*260/100 =
        // 130. The fill ends at 2*20+130 = 170 and the thumb centre at 130+20 = 150, so the fill
        // stops at the thumb's right edge, under the thumb.
        int progressX = (int) (progress * (w - 2 * out) / getMax());
        trackRect.set(out, h / 2 - progressH / 2f, 2 * out + progressX, h / 2 + progressH / 2f);
        fillPaint.setColor(progressSecondColor);
        canvas.drawRoundRect(trackRect, progressRadius, progressRadius, fillPaint);
        int inside = scaleWidth(insideRadius);
        fillPaint.setColor(outColor);
        progressX += out;
        canvas.drawCircle(progressX, h / 2, out, fillPaint);
        fillPaint.setColor(insideColor);
        // Stored so the next touch is tested against where the thumb was actually drawn.
        thumbX = progressX;
        canvas.drawCircle(progressX, h / 2, inside, fillPaint);
        {
            String showingStr = getShowingStr();
            // Text size is set before measuring and before fetching metrics, so both width and
            // height match this string.
            textPaint.setTextSize(showingTextSize);
            textPaint.setColor(showingTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            int fontWidth = (int) textPaint.measureText(showingStr);
            int paddingTop = scaleWidth(showingTextPaddingTop);
            Paint.FontMetrics fontMetrics = getCurFontMetrics();
            int fontH = (int) (fontMetrics.descent - fontMetrics.ascent + .5f);
            // The baseline sits one font height below the top padding, which puts the value text
            // at the top of the view.
            int y = paddingTop + fontH;
            // Keeps the centred text inside the view; e.g. text 40 px wide with the thumb at x 10
            // is drawn centred at 20.
            int x = Math.min(w - fontWidth / 2, Math.max(fontWidth / 2, progressX));
            canvas.drawText(showingStr, x, y, textPaint);
        }
        int y;
        {
            textPaint.setTextSize(rangeTextSize);
            textPaint.setColor(rangeTextColor);
            int paddingTop = scaleWidth(rangeTextPaddingTop);
            String rangeMinStr = getRangeMinStr();
            String rangeMaxStr = getRangeMaxStr();
            Paint.FontMetrics fontMetrics = getCurFontMetrics();
            int fontH = (int) (fontMetrics.descent - fontMetrics.ascent + .5f);
            // Range labels sit one font height plus padding below the bottom of the thumb circle
            // and are aligned to the track ends.
            y = h / 2 + out + fontH + paddingTop;
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(rangeMinStr, out, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(rangeMaxStr, w - out, y, textPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Stops a scrolling parent from taking the gesture while it may still become a drag; each
        // non-drag branch below hands interception back.
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // An off-thumb press is still consumed, but the value does not jump, and later
                // moves only release the parent.
                dragging = isTouchOnThumb(x);
                if (!dragging) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                // A press on the thumb snaps the value to the touch x at once.
                setProgressByX(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setProgressByX(x);
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener is called only at the end of a drag, never during moves, and
                // receives the absolute value rather than the offset that getProgress returns.
                if (dragging) {
                    setProgressByX(x);
                    if (listener != null) {
                        listener.onProgressChangeEnd(progress);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every action is consumed while the view is enabled, so it keeps receiving the rest of
        // the gesture.
        return true;
    }

    public void setListener(ISeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Clamped between range[0] and range[1], then redrawn.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(range[0], progress);
        this.progress = Math.min(range[1], this.progress);
        invalidate();
    }

    public void setFahOpen(boolean fahOpen) {
        this.fahOpen = fahOpen;
    }

    public interface ISeekBarListener {
        void onProgressChangeEnd(float progress);
    }
}
