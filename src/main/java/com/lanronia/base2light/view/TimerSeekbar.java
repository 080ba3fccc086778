/*
 * Draws a horizontal seek bar centred vertically: a rounded track, a filled part from the track
 * start to the thumb, a stroked thumb circle, and a percentage label above the thumb.
 * computeThumbX maps progress to a pixel x, and setProgressFromTouch maps a touch x back to
 * progress. Both work over the width minus padding and minus thumbInset at each end. During touch
 * the user listener is called on each progress change, and the end listener on release or cancel.
 */
package com.lanronia.base2light.view;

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

import com.lanronia.base2light.R;
import com.lanronia.base2light.util.NumUtil;

public class TimerSeekbar extends View {

    /**
     * Track thickness in pixels. When smooth is set, half of it becomes the corner radius, which
     * rounds the ends.
     */
    private int progressHeight = 10;
    private boolean smooth = true;
    private boolean showProgressText = false;
    private int thumbRadius = 30;
    private int thumbColor = Color.WHITE;
    private int textColor = Color.TRANSPARENT;
    private int bgProgressColor = 0xFF272727;
    private int progressColor = 0xFF979797;
    private int thumbStrokeWidth = 1;
    private int thumbStrokeColor = 0xFF272727;
    private int max = 100;
    private int progress;
    private int textSize = 13;
    /**
     * Distance of the label baseline above the track's centre line.
     */
    private int textMargin = 50;

    private Paint thumbStrokePaint;
    private Paint textPaint;
    private Paint bgProgressPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private RectF trackRect;
    private RectF progressRect;
    private int lastWidth;
    private ISeekBarListener listener;
    private ISeekBarUserListener userListener;
    /**
     * Margin kept free at each end, equal to thumbRadius + thumbStrokeWidth + 10, so the thumb
     * circle stays inside the padding. It is 41 px with the defaults.
     */
    private int thumbInset;

    public interface ISeekBarListener {
        void onProgressChangeEnd(TimerSeekbar view, int progress);
    }

    public interface ISeekBarUserListener {
        void onProgressUser(TimerSeekbar view, int progress);
    }

    private boolean isPercentMode = false;

    public TimerSeekbar(Context context) {
        this(context, null);
    }

    public TimerSeekbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerSeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }


    /**
     * Also clamps the progress field. Example: width 500, no padding, inset 41, progress 50 of 100
     * gives (500 - 82) * 0.5 = 209, plus 41, so x = 250.
     */
    private int computeThumbX() {
        progress = Math.max(0, progress);
        progress = Math.min(progress, max);
        float percent = progress * 1.0f / max;
        return (int) ((getWidth() - getPaddingRight() - getPaddingLeft() - thumbInset * 2) * percent) + getPaddingLeft() + thumbInset;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int cx = getPaddingLeft();
        int cy = 0;
        // A change of width rebuilds the cached track.
        boolean sizeChanged = lastWidth != width;
        if (sizeChanged) {
            lastWidth = width;
        }
        updateAlpha();
        // After this translation, y = 0 is the vertical middle, so the track spans from
        // -progressHeight/2 to progressHeight/2.
        canvas.translate(0, getHeight() / 2f);
        if (trackRect == null || sizeChanged) {
            cx += thumbRadius + thumbStrokeWidth + 10;
            cy -= progressHeight / 2;
            int r = getWidth() - getPaddingRight() - thumbRadius - thumbStrokeWidth - 10;
            int b = progressHeight / 2;
            trackRect = new RectF(cx, cy, r, b);
        }

        float rx = 0, ry = 0;
        if (smooth) {
            rx = progressHeight / 2;
            ry = progressHeight / 2;
        }

        canvas.drawRoundRect(trackRect, rx, ry, bgProgressPaint);

        int thumbX = computeThumbX();

        // Only the right edge of progressRect follows the thumb on each draw.
        if (progressRect != null) {
            progressRect.right = thumbX;
            canvas.drawRoundRect(progressRect, rx, ry, progressPaint);
        }
        // The fill and the outline share one radius, so the stroke sits centred on the circle's
        // edge.
        canvas.drawCircle(thumbX, 0, (thumbRadius + thumbStrokeWidth / 2f), thumbPaint);
        canvas.drawCircle(thumbX, 0, (thumbRadius + thumbStrokeWidth / 2f), thumbStrokePaint);

        // The CENTER alignment set in initPaints centres the label on the thumb.
        canvas.drawText(formatProgressText(progress), thumbX, -textMargin, textPaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Built once. Its left edge matches the track start, and onDraw overwrites its right edge.
        if (progressRect == null) {
            int left = getPaddingLeft() + thumbRadius + thumbStrokeWidth + 10;
            int top = -progressHeight / 2;
            int bottom = progressHeight / 2;
            int right = computeThumbX();
            progressRect = new RectF(left, top, right, bottom);
        }
    }

    private boolean touchStarted;

    private boolean isInTrack(float x) {
        return x >= getPaddingLeft() && x <= getWidth() - getPaddingRight();
    }

    /**
     * Unlike isInTrack, this also excludes thumbInset at each end.
     */
    private boolean isInThumbRange(float x) {
        return x >= getPaddingLeft() + thumbInset && x <= getWidth() - getPaddingRight() - thumbInset;
    }


    private void setProgressFromTouch(float x) {
        // The inverse of computeThumbX, truncated. With the numbers above, x = 250 gives 209 / 418
        // = 0.5, so progress 50. Points outside the range give values below 0 or above max, which
        // setProgress clamps.
        float percent = (x - getPaddingLeft() - thumbInset) / (getWidth() - getPaddingRight() - getPaddingLeft() - thumbInset * 2);
        setProgress((int) (max * percent));
        if (userListener != null) {
            userListener.onProgressUser(this, progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The parent is blocked from intercepting until the touch proves to be outside the track
        // or outside the thumb range.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press in the end margins starts the gesture without moving the progress. A
                // press outside the paddings hands the gesture to the parent.
                touchStarted = isInTrack(x);
                if (!touchStarted) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (isInThumbRange(x)) {
                    setProgressFromTouch(x);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStarted && isInThumbRange(x)) {
                    setProgressFromTouch(x);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchStarted) {
                    // The release sets progress from the last x even outside the thumb range,
                    // relying on clamping, and then reports the final value.
                    setProgressFromTouch(x);
                    if (listener != null) {
                        listener.onProgressChangeEnd(this, progress);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel reports the current value without using the touch position.
                if (touchStarted) {
                    if (listener != null) {
                        listener.onProgressChangeEnd(this, progress);
                    }
                }
        }
        return true;
    }


    private String formatProgressText(int progress) {
        if (isPercentMode) {
            // percentOffset is added to progress before formatting, so with the default offset 10,
            // progress 50 shows "60%". In percent mode the offset value goes through
            // NumUtil.toPercent together with percentMax and percentOffset.
            return NumUtil.toPercent(percentMax, percentOffset, progress + percentOffset) + "%";
        } else {
            return (progress + percentOffset) + "%";
        }
    }

    private void initPaints(AttributeSet attrs) {
        bgProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgProgressPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Attributes are loaded after the paints exist but before their colours and sizes are
        // applied. thumbInset is computed from the loaded radius and stroke.
        loadAttributes(attrs);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        bgProgressPaint.setColor(bgProgressColor);
        progressPaint.setColor(progressColor);
        thumbStrokePaint.setColor(thumbStrokeColor);
        thumbStrokePaint.setStrokeWidth(thumbStrokeWidth);
        thumbPaint.setColor(thumbColor);
        thumbInset = thumbRadius + thumbStrokeWidth + 10;
    }


    private void loadAttributes(AttributeSet attrs) {
        // Without XML attributes, every field keeps its initialiser.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TimerSeekbar);
        progressHeight = typedArray.getDimensionPixelSize(R.styleable.TimerSeekbar_ts_progressH, progressHeight);
        smooth = typedArray.getBoolean(R.styleable.TimerSeekbar_ts_isSmooth, smooth);
        showProgressText = typedArray.getBoolean(R.styleable.TimerSeekbar_ts_needProgressText, showProgressText);
        textSize = typedArray.getDimensionPixelSize(R.styleable.TimerSeekbar_ts_progressTextSize, textSize);

        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.TimerSeekbar_ts_thumbRadius, thumbRadius);
        thumbColor = typedArray.getColor(R.styleable.TimerSeekbar_ts_thumbColor, thumbColor);

        bgProgressColor = typedArray.getColor(R.styleable.TimerSeekbar_ts_bgProgressColor, bgProgressColor);
        progressColor = typedArray.getColor(R.styleable.TimerSeekbar_ts_progressColor, progressColor);
        textColor = typedArray.getColor(R.styleable.TimerSeekbar_ts_textColor, textColor);
        thumbStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.TimerSeekbar_ts_thumbStrokeWidth, thumbStrokeWidth);

        textMargin = typedArray.getDimensionPixelSize(R.styleable.TimerSeekbar_ts_progressTextMargin, textMargin);

        thumbStrokeColor = typedArray.getColor(R.styleable.TimerSeekbar_ts_thumbStrokeColor, thumbStrokeColor);

        max = typedArray.getInteger(R.styleable.TimerSeekbar_ts_max, max);
        progress = typedArray.getInteger(R.styleable.TimerSeekbar_ts_progress, progress);
        typedArray.recycle();
    }

    public int getMax() {
        return max;
    }

    public void setListener(ISeekBarListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        // progress is not re-clamped here; computeThumbX clamps it on the next draw.
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to the range 0..max and redraws without calling either listener.
        this.progress = Math.max(0, progress);
        this.progress = Math.min(this.progress, max);
        invalidate();
    }


    public void setUserListener(ISeekBarUserListener listener) {
        this.userListener = listener;
    }

    /**
     * Called from onDraw, so enabling or disabling the view changes its opacity on the next draw.
     */
    private void updateAlpha() {
        float alpha = 1f;
        if (!isEnabled()) {
            alpha = 0.45f;
        }
        setAlpha(alpha);
    }

    private int percentOffset = 10;
    private int percentMax = 100;

}
