/*
 * Draws a horizontal slider whose track is a bitmap and whose thumb is a filled, outlined circle.
 * The track uses one image when the view is enabled and another when it is disabled, and the thumb
 * is drawn only while enabled. Progress runs from 0 to max and maps linearly onto the width of the
 * shown bitmap, which is centred in the view. Drawing caches trackRect and thumbRect, and touch
 * handling, moveThumb and syncProgressFromThumb all work on those cached rectangles, so nothing
 * moves until a draw has created them. The listener gets the final progress only when a drag ends
 * or is cancelled, not on each move.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solritor.lightbelt.R;

public class ColorTemperatureSeekBar extends View {
    private static final String TAG = ColorTemperatureSeekBar.class.getSimpleName();
    private Paint paint;
    /**
     * Pixel width of the thumb outline; it is also added to the drawn radius and to each side of
     * thumbRect.
     */
    private int strokeWidth = 1;
    private int strokeColor = 0xFFC0C0C0;
    private int thumbColor = 0x4CFFFFFF;
    private int thumbRadius = 30;
    /**
     * trackRect uses view coordinates; thumbRect uses view x but y relative to the vertical
     * centre, matching the translated canvas in onDraw. trackRect stays null until a draw finds a
     * bitmap, and thumbRect stays null until the first enabled draw.
     */
    private Rect trackRect, thumbRect;
    /**
     * The defaults put the thumb at the midpoint; max is the divisor both when placing the thumb
     * and when reading progress back from it.
     */
    private int progress = 39, max = 78;
    private CTProgressChangeListener listener;
    private boolean dragging;// 是否处于拖拽滑块的状态
    private Bitmap progressBitmap;
    private Bitmap progressBitmapUnable;

    public ColorTemperatureSeekBar(Context context) {
        this(context, null);
    }

    public ColorTemperatureSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ColorTemperatureSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initPaint so that a stroke width set in XML reaches the
        // paint.
        initAttributes(attrs);
        initPaint();
    }

    public void setListener(CTProgressChangeListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStrokeWidth(strokeWidth);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.lightbelt_ColorTemperatureSeekBar);

        strokeWidth = array.getDimensionPixelOffset(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_thumb_stroke_width, strokeWidth);
        strokeColor = array.getColor(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_thumb_stroke_color, strokeColor);
        thumbColor = array.getColor(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_thumb_color, thumbColor);
        thumbRadius = array.getDimensionPixelOffset(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_thumb_radius, thumbRadius);
        // A value of -1 means the attribute is absent, so the bitmap stays null and thumb
        // placement falls back to the whole view width.
        int progressBitmapResId = array.getResourceId(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_progress_bitmap_res, -1);
        if (progressBitmapResId != -1) {
            progressBitmap = BitmapFactory.decodeResource(getResources(), progressBitmapResId);
            Log.i(TAG, "progressBitmap.getWidth = " + progressBitmap.getWidth() + " ; progressBitmap.height = " + progressBitmap.getHeight());
        }
        int progressBitmapUnableResId = array.getResourceId(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_progress_bitmap_unable_res, -1);
        if (progressBitmapUnableResId != -1) {
            progressBitmapUnable = BitmapFactory.decodeResource(getResources(), progressBitmapUnableResId);
            Log.i(TAG, "progressBitmapUnable.getWidth = " + progressBitmapUnable.getWidth() + " ; progressBitmapUnable.height = " + progressBitmapUnable.getHeight());
        }
        max = array.getInt(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_max, max);
        progress = array.getInt(R.styleable.lightbelt_ColorTemperatureSeekBar_lightbelt_ct_progress, progress);
        // Progress from XML is only capped at max here; the lower bound of 0 is applied in
        // setProgress.
        progress = Math.min(max, progress);

        array.recycle();
    }

    private int getWidthShowing() {
        // This is the width the progress range spans: the bitmap for the current enabled state, or
        // the full view when that bitmap is missing.
        Bitmap shownBitmap = isEnabled() ? progressBitmap : progressBitmapUnable;
        if (shownBitmap == null) {
            return getWidth();
        }
        return shownBitmap.getWidth();
    }

    private int getOffset() {
        // Left edge of the centred bitmap in view coordinates, e.g. a 600 px view and a 500 px
        // bitmap give 50; it is 0 when no bitmap is shown.
        return getWidth() / 2 - getWidthShowing() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the view centre lets the bitmap be drawn centred at minus half its
        // size.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // 绘制轨迹
        boolean isEnabled = isEnabled();
        Bitmap shownBitmap = isEnabled ? progressBitmap : progressBitmapUnable;
        if (shownBitmap != null) {
            // The track rectangle is computed once from the first bitmap shown and reused
            // afterwards, even if size or enabled state changes.
            if (trackRect == null) {
                Log.i(TAG, "getWidth() = " + getWidth());
                int trackRectLeft = getWidth() / 2 - shownBitmap.getWidth() / 2;
                int trackRectRight = getWidth() / 2 + shownBitmap.getWidth() / 2;
                int trackRectTop = getHeight() / 2 - shownBitmap.getHeight() / 2;
                int trackRectBottom = getHeight() / 2 + shownBitmap.getHeight() / 2;
                trackRect = new Rect(trackRectLeft, trackRectTop, trackRectRight, trackRectBottom);

            }
            canvas.drawBitmap(shownBitmap, -shownBitmap.getWidth() / 2, -shownBitmap.getHeight() / 2, null);
        }

        // A disabled bar shows only its track, with no thumb.
        if (!isEnabled) {
            return;
        }
        // Shifting back to the left edge while keeping y centred makes thumbRect x values match
        // touch x from onTouchEvent.
        canvas.translate(-getWidth() / 2, 0);
        // 绘制滑块
        initThumbRect();
        int centerX = thumbRect.centerX();
        int centerY = thumbRect.centerY();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        // The same circle is filled and then outlined; its radius of thumbRadius plus strokeWidth
        // is half the width of thumbRect.
        canvas.drawCircle(centerX, centerY, thumbRadius + strokeWidth, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawCircle(centerX, centerY, thumbRadius + strokeWidth, paint);
    }

    private void initThumbRect() {
        if (thumbRect == null) {
            // Maps progress to x, e.g. progress 39, max 78, a 500 px bitmap and offset 50 give
            // 39*500/78+50 = 300. The rectangle is built only once; later changes shift it through
            // moveThumb.
            int centerX = progress * getWidthShowing() / max + getOffset();
            int width = thumbRadius;
            thumbRect = new Rect(centerX - width - strokeWidth, -width - strokeWidth,
                    centerX + width + strokeWidth, width + strokeWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height fits the thumb diameter plus 10 px, e.g. radius 30 and stroke 1 give 72; width is
        // the spec size whatever the mode.
        int width = (thumbRadius + strokeWidth) * 2 + 10 ;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // When disabled, events get plain View handling and no dragging happens.
            return super.onTouchEvent(event);
        }
        // Ancestors are kept from taking the gesture; this is released again below whenever the
        // touch is off the track or is not a drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only if the press lands inside the track's horizontal span; y is
                // not checked.
                dragging = isTouchOnTrack(x);
                if (!dragging) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    moveThumb(x);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the track releases the parent but keeps dragging set, so the thumb
                // follows again if the finger comes back.
                if (dragging && isTouchOnTrack(x)) {
                    moveThumb(x);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Progress is reported on release even if the finger lifts off the track; the
                    // last position inside the track is used.
                    if (isTouchOnTrack(x)) {
                        moveThumb(x);
                    }
                    if (listener != null) {
                        listener.onProgressChanged(this, progress);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (listener != null) {
                        listener.onProgressChanged(this, progress);
                    }
                }
                break;
        }
        // Every event is consumed while enabled, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 移动滑块
     *
     * @param x 用户触点的x坐标
     */
    private void moveThumb(float x) {
        // This does nothing before the first enabled draw; setProgress then only stores the
        // clamped value.
        if (thumbRect == null) {
            return;
        }
        // The rectangle is shifted horizontally so its centre lands on x, without clamping; the
        // touch paths call this only for x inside the track.
        int moveX = (int) x - thumbRect.centerX();
        int left = thumbRect.left + moveX;
        int right = thumbRect.right + moveX;
        int top = thumbRect.top;
        int bottom = thumbRect.bottom;
        thumbRect.set(left, top, right, bottom);
        // 根据 Thumb 坐标更新 progress
        syncProgressFromThumb();
        invalidate();

    }

    public void setProgress(int progress) {
        Log.i(TAG, "progress = " + progress);
        this.progress = Math.min(Math.max(0, progress), max);
        // The clamped progress is turned into an x with the same formula as initThumbRect, and
        // moveThumb then re-derives progress from that position.
        moveThumb(this.progress * getWidthShowing() / max + getOffset());
    }

    public void setMax(int max) {
        // A negative max becomes 0; the current progress is then re-clamped to the new max and the
        // thumb moved.
        this.max = Math.max(0, max);
        setProgress(this.progress);
    }

    public int getMax() {
        return max;
    }

    private void syncProgressFromThumb() {
        if (thumbRect == null) {
            return;
        }
        if (trackRect == null) {
            return;
        }
        int trackWidth = trackRect.right - trackRect.left;
        // This inverts the thumb placement, e.g. x 175 on a track starting at 50 with width 500
        // and max 78 gives 125*78/500 = 19.5, truncated to 19 and kept in 0..max.
        progress = Math.min(Math.max(0, (int) ((thumbRect.centerX() - trackRect.left) * max * 1.0f / trackWidth)), max);
    }

    private boolean isTouchOnTrack(float x) {
        if (trackRect == null) {
            return false;
        }
        // Both edges count as on the track; the result is false until a draw has set trackRect.
        return (int) x >= trackRect.left && (int) x <= trackRect.right;
    }

    /**
     * Called with the final progress when a drag ends or is cancelled.
     */
    public interface CTProgressChangeListener {
        void onProgressChanged(ColorTemperatureSeekBar seekBar, int progress);
    }
}
