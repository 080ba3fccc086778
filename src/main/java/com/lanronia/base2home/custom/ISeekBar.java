/*
 * Hand-drawn horizontal seek bar with a rounded background track, a progress bar from the track
 * start to the thumb, and an outlined circular thumb, all vertically centred. Progress is held
 * within 0..max and mapped to an x position inside the padding and a thumbInset margin at each
 * end. Touches map x back to progress, notify the user listener on each change and the end
 * listener when a gesture finishes, and keep the parent from intercepting during a drag. When
 * disabled, it draws faded and leaves touches to View.
 */
package com.lanronia.base2home.custom;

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

public class ISeekBar extends View {

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint strokePaint;
    private Paint thumbPaint;
    private int lastWidth;

    /**
     * progressHeight 进度条高度
     */
    private int progressHeight = 10;

    /**
     * smooth 背景和前景是否是圆角
     */
    private boolean smooth = true;
    /**
     * thumbRadius 滑块的半径
     */
    private int thumbRadius = 30;

    /**
     * thumbColor 滑块的颜色
     */
    private int thumbColor = 0xFFFFFFFF;
    /**
     * bgProgressColor 背景色
     */
    private int bgProgressColor = 0xFF272727;
    /**
     * progressColor 前景色
     */
    private int progressColor = 0xFF979797;

    /**
     * thumbStrokeWidth 滑块外框宽度
     */
    private int thumbStrokeWidth = 1;
    /**
     * thumbStrokeColor 滑块外框颜色
     */
    private int thumbStrokeColor = 0xFF272727;
    /**
     * 进度,默认0
     */
    private int progress;
    /**
     * 最大进度,默认100
     */
    private int max = 100;

    private RectF bgRect;
    /**
     * Created once in onSizeChanged; after that, each draw moves only its right edge to the thumb.
     */
    private RectF progressRect;

    /**
     * 两边预留一个滑块的空间
     */
    private int thumbInset;
    /**
     * 用户正在拖动拖动进度条
     */
    private boolean touching;

    private ISeekBarListener listener;
    private ISeekBarUserListener userListener;

    public ISeekBar(Context context) {
        this(context, null);
    }

    public ISeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }

    private void initPaints(AttributeSet attrs) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        readAttributes(attrs);

        bgPaint.setColor(bgProgressColor);
        progressPaint.setColor(progressColor);
        strokePaint.setColor(thumbStrokeColor);
        strokePaint.setStrokeWidth(thumbStrokeWidth);
        thumbPaint.setColor(thumbColor);
        // The inset keeps the whole thumb and its outline inside the view at both ends. With the
        // defaults it is 30 + 1 + 1 = 32 pixels.
        thumbInset = thumbRadius + thumbStrokeWidth + 1;
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ISeekBar);

        progressHeight = array.getDimensionPixelSize(R.styleable.ISeekBar_progressH, progressHeight);
        smooth = array.getBoolean(R.styleable.ISeekBar_isSmooth, smooth);
        thumbRadius = array.getDimensionPixelSize(R.styleable.ISeekBar_thumbRadius, thumbRadius);
        thumbColor = array.getColor(R.styleable.ISeekBar_thumbColor, thumbColor);
        bgProgressColor = array.getColor(R.styleable.ISeekBar_bgProgressColor, bgProgressColor);
        progressColor = array.getColor(R.styleable.ISeekBar_progressColor, progressColor);
        thumbStrokeWidth = array.getDimensionPixelSize(R.styleable.ISeekBar_thumbStrokeWidth, thumbStrokeWidth);
        thumbStrokeColor = array.getColor(R.styleable.ISeekBar_thumbStrokeColor, thumbStrokeColor);

        max = array.getInteger(R.styleable.ISeekBar_max, max);
        progress = array.getInteger(R.styleable.ISeekBar_progress, progress);

        array.recycle();
    }

    /**
     * Clamps the stored progress to 0..max, then places the thumb proportionally on the usable
     * track. For example, width 400, no padding and inset 32 give a 336-pixel track, so progress
     * 50 of 100 lands at 168 + 32 = 200. With max 0 the ratio is NaN, which the int cast turns
     * into 0, so the thumb sits at the start.
     */
    private int getThumbX() {
        progress = Math.max(0, progress);
        progress = Math.min(progress, max);
        float pro = progress * 1.0f / max;
        return (int) ((getWidth() - getPaddingRight() - getPaddingLeft() - thumbInset * 2) * pro) + getPaddingLeft() + thumbInset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean sizeChanged;
        int width = getWidth();
        if (lastWidth != width) {
            sizeChanged = true;
            lastWidth = width;
        } else {
            sizeChanged = false;
        }

        updateAlpha();

        // From here on, y = 0 is the vertical middle, so the bars span
        // -progressHeight/2..progressHeight/2. Integer division makes an odd height of 11 draw 10
        // pixels tall.
        canvas.translate(0, getHeight() / 2.0f);

        if (null == bgRect || sizeChanged) {
            bgRect = new RectF(getPaddingLeft() + thumbInset, -progressHeight / 2, width - getPaddingRight() - thumbInset, progressHeight / 2);
        }

        int bgRadiusX = 0;
        int bgRadiusY = 0;
        if (smooth) {
            bgRadiusX = progressHeight / 2;
            bgRadiusY = progressHeight / 2;
        }

        canvas.drawRoundRect(bgRect, bgRadiusX, bgRadiusY, bgPaint);

        int thumb_startx = getThumbX();

        // progressRect stays null until the first onSizeChanged, so no progress bar is drawn
        // before that.
        if (null != progressRect) {
            progressRect.right = thumb_startx;

            canvas.drawRoundRect(progressRect, bgRadiusX, bgRadiusY, progressPaint);
        }

        float thumbRx = thumb_startx;
        // The outline's inner edge falls at thumbRadius and its outer edge at thumbRadius +
        // thumbStrokeWidth.
        float thumbR = thumbRadius + thumbStrokeWidth / 2.0f;
        canvas.drawCircle(thumbRx, 0, thumbR, thumbPaint);
        canvas.drawCircle(thumbRx, 0, thumbR, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (progressRect == null) {
            int startx = getThumbX();
            progressRect = new RectF(getPaddingLeft() + thumbInset, -progressHeight / 2, startx, progressHeight / 2);
        }

    }

    private void updateAlpha() {
        // Disabled bars draw at 45% opacity; since this runs on every draw, the alpha follows
        // setEnabled at the next redraw.
        float alpha = isEnabled() ? 1.0f : 0.45f;
        setAlpha(alpha);
    }

    private boolean isInTrack(float touchX) {
        int w = getWidth();
        return touchX >= getPaddingLeft() && touchX <= w - getPaddingRight();
    }

    private boolean isInProgressRange(float touchX) {
        int w = getWidth() - getPaddingRight();
        float minX = thumbInset + getPaddingLeft();
        float maxX = w - thumbInset;
        return touchX >= minX && touchX <= maxX;
    }

    private void setProgressByX(float touchX) {
        // This is the inverse of getThumbX. With width 400, no padding and inset 32, touchX 200
        // gives 168 / 336 = 0.5, so progress is 50. Points past the ends fall outside 0..max and
        // are clamped by setProgress; touchX 390 computes 106 and stores 100.
        float area = getWidth() - getPaddingRight() - getPaddingLeft() - thumbInset * 2;
        float p = touchX - getPaddingLeft() - thumbInset;
        float prog = p / area;
        int progress = (int) (max * prog);
        setProgress(progress);

        if (null != userListener) {
            userListener.onProgressUser(this, this.progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Requested first so an enclosing scroll parent does not take the drag. The branches below
        // release it when the press misses the track or a move leaves the progress range.
        getParent().requestDisallowInterceptTouchEvent(true);
        float touchX = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press between the padding and the inset starts a drag without changing
                // progress; only presses inside the progress range jump the thumb.
                touching = isInTrack(touchX);
                if (!touching) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (isInProgressRange(touchX)) {
                        setProgressByX(touchX);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (touching && isInProgressRange(touchX)) {
                    setProgressByX(touchX);
                } else {
                    // Leaving the range does not reset touching, so a later ACTION_UP still sets
                    // the clamped progress and reports the end.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;

            case MotionEvent.ACTION_UP:

                if (touching) {
                    setProgressByX(touchX);
                    if (null != listener) {
                        listener.onProgressChangeEnd(this, progress);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            // On cancel, the end listener gets the last stored progress, with no update from the
            // event's position.
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    if (null != listener) {
                        listener.onProgressChangeEnd(this, progress);
                    }
                }
                break;

            default:
        }

        // Always true while enabled, so this view keeps receiving the gesture even when the press
        // missed the track.
        return true;
    }

    public void setMax(int max) {
        // Progress is not reclamped here. A value above the new max is clamped by getThumbX on the
        // next draw, and getProgress returns the old value until then.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Programmatic changes are clamped but notify neither listener.
        progress = Math.max(0, progress);
        progress = Math.min(progress, max);
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setListener(ISeekBarListener listener) {
        this.listener = listener;
    }

    public void setUserListener(ISeekBarUserListener userListener) {
        this.userListener = userListener;
    }

    public interface ISeekBarUserListener {

        /**
         * @param progress 当前进度
         */
        void onProgressUser(ISeekBar iSeekBar, int progress);
    }

    public interface ISeekBarListener {
        /**
         * @param progress 当前进度
         */
        void onProgressChangeEnd(ISeekBar iSeekBar, int progress);
    }
}
