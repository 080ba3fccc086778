/*
 * Seek bar that draws a row of evenly spaced vertical tick marks under its track and gives its
 * thumb a fixed size. Styled attributes, read once in the constructor, set the tick count, width,
 * height and color and the thumb size, and they build the shared Paint. Each draw first shrinks
 * the thumb's bounds around their center, then draws the ticks, then lets the base class paint the
 * track and thumb over them.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.solritor.lightbelt.R;

public class IndicatorSeeBar extends AppCompatSeekBar {
    private static final String TAG = IndicatorSeeBar.class.getName();
    private int indicatorLines = 3;
    private int indicatorWidth = 1;
    private int indicatorHeight = 8;
    private int indicatorColor = Color.WHITE;
    private Paint paint;
    /**
     * Target thumb size in pixels; it stays 0 unless the attribute sets it.
     */
    private int thumbWidth;//thumb width;
    private int thumbHeight;//thumb height;

    public IndicatorSeeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }


    public IndicatorSeeBar(Context context) {
        this(context, null);
    }

    public IndicatorSeeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before the first draw, because it creates the Paint that drawIndicators uses, with
     * a stroke as wide as a tick.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.lightbelt_IndicatorSeeBar);
        indicatorLines = typedArray.getInt(R.styleable.lightbelt_IndicatorSeeBar_lightbelt_indicatorLines, indicatorLines);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.lightbelt_IndicatorSeeBar_lightbelt_indicatorW, indicatorWidth);

        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.lightbelt_IndicatorSeeBar_lightbelt_indicatorH, indicatorHeight);

        indicatorColor = typedArray.getColor(R.styleable.lightbelt_IndicatorSeeBar_lightbelt_indicatorColor, indicatorColor);

        thumbWidth = typedArray.getDimensionPixelSize(R.styleable.lightbelt_IndicatorSeeBar_lightbelt_thumbW, thumbWidth);
        thumbHeight = typedArray.getDimensionPixelSize(R.styleable.lightbelt_IndicatorSeeBar_lightbelt_thumbH, thumbHeight);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(indicatorWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb bounds must be set before super.onDraw paints the thumb, and ticks drawn first
        // end up beneath the bar.
        updateThumbBounds();
        drawIndicators(canvas);
        super.onDraw(canvas);
    }

    private void updateThumbBounds() {
        Drawable drawable = getThumb();
        if (drawable == null) {
            return;
        }
        Rect rect = drawable.getBounds();
        drawable.setBounds(centerThumbBounds(rect));//设置thumb
    }


    /**
     * Shrinks the rectangle in place by half the size difference on each side, keeping its center.
     * Example: bounds 40 wide with thumbWidth 20 give dWidth 10, so left moves in by 10 and right
     * by 10; an odd difference such as 41 against 20 leaves width 21 after integer division.
     */
    private Rect centerThumbBounds(Rect bounds) {
        int curWidth = bounds.width();
        int curHeight = bounds.height();
        int dWidth = (curWidth - thumbWidth) / 2;
        int dHeight = (curHeight - thumbHeight) / 2;
        bounds.left += dWidth;
        bounds.right -= dWidth;
        bounds.top += dHeight;
        bounds.bottom -= dHeight;
        return bounds;
    }

    private void drawIndicators(Canvas canvas) {
        PointF[] downPoints = computeIndicatorPoints();
        for (PointF pointF : downPoints) {
            canvas.drawLine(pointF.x, pointF.y, pointF.x, pointF.y + indicatorHeight, paint);
        }
    }

    /**
     * Computes the top point of each tick: the first at the left padding, the last at the
     * content's right edge, and the inner ones at i times the spacing, shifted left by half the
     * tick width. Example: width 300 with padding 10 on each side gives content 280; with 3 lines
     * the spacing is 140, so x is 10, 149.5 and 290.
     */
    private PointF[] computeIndicatorPoints() {
        PointF[] pointFs = new PointF[indicatorLines];
        int line = indicatorLines;
        // Example: height 40, tick height 8 and padding 4 top and bottom give 40 - 3 - 8 - 4 - 4 =
        // 21, so each tick runs from y 21 to 29.
        int oneHeight = (getHeight() - 3 - indicatorHeight - getPaddingBottom() - getPaddingTop());
        int progressWidth = (getWidth() - getPaddingStart() - getPaddingEnd());
        // With n lines there are n - 1 gaps across the content width.
        float distanceLine = progressWidth * 1.0f / (line - 2 + 1);
        for (int i = 0; i < indicatorLines; i++) {
            if (i == 0) {
                pointFs[i] = new PointF(getPaddingStart(), oneHeight);
            } else if (i == line - 1) {
                pointFs[i] = new PointF(progressWidth + getPaddingStart(), oneHeight);
            } else {
                float x = i * distanceLine * 1.0f - indicatorWidth * 1.0f / 2 + getPaddingStart();
                pointFs[i] = new PointF(x, oneHeight);
            }

        }
        return pointFs;
    }
}
