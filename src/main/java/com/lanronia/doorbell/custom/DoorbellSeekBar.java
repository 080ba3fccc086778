/*
 * Horizontal slider that draws a rounded background track, a filled progress part and a stroked
 * circular thumb, all styled from XML attributes. progress is clamped to 0..max, and the thumb
 * centre maps linearly onto the content width minus thumbOffset on each side, so the whole circle
 * stays inside the padding. A touch that goes down inside the padded width starts tracking and
 * moves the thumb, and the parent is asked not to intercept it. Up or cancel reports the final
 * progress to the listener, which is not called during moves. A disabled bar is drawn at 45% alpha
 * and passes touches to the default handling.
 */
package com.lanronia.doorbell.custom;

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

import com.lanronia.doorbell.R;

public class DoorbellSeekBar extends View {
    /**
     * 进度条高度
     */
    private int progressHeight = 10;
    /**
     * 进度条两端是否圆滑
     */
    private boolean smooth = true;
    /**
     * 滑块半径
     */
    private int thumbRadius = 30;
    /**
     * 滑块颜色
     */
    private int thumbColor = Color.WHITE;
    /**
     * 背景进度颜色
     */
    private int bgProgressColor = 0xFF272727;
    /**
     * 进度条颜色
     */
    private int progressColor = 0XFF979797;
    /**
     * 滑块描边线厚度
     */
    private int thumbStrokeWidth = 1;
    /**
     * 滑块描边线颜色
     */
    private int thumbStrokeColor = 0xFF272727;
    /**
     * 最大进度
     */
    private int max = 100;
    /**
     * 当前进度.
     */
    private int progress;
    /**
     * Fills the background track with bgProgressColor.
     */
    private Paint progressHeightPaint;
    private Paint progressPaint;
    private Paint strokePaint;
    private Paint thumbPaint;

    private DoorbellSeekBarListener listener;
    /**
     * Built once on the first draw from the size and padding at that moment.
     */
    private RectF trackRect;
    /**
     * Created in onSizeChanged; its right edge is moved to the thumb centre on every draw.
     */
    private RectF progressRect;
    private boolean tracking;
    /**
     * Horizontal inset of radius + stroke + 1 px, so the stroked thumb at either end is not
     * clipped.
     */
    private int thumbOffset;

    public DoorbellSeekBar(Context context) {
        this(context, null);
    }

    public DoorbellSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoorbellSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }

    /**
     * Example: width 400, no padding, thumbOffset 32 gives trackDis 336; progress 50 of 100 gives
     * 32 + 168 = 200.
     */
    private int getThumbX() {
        progress = Math.max(0, progress);
        progress = Math.min(progress, max);
        int trackDis = getWidth() - getPaddingRight() - getPaddingLeft() - thumbOffset * 2;
        return getPaddingLeft() + thumbOffset + (int) (trackDis * (progress * 1.0f / max));
    }

    /**
     * Accepts the whole content width, including the inset zones where the thumb centre cannot go.
     */
    private boolean isInTrack(float touchX) {
        return touchX >= getPaddingLeft() && touchX <= getWidth() - getPaddingRight();
    }

    /**
     * The band in which the thumb centre can sit; moves outside it release the gesture to the
     * parent.
     */
    private boolean isInProgressRange(float touchX) {
        return touchX >= thumbOffset + getPaddingLeft() && touchX <= getWidth() - getPaddingRight() - thumbOffset;
    }

    /**
     * Without attributes the field initialisers stay in effect.
     */
    private void initAttrs(AttributeSet set) {
        if (set == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(set, R.styleable.DoorbellSeekBar);
        progressHeight = typedArray.getDimensionPixelSize(R.styleable.DoorbellSeekBar_doorbell_progressH, progressHeight);
        smooth = typedArray.getBoolean(R.styleable.DoorbellSeekBar_doorbell_isSmooth, smooth);
        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.DoorbellSeekBar_doorbell_thumbRadius, thumbRadius);
        thumbColor = typedArray.getColor(R.styleable.DoorbellSeekBar_doorbell_thumbColor, thumbColor);
        bgProgressColor = typedArray.getColor(R.styleable.DoorbellSeekBar_doorbell_bgProgressColor, bgProgressColor);
        progressColor = typedArray.getColor(R.styleable.DoorbellSeekBar_doorbell_progressColor, progressColor);
        thumbStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.DoorbellSeekBar_doorbell_thumbStrokeWidth, thumbStrokeWidth);
        thumbStrokeColor = typedArray.getColor(R.styleable.DoorbellSeekBar_doorbell_thumbStrokeColor, thumbStrokeColor);
        max = typedArray.getInteger(R.styleable.DoorbellSeekBar_doorbell_max, max);
        progress = typedArray.getInteger(R.styleable.DoorbellSeekBar_doorbell_progress, progress);
        typedArray.recycle();
    }

    private void initPaints(AttributeSet attrs) {
        progressHeightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressHeightPaint.setStyle(Paint.Style.FILL);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Must run before the colours and thumbOffset below are set, because they read the fields
        // it fills.
        initAttrs(attrs);
        progressHeightPaint.setColor(bgProgressColor);
        progressPaint.setColor(progressColor);
        strokePaint.setColor(thumbStrokeColor);
        strokePaint.setStrokeWidth(thumbStrokeWidth);
        thumbPaint.setColor(thumbColor);
        thumbOffset = thumbRadius + thumbStrokeWidth + 1;
    }

    /**
     * Inverse of getThumbX: with the numbers there, x 200 gives 100 * 168 / 336 = 50; x outside
     * the band is clamped by setProgress.
     */
    private void updateProgressFromX(float touchX) {
        int trackDis = getWidth() - getPaddingRight() - getPaddingLeft() - thumbOffset * 2;
        setProgress((int) (max * ((touchX - getPaddingLeft() - thumbOffset) / trackDis)));
    }


    private void updateAlpha() {
        if (isEnabled()) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.45f);
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateAlpha();
        // Moves y = 0 to the vertical centre, so the rects span ±progressHeight/2 around it.
        canvas.translate(0, getHeight() / 2.0f);
        if (trackRect == null) {
            trackRect = new RectF(getPaddingLeft() + thumbOffset, -progressHeight / 2, getWidth() - getPaddingRight() - thumbOffset, progressHeight / 2);
        }
        // A corner radius of half the height gives fully rounded ends.
        int rx = smooth ? progressHeight / 2 : 0;
        int ry = smooth ? progressHeight / 2 : 0;
        canvas.drawRoundRect(trackRect, rx, ry, progressHeightPaint);

        int x = getThumbX();
        // Skipped until onSizeChanged has created progressRect.
        if (progressRect != null) {
            progressRect.right = x;
            canvas.drawRoundRect(progressRect, rx, ry, progressPaint);
        }
        canvas.drawCircle(x, 0, thumbRadius, thumbPaint);
        // The stroke ring sits just outside the filled circle, at radius + stroke width.
        canvas.drawCircle(x, 0, thumbRadius + thumbStrokeWidth, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (progressRect == null) {
            progressRect = new RectF(getPaddingLeft() + thumbOffset, -progressHeight / 2, getThumbX(), progressHeight / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Claims the gesture at once; each branch below hands it back when the touch is not
        // tracking.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                tracking = isInTrack(x);
                if (!tracking) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (isInProgressRange(x)) {
                        updateProgressFromX(x);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (tracking && isInProgressRange(x)) {
                    updateProgressFromX(x);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            // Up applies the release x even outside the band; clamping then sets 0 or max.
            case MotionEvent.ACTION_UP: {
                if (tracking) {
                    updateProgressFromX(x);
                    if (listener != null) {
                        listener.onProgressChangeEnd(DoorbellSeekBar.this, progress);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            // Cancel reports the last progress without reading the cancel position.
            case MotionEvent.ACTION_CANCEL: {
                if (tracking && listener != null) {
                    listener.onProgressChangeEnd(DoorbellSeekBar.this, progress);
                }
                break;
            }
        }
        // Every event is consumed while enabled, so one tap does not reach a click listener.
        return true;
    }

    public void setListener(DoorbellSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * progress is not re-clamped here; getThumbX clamps it on the next draw.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Does not notify the listener; only a touch up or cancel does.
     */
    public void setProgress(int progress) {
        this.progress = Math.min(Math.max(0, progress), max);
        invalidate();
    }

    public interface DoorbellSeekBarListener {
        void onProgressChangeEnd(DoorbellSeekBar seekBar, int progress);
    }
}
