/*
 * Draws a circular gauge in onDraw. When progress is enabled, it fills a disc in progressBgColor
 * and strokes a clockwise arc from twelve o'clock whose sweep is proportional to progress. In
 * every case it then draws an inner disc in circleBgColor over the centre, so only an outer ring
 * stays visible. The colours and the ring width come from styled attributes, and all setters
 * except setProgressEnable trigger a redraw.
 */
package com.lanronia.bbqmulti.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanronia.bbqmulti.R;

@SuppressLint("AppCompatCustomView")
public class TemProgressCircleView extends View {
    private int progressBgColor;
    private int progressColor;
    private int circleBgColor;
    private float padding;
    private int progress;
    /**
     * This defaults to false, so only the inner disc is drawn until setProgressEnable(true) is
     * called.
     */
    private   boolean progressEnabled;

    private Paint paint;
    private RectF rect;


    public TemProgressCircleView(Context context) {
        this(context, null);
    }


    public TemProgressCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_TemProgressCircleView, defStyleAttr, 0);
        progressBgColor = a.getColor(R.styleable.bbq_TemProgressCircleView_bbq_progressBgColor, 0x000000);
        progressColor = a.getColor(R.styleable.bbq_TemProgressCircleView_bbq_progressColor, 0x000000);
        circleBgColor = a.getColor(R.styleable.bbq_TemProgressCircleView_bbq_circleBgColor, 0x000000);
        padding = a.getDimension(R.styleable.bbq_TemProgressCircleView_bbq_padding, 0f);
        a.recycle();
        paint = new Paint();
        rect = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as the centre x, the centre y and the radius, so the circle fits
        // only when the view is square.
        int width = getWidth() / 2;
        if (progressEnabled){
            paint.setColor(progressBgColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(width, width, width, paint);
            // The arc rectangle is inset by half the stroke plus 1.7, truncated, so the stroke
            // stays inside the bounds; a padding of 10 gives (int)6.7 = 6.
            int p = (int) (padding / 2 + 1.7);
            rect.left = rect.top = p;
            rect.right = getWidth() - p;
            rect.bottom = getHeight() - p;
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(padding);
            paint.setAntiAlias(true);
            // progress is read as a percentage, so 75 becomes 0.75 * 360 = 270 degrees, starting
            // from -90, which is the top.
            float progressF = progress / 100f;
            canvas.drawArc(rect, -90, (progressF * 360), false, paint);
        }
        paint.setColor(circleBgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The inner radius is width - padding + 2; with a half-width of 50 and padding 10 it is
        // 42, which overlaps the ring's inner edge by 2 pixels.
        canvas.drawCircle(width, width, width - padding + 2, paint);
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

    public void setProgressBgColorColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
        invalidate();
    }

    public void setProgressEnable(boolean progressEnable){
        progressEnabled = progressEnable;
    }
}
