/*
 * Draws a horizontal seek bar with a rounded track, a filled part and an optional thumb drawable,
 * and turns touches into a progress value in [0, max]. Sizes are kept in design units and scaled
 * to pixels on every draw by scaleDimen, so the layout follows screen width. Touches go through
 * updateProgressFromX, which sends x to setProgress for clamping and a redraw. The listener gets
 * type 1 while the finger is down or moving and type 2 on release or cancel. The dragging flag is
 * set by any touch update and cleared when the gesture ends.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;

public class SeekBarV1 extends View {

    /**
     * Reference width in design units: every size field is multiplied by screen width and divided
     * by this.
     */
    private int dimenBase = 375;
    /**
     * onDraw uses this as half the track height and as its corner radius, so the drawn track is
     * twice this value after scaling.
     */
    private int progressRadius = 2;// 滚动的进度条厚度dimen
    private int thumbWidth = 20; // 滑块宽度dimen
    private int thumbHeight = 20;// 滑块高度dimen
    private int progressColor = 0xFF00ACE7; // 当前进度条颜色
    private int secondaryProgressColor = 0x33FFFFFF; // 第二条进度条颜色
    private int maxProgress = 100; // 进度最大值
    private int progress = 1; // 当前进度

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF trackRect = new RectF();
    private Drawable thumbDrawable;
    private Rect thumbRect = new Rect();

    /**
     * Set on ACTION_DOWN. Later MOVE, UP and CANCEL events act only when the gesture began inside
     * the range.
     */
    private boolean pressedInRange;
    /**
     * True from the first touch update until UP or CANCEL, and exposed through isDragging.
     */
    private boolean dragging;
    private SeeBarV1Listener listener;

    public interface SeeBarV1Listener {

        int progress_change_type_moving = 1;
        int progress_change_type_end = 2;

        /**
         * @param progress
         * @param type 1: moving 2: end
         */
        void onSeekBarProgressChange(int progress, int type);

    }

    public SeekBarV1(Context context) {
        this(context, null);
    }

    public SeekBarV1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }


    /**
     * 判断触摸点是否在进度条范围内
     */
    private boolean isInSeekRange(int x) {
        // Uses the padding edges, while onDraw ignores padding and insets the track by half a
        // thumb.
        return x >= getPaddingLeft() && x <= getWidth() - getPaddingRight();
    }

    private int scaleDimen(int dimen) {
        // Example: screen width 1080, base 375 and dimen 20 give 21600 / 375 = 57 after integer
        // division.
        return AppUtil.getScreenWidth() * dimen / dimenBase;
    }

    private void initAttrs(AttributeSet attrs) {
        // Sizes are read with getInt, not as dimensions, so they stay design units that scaleDimen
        // converts at draw time.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SeekBarV1);
        dimenBase = typedArray.getInt(R.styleable.SeekBarV1_seekBarv1_dimen_base, dimenBase);
        progressRadius = typedArray.getInt(R.styleable.SeekBarV1_seekBarv1_dimen_progress_radius, progressRadius);
        thumbWidth = typedArray.getInt(R.styleable.SeekBarV1_seekBarv1_dimen_seek_drawable_w, thumbWidth);
        thumbHeight = typedArray.getInt(R.styleable.SeekBarV1_seekBarv1_dimen_seek_drawable_h, thumbHeight);
        progressColor = typedArray.getColor(R.styleable.SeekBarV1_seekBarv1_progress_color, progressColor);
        secondaryProgressColor = typedArray.getColor(R.styleable.SeekBarV1_seekBarv1_sencond_progress_color, secondaryProgressColor);
        thumbDrawable = typedArray.getDrawable(R.styleable.SeekBarV1_seekBarv1_seek_drawable);
        maxProgress = typedArray.getInt(R.styleable.SeekBarV1_seekBarv1_max, maxProgress);
        progress = typedArray.getInt(R.styleable.SeekBarV1_seekBarv1_progress, progress);
        // Clamps only after max has been read, so an XML progress above max becomes max and one
        // below 0 becomes 0.
        progress = Math.max(0, progress);
        progress = Math.min(maxProgress, progress);
        typedArray.recycle();
    }

    private void updateProgressFromX(int x) {
        // This is also set on ACTION_UP and CANCEL; onTouchEvent clears it right after.
        dragging = true;
        // Maps x along the track inset by half a thumb, where onDraw puts the thumb centre.
        // Example: width 300, max 100, x 150 gives 50. setProgress clamps any x beyond the edges.
        int thumbWidth = scaleDimen(this.thumbWidth);
        setProgress((x - thumbWidth / 2) * maxProgress / Math.max(1, getWidth() - thumbWidth));
    }

    public boolean isDragging() {
        return dragging;
    }

    public int getMax() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // Half the view height: the track and the thumb are both centred vertically on this line.
        int h = getHeight() / 2;
        int barHeight = scaleDimen(progressRadius);
        int thumbWidth = scaleDimen(this.thumbWidth);
        int thumbHeight = scaleDimen(this.thumbHeight);

        // draw bar
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        int radius = barHeight;
        // The whole track, in progressColor, runs from half a thumb in on the left to half a thumb
        // in on the right.
        trackRect.set(thumbWidth / 2f, h - barHeight, w - thumbWidth / 2f, h + barHeight);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        // draw progress
        paint.setColor(secondaryProgressColor);
        // Example: width 300, scaled thumb 57, progress 50 and max 100 give 243 * 50 / 100 = 121
        // pixels of fill.
        int progressWidth = (w - thumbWidth) * progress / maxProgress;
        // The filled part is drawn over the track in secondaryProgressColor, starting at the same
        // left edge.
        trackRect.set(thumbWidth / 2f, h - barHeight, progressWidth + thumbWidth / 2f, h + barHeight);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        // draw thumb
        if (thumbDrawable != null) {
            // The thumb's left edge sits at progressWidth, so its centre lands on the end of the
            // fill, matching the mapping in updateProgressFromX.
            thumbRect.set(progressWidth, h - thumbHeight / 2, progressWidth + thumbWidth, h + thumbHeight / 2);
            thumbDrawable.setBounds(thumbRect);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        // Claims the gesture from the parent up front; the branches below give it back when the
        // touch is outside the range.
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressedInRange = isInSeekRange(x);
                if (!pressedInRange) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    updateProgressFromX(x);
                    if (listener != null) {
                        listener.onSeekBarProgressChange(progress,SeeBarV1Listener.progress_change_type_moving);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Sliding out of range stops the updates and releases the parent, but
                // pressedInRange stays set, so UP still commits.
                if (pressedInRange && isInSeekRange(x)) {
                    updateProgressFromX(x);
                    if (listener != null) {
                        listener.onSeekBarProgressChange(progress,SeeBarV1Listener.progress_change_type_moving);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (pressedInRange) {
                    // Commits the release position; setProgress clamps an x beyond either end, and
                    // the listener then gets type 2.
                    updateProgressFromX(x);
                    if (listener != null) {
                        listener.onSeekBarProgressChange(progress,SeeBarV1Listener.progress_change_type_end);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Cleared after updateProgressFromX, which has just set it again.
                dragging = false;
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                if (pressedInRange) {
                    // CANCEL commits the last x and reports type 2, the same as UP.
                    updateProgressFromX(x);
                    if (listener != null) {
                        listener.onSeekBarProgressChange(progress,SeeBarV1Listener.progress_change_type_end);
                    }
                }
                dragging = false;
            }
            break;
        }

        // Consumes every event while enabled, including a touch that started outside the range.
        return true;
    }

    public void setListenerV1(SeeBarV1Listener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        // The current progress is left as is until the next setProgress call clamps it.
        this.maxProgress = max;
    }

    public void setProgress(int progress) {
        // Clamps to [0, max]. Example: with max 100, an input of 130 gives 100 and an input of -5
        // gives 0.
        this.progress = Math.min(Math.max(0, progress), maxProgress);
        invalidate();
    }
}
