/*
 * Draws a round badge. When the progress flag is on, it first fills a disc in the progress
 * background color and then draws a clockwise arc from the top for progress out of 100. In every
 * case it then fills an inner disc that covers the center. Colors and ring thickness come from
 * styled attributes read once in the constructor, and the setters change them later and ask for a
 * redraw. Every draw reuses the same Paint and RectF.
 */
package com.lanronia.pact_bbqv1.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanronia.pact_bbqv1.R;

@SuppressLint("AppCompatCustomView")
public class TemProgressCircleView extends View {

    private Paint paint;
    private int progressBgColor;
    private int progressColor;
    private int circleBgColor;
    private float padding;
    private int progress;
    private RectF rect;
    private boolean progressEnabled;

    public TemProgressCircleView(Context context) {
        this(context, null);
    }

    public TemProgressCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An attribute missing from the layout falls back to 0, which for a color is fully
        // transparent and for padding means no ring thickness.
        TypedArray tas = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_TemProgressCircleView, defStyleAttr, 0);
        progressBgColor = tas.getColor(R.styleable.bbq_TemProgressCircleView_bbq_progressBgColor, 0);
        progressColor = tas.getColor(R.styleable.bbq_TemProgressCircleView_bbq_progressColor, 0);
        circleBgColor = tas.getColor(R.styleable.bbq_TemProgressCircleView_bbq_circleBgColor, 0);
        padding = tas.getDimension(R.styleable.bbq_TemProgressCircleView_bbq_padding, 0);
        tas.recycle();
        paint = new Paint();
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The radius comes from the width alone, and every circle is centered at (radius, radius).
        int radius = width / 2;
        if (progressEnabled) {
            paint.setColor(progressBgColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(radius, radius, radius, paint);

            //draw progress part
            int l = (int) (padding / 2f + 1.7);
            // The inset l is half the ring thickness plus 1.7, truncated, so the stroke, which is
            // centered on the rectangle edge, stays inside the disc; padding 10 gives 5 + 1.7 =
            // 6.7, so the inset is 6.
            rect.top = rect.left = l;
            rect.right = getWidth() - l;
            rect.bottom = getHeight() - l;

            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(padding);
            paint.setAntiAlias(true);
            // Progress is read as a percentage: 25 gives p = 0.25 and a 90 degree sweep that
            // starts at -90, the top, and runs clockwise; progress is not clamped.
            float p = progress / 100f;
            canvas.drawArc(rect, -90, 360 * p, false, paint);
        }

        paint.setColor(circleBgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // This disc is drawn last so it sits over the center of the progress disc; with width 100
        // and padding 10 its radius is 50 - 10 + 2 = 42.
        canvas.drawCircle(radius, radius, radius - padding + 2, paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        circleBgColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBgColorColor(int color) {
        progressBgColor = color;
        invalidate();
    }

    /**
     * This only stores the flag, so the arc shows or hides on the view's next draw.
     */
    public void setProgressEnable(boolean result) {
        progressEnabled = result;
    }
}
