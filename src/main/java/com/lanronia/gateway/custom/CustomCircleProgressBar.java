/*
 * Draws a circular progress ring. A full circle is drawn in the inside color, and then an arc in
 * the outside color sweeps progress divided by maxProgress times 360 degrees. The arc starts from
 * the angle that the direction attribute picks through DirectionEnum. Colors, radius, stroke
 * width, progress, maximum and direction are read once from styled XML attributes, with defaults
 * of 60dp radius, 10dp stroke, progress 50 of 100 and a bottom start. setProgress rejects negative
 * values, caps values above the maximum and schedules a redraw. When a dimension is not exact, the
 * view sizes itself to the ring's diameter plus one stroke width.
 */
package com.lanronia.gateway.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanronia.gateway.R;
import com.solritor.base2app.util.ResUtil;

public class CustomCircleProgressBar extends View {
    private Paint paint;
    /**
     * Radius of the stroke's centerline in pixels; half the stroke width lies on each side of it.
     */
    private float outsideRadius;
    /**
     * Color of the progress arc drawn on top.
     */
    private int outsideColor;
    /**
     * Color of the full background circle under the arc.
     */
    private int insideColor;
    private float progressWidth;
    private float progress;
    /**
     * Integer code that DirectionEnum maps to the arc's start angle.
     */
    private int direction;
    private int maxProgress;
    /**
     * A single rectangle is reused on every draw so that onDraw allocates nothing.
     */
    private RectF arcRect = new RectF();

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are read in one pass and the TypedArray is recycled right after,
        // so nothing may read from it past that point.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.gateway_CustomCircleProgressBar, defStyleAttr, 0);
        outsideColor = ta.getColor(R.styleable.gateway_CustomCircleProgressBar_gateway_outside_color, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        outsideRadius = ta.getDimension(R.styleable.gateway_CustomCircleProgressBar_gateway_outside_radius, ResUtil.getDimensionDp2Px(60));
        insideColor = ta.getColor(R.styleable.gateway_CustomCircleProgressBar_gateway_inside_color, ContextCompat.getColor(getContext(), R.color.FFEFEFEF));
        progressWidth = ta.getDimension(R.styleable.gateway_CustomCircleProgressBar_gateway_progress_width, ResUtil.getDimensionDp2Px(10));
        progress = ta.getFloat(R.styleable.gateway_CustomCircleProgressBar_gateway_progress, 50);
        maxProgress = ta.getInt(R.styleable.gateway_CustomCircleProgressBar_gateway_max_progress, 100);
        direction = ta.getInt(R.styleable.gateway_CustomCircleProgressBar_gateway_direction, DirectionEnum.BOTTOM.getDirection());
        ta.recycle();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both center coordinates come from the width, so the ring is placed as if the view were
        // square.
        int centre = getWidth() / 2;
        paint.setColor(insideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        // The background circle is drawn first so that the arc paints over it.
        canvas.drawCircle(centre, centre, outsideRadius, paint);
        paint.setColor(outsideColor);
        arcRect.set(centre - outsideRadius, centre - outsideRadius, centre + outsideRadius, centre + outsideRadius);
        // With progress 50 and maxProgress 100 this gives 0.5 × 360 = 180 degrees of sweep.
        float angle = progress / maxProgress * 360;
        // Canvas angles start at 3 o'clock and increase clockwise, so the default BOTTOM (90)
        // starts the arc at 6 o'clock.
        float degree = DirectionEnum.getDegree(direction);
        canvas.drawArc(arcRect, degree, angle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Diameter plus one stroke width leaves half a stroke of room on each side; for
            // example, a 120px radius with a 20px stroke gives 260px.
            width = (int) (outsideRadius * 2 + progressWidth);
        }
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) (outsideRadius * 2 + progressWidth);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Negative input throws, and values above maxProgress are capped, so 150 with a maximum of 100
     * stores 100; postInvalidate lets this be called from a non-UI thread.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        this.progress = progress > maxProgress ? maxProgress : progress;
        postInvalidate();
    }

    /**
     * Maps direction codes 0 to 3 to start angles of 180, 270, 0 and 90 degrees.
     */
    enum DirectionEnum {
        LEFT(0, 180f),
        TOP(1, 270f),
        RIGHT(2, 0f),
        BOTTOM(3, 90f),
        ;
        private final int direction;
        private final float degree;

        DirectionEnum(int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public boolean equalsDescription(int direction) {
            return this.direction == direction;
        }

        public float getDegree() {
            return degree;
        }

        public int getDirection() {
            return direction;
        }

        public static float getDegree(int direction) {
            DirectionEnum directionEnum = getDirection(direction);
            if (directionEnum == null) {
                return 0;
            }
            return directionEnum.getDegree();
        }

        /**
         * Does a linear search over the four values; any unmatched code falls back to RIGHT, which
         * starts the arc at 0 degrees.
         */
        public static DirectionEnum getDirection(int direction) {
            DirectionEnum[] values = DirectionEnum.values();
            for (DirectionEnum val : values) {
                if (val.equalsDescription(direction)) {
                    return val;
                }
            }
            return RIGHT;
        }
    }
}
