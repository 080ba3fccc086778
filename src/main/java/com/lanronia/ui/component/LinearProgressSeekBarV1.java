/*
 * A horizontal seek bar drawn by hand: a rounded track, a filled part up to the thumb, and an
 * optional two-circle thumb. Sizes are design units scaled by screen width, and XML attributes can
 * set the colours, sizes, max and progress. A touch that starts between the paddings keeps the
 * gesture; down and move map x to progress through seekToX, which clamps through setProgress, and
 * up or cancel report the end. An optional enable check can stop any step of a drag.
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
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.util.AppUtil;

public class LinearProgressSeekBarV1 extends View {
    /**
     * onProgressUser fires on every touch seek, and onProgressChangeEnd fires on up or cancel.
     * setProgress triggers neither.
     */
    public interface ISeekBarListener {
        void onProgressUser(int progress);

        void onProgressChangeEnd(int progress);
    }
    /**
     * This receives the progress and the thumb centre x in px after each accepted down, move, up
     * or cancel of a drag.
     */
    public interface ISeekBarListenerV1 {
        void onProgressChange(int progress,int thumbX);
    }

    private int insideColor = 0xff00ace7;
    private int outColor = 0xffffffff;
    private int baseDimen = 375;

    //外圆半径
    private int outRadius = 12;
    //点的半径
    private int insideRadius = 9;
    //默认条高
    private int progressHeight = 4;
    private int progressColor = 0xffe6e6e6;
    private int progressSecondColor = 0xff00ace7;
    //条半弧半径
    private int progressRadius = 2;
    //总进度
    private int max = 100;
    //进度
    private int progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private ISeekBarListener listener;
    private ISeekBarListenerV1 listenerV1;
    private int thumbX;
    /**
     * This is set on each down by isInTouchArea and cleared on an accepted up, and move, up and
     * cancel act only while it is true.
     */
    private boolean dragging;
    private IEnableCheckHandler enableCheckHandler;
    private boolean needPoint = true;

    public LinearProgressSeekBarV1(Context context) {
        this(context, null);
    }


    public LinearProgressSeekBarV1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the start of a drag is tested against the padding; seekToX maps x along the thumb's
     * track.
     */
    private boolean isInTouchArea(int x) {
        return x >= getPaddingLeft() && x <= getWidth() - getPaddingRight();
    }

    /**
     * The multiply comes before the divide to keep precision: on a 1080 px screen, outRadius 12
     * gives 1080 * 12 / 375 = 34 px.
     */
    private int dimenToPx(int dimen) {
        return AppUtil.getScreenWidth() * dimen / baseDimen;
    }

    private void readAttributes(AttributeSet attrs) {
        // Each getter falls back to the field's current value, so unset attributes keep the
        // defaults above. Sizes are read as plain integers in design units, not as dimensions.
        TypedArray lp = getContext().obtainStyledAttributes(attrs, R.styleable.LinearProgressSeekBarV1);
        insideColor = lp.getColor(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_inside_color, insideColor);
        outColor = lp.getColor(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_out_ccolor, outColor);
        progressColor = lp.getColor(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_progress_color, progressColor);
        progressSecondColor = lp.getColor(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_progress_second_color, progressSecondColor);
        baseDimen = lp.getInt(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_dimen_base, baseDimen);
        outRadius = lp.getInt(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_dimen_out_radius, outRadius);
        insideRadius = lp.getInt(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_dimen_inside_radius, insideRadius);

        progressHeight = lp.getInt(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_dimen_progress_h, progressHeight);
        progressRadius = lp.getInt(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_dimen_progress_radius, progressRadius);
        max = lp.getInt(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_max, max);
        progress = lp.getInt(R.styleable.LinearProgressSeekBarV1_lpSeekbarv1_progress, progress);

        lp.recycle();
    }

    public LinearProgressSeekBarV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);


    }

    private void seekToX(int targetX) {
        int width = getWidth();
        int outR = dimenToPx(outRadius);
        // This maps x so the thumb centre follows the finger. With width 1000 and outR 34, x 500
        // gives (500 - 34) * 100 / 932 = 50. Math.max(1, ...) avoids dividing by zero when the
        // width is no more than the thumb, and x left of outR gives a negative value that
        // setProgress clamps to 0.
        int progress = (targetX - outR) * max / Math.max(1, width - outR * 2);
        setProgress(progress);
        // This reads the clamped field, not the local, so for the example above thumbX is 932 * 50
        // / 100 + 34 = 500, and it stops at a track end when x runs past it.
        thumbX = (width - outR * 2) * this.progress / max + outR;
        if (listener != null) {
            listener.onProgressUser(this.progress);
        }
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int w2 = w / 2;
        int h2 = h / 2;

        paint.setStyle(Paint.Style.FILL);

        int progressH = dimenToPx(progressHeight);
        int outR = dimenToPx(outRadius);

        // The track spans the full width. The filled part ends at progX + 2 * outR, the thumb's
        // right edge, so at progress 0 it still shows under the thumb.
        rect.set(0, h2 - progressH / 2.0f, w, h2 + progressH / 2.0f);
        paint.setColor(progressColor);
        int radius = dimenToPx(progressRadius);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // progX is the thumb's left edge: with w 1000, outR 34 and progress 50 it is 466.
        int progX = (w - outR*2) * progress / max;
        rect.set(0, h2 - progressH / 2.0f, progX+outR*2, h2 + progressH / 2.0f);
        paint.setColor(progressSecondColor);
        canvas.drawRoundRect(rect, radius, radius, paint);


        if (needPoint) {
            int insideR=dimenToPx(insideRadius);
            paint.setColor(outColor);
            canvas.drawCircle(progX+outR, h2, outR, paint);
            //画里面的圆点
            paint.setColor(insideColor);
            // thumbX is also set by seekToX, so listenerV1 receives the position for the new
            // progress.
            thumbX=progX+outR;
            canvas.drawCircle(progX+outR, h2, insideR, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The gesture is claimed before the down is tested. The down, move and up branches hand it
        // back to the parent when not dragging.
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = isInTouchArea(x);
                if (dragging) {
                    // check(true) marks the first event of a drag. A false result consumes the
                    // event without moving, and dragging stays true, so later events are checked
                    // again.
                    if (enableCheckHandler != null && !enableCheckHandler.check(true)) {
                        return true;
                    }
                    seekToX(x);
                    if (listenerV1 != null) listenerV1.onProgressChange(progress,thumbX);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;

            }

            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    seekToX(x);
                    if (listenerV1 != null) listenerV1.onProgressChange(progress,thumbX);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            // Cancel reports the last progress as final without seeking to the cancel's x, and it
            // leaves dragging as it was.
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    if (listener != null) {
                        listener.onProgressChangeEnd(progress);
                    }
                    if (listenerV1 != null) listenerV1.onProgressChange(progress,thumbX);
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    dragging = false;
                    // The release x is applied before the end callback, so that callback carries
                    // the final position.
                    seekToX(x);
                    if (listener != null) {
                        listener.onProgressChangeEnd(progress);
                    }
                    if (listenerV1 != null) listenerV1.onProgressChange(progress,thumbX);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }


        }
        // Consuming every event while enabled keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        this.enableCheckHandler = enableCheckHandler;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.45f);
    }

    public void setListener(ISeekBarListener listener) {
        this.listener = listener;
    }

    public void setListenerV1(ISeekBarListenerV1 listenerV1) {
        this.listenerV1 = listenerV1;
    }

    public void setMax(int max) {
        // This neither clamps progress nor redraws.
        this.max = max;
    }

    public void setNeedPoint(boolean needPoint) {
        if (this.needPoint == needPoint) {
            return;
        }
        this.needPoint = needPoint;
        invalidate();
    }

    public void setProgress(int progress) {
        // Values are clamped into 0..max, so -5 becomes 0 and 150 with max 100 becomes 100. An
        // unchanged result skips the redraw.
        int adjustProgress = Math.min(Math.max(0, progress), max);
        if (adjustProgress == this.progress) {
            return;
        }
        this.progress = adjustProgress;
        invalidate();
    }
}
