/*
 * Draws a countdown as a full background circle, an arc for the remaining or elapsed share of the
 * time, and an optional whole-seconds label. Attributes are read before the paints are built,
 * because the paints use the stroke width, text size and total time they supply. Ticks run on the
 * view's message queue: restart posts one every 100 ms. Each tick takes time off, redraws and
 * posts the next, until the tick that finds zero calls the listener and stops. Detaching from the
 * window removes any pending tick.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;

public class CountdownView extends View {

    public interface CountdownListener {
        void countdownOver();
    }

    /**
     * Color of the full circle under the arc; secondProgressColor colors the arc itself.
     */
    private int progressColor = 0xFFEFEFEF;
    private int secondProgressColor = 0xFF3AA7FF;
    private int ringThickness = 4;
    private int ringRadius = 100;
    private int textColor = 0xFF3AA7FF;
    private int textSize = 28;
    private long totalMillis = 60 * 1000L;
    /**
     * Time left in the current run; it is set to totalMillis only in initPaints and restart.
     */
    private long remainingMillis;

    private boolean needShowTime = true;
    private boolean needClockwise = false;

    private Paint arcPaint;
    private Paint textPaint;
    private RectF arcRect;
    private float textBaselineOffset;
    private CountdownListener listener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    private void drawRing(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();

        arcPaint.setColor(progressColor);
        canvas.drawCircle(w / 2.0f, h / 2.0f, ringRadius, arcPaint);

        arcPaint.setColor(secondProgressColor);
        // The 4 px inset on every side matches the margins added in onMeasure, so at the measured
        // size the arc lies on the circle of ringRadius.
        arcRect.set(4, 4, w - 4, h - 4);
        canvas.drawArc(arcRect, -90, getSweepAngle(), false, arcPaint);
    }

    private void drawTimeText(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();

        String text = getTimeStr();
        float textWidth = textPaint.measureText(text);
        canvas.drawText(text, (w - textWidth) / 2, h / 2.0f + textBaselineOffset, textPaint);
    }

    private void initPaints() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(ringThickness);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // offset from the vertical center to the baseline so the text is centered
        textBaselineOffset = (fm.descent - fm.ascent) / 2.0f - fm.descent;
        remainingMillis = totalMillis;

        arcRect = new RectF();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountdownView);
        progressColor = typedArray.getColor(R.styleable.CountdownView_cv_progressColor, progressColor);
        secondProgressColor = typedArray.getColor(R.styleable.CountdownView_cv_secondProgressColor, secondProgressColor);
        ringThickness = typedArray.getDimensionPixelSize(R.styleable.CountdownView_cv_ringThickness, ringThickness);
        ringRadius = typedArray.getDimensionPixelSize(R.styleable.CountdownView_cv_ringRadius, ringRadius);
        textColor = typedArray.getColor(R.styleable.CountdownView_cv_textColor, textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.CountdownView_cv_textSize, textSize);
        // The attribute is whole seconds, 60 when unset, so 90 becomes 90000 ms.
        long seconds = typedArray.getInt(R.styleable.CountdownView_cv_seconds, 60);
        totalMillis = seconds * 1000;
        needShowTime = typedArray.getBoolean(R.styleable.CountdownView_cv_needShowTime, needShowTime);
        needClockwise = typedArray.getBoolean(R.styleable.CountdownView_cv_needClockwise, needClockwise);
        typedArray.recycle();
    }

    private void scheduleTick() {
        postDelayed(tickRunnable, 100L);
    }

    private Runnable tickRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            tick();
        }
    };

    /**
     * The listener fires on the tick that finds the time already at 0. That tick then leaves it at
     * 0 and stops rescheduling, so one run reports once, one tick after the label shows 0s.
     */
    private void tick() {
        if (remainingMillis <= 0 && null != listener) {
            listener.countdownOver();
        }
        // Each tick removes 100 ms to match the 100 ms post delay.
        remainingMillis -= 100L;
        if (remainingMillis < 0) {
            remainingMillis = 0L;
            return;
        }
        invalidate();
        scheduleTick();
    }

    public void restart() {
        remainingMillis = totalMillis;
        // Removing a pending tick first keeps two tick chains from running at once and counting
        // down twice as fast.
        removeCallbacks(tickRunnable);
        postDelayed(tickRunnable, 100L);
    }


    public float getSweepAngle() {
        if (needClockwise) {
            // Clockwise mode sweeps the elapsed share: with 60000 ms total and 15000 left, 1 -
            // 0.25 = 0.75, so 270 degrees.
            return 1.0f * (1 - (1.0f * remainingMillis / this.totalMillis)) * 360;
        }
        // Otherwise the arc shows the remaining share and shrinks to nothing; 30000 of 60000 ms
        // gives 180 degrees.
        return 1.0f * remainingMillis / this.totalMillis * 360;
    }

    public String getTimeStr() {
        // Rounds up to whole seconds: 1900 ms gives 1 + 1 = 2s, 2000 ms gives 2s, and only 0 ms
        // gives 0s.
        return (int) (remainingMillis / 1000 + ((remainingMillis % 1000) == 0 ? 0 : 1)) + "s";
    }

    public void resetAndRestart() {
        removeCallbacks(tickRunnable);
        // The finished state (label 0s) is drawn at once, and the fresh run starts 100 ms later
        // through restart.
        remainingMillis = 0L;
        invalidate();
        postDelayed(new CaughtRunnable() {
            @Override
            protected void execute() {
                restart();
            }
        }, 100L);
    }

    public void cancelTick() {
        removeCallbacks(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRing(canvas);
        if (needShowTime)
            drawTimeText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is the ring diameter plus 4 px each side, 208 by
        // 208 px at the default radius of 100.
        int width = ringRadius * 2 + 4 + 4;
        int height = ringRadius * 2 + 4 + 4;
        setMeasuredDimension(width, height);
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Takes milliseconds and changes only totalMillis, so a running count keeps its remaining time
     * and the new length applies at the next restart; zero or negative values are ignored.
     */
    public void setSecondsMills(long mills){
        if (mills <= 0){
            return;
        }
        totalMillis = mills;
    }
}
