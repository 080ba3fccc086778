/*
 * Draws a gauge as two arcs on one circle, with a knob bitmap at the end of the filled arc.
 * Colours and the full sweep come from XML attributes over resource defaults, and the filled sweep
 * is set from code through setFillSweepAngle. Every position is a fraction of screen width over
 * 375, so the drawing scales with screen width rather than with the view's own size. onDraw places
 * the knob on the same circle the arcs sit on.
 */
package com.lanronia.base2home.vip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class IntegralCurve extends View {

    private int backgroundColor = ResUtil.getColor(R.color.ui_fill_color_1);
    private int fillColor = ResUtil.getColor(R.color.ui_fill_color_2);
    private Paint arcPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private RectF arcBounds = new RectF();
    private Bitmap knobBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.new_mall_pics_grade_round);
    /**
     * Full sweep of the background arc in degrees, 66 unless the sweepAngle attribute overrides
     * it.
     */
    private int sweepAngle = 66;
    private int fillSweepAngle;

    /**
     * These bounds form a square 617/375 screen widths on a side, centred at (W/2, 320/375 of W);
     * with W = 375 px the left edge is -121 px, past the left side of the view.
     */
    private float arcLeft = -AppUtil.getScreenWidth() * 121f / 375;
    private float arcTop = AppUtil.getScreenWidth() * 11.5f / 375;
    private float arcRight = AppUtil.getScreenWidth() * 496f / 375;
    private float arcBottom = AppUtil.getScreenWidth() * 628.5f / 375;

    /**
     * These three values repeat the centre and half-side of the arc bounds, which keeps the knob
     * on the arc's centre line.
     */
    private float centerX = AppUtil.getScreenWidth() / 2f;
    private float centerY = AppUtil.getScreenWidth() * 320f / 375;
    private float radius = AppUtil.getScreenWidth() * 308.5f / 375;

    public IntegralCurve(Context context) {
        this(context, null);
    }

    public IntegralCurve(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntegralCurve(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initialisers have already run here, so each attribute left unset keeps those
        // defaults.
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IntegralCurve);
        backgroundColor = typedArray.getColor(R.styleable.IntegralCurve_integralCurve_backgroundColor, backgroundColor);
        fillColor = typedArray.getColor(R.styleable.IntegralCurve_integralCurve_fillColor, fillColor);
        sweepAngle = typedArray.getInt(R.styleable.IntegralCurve_integralCurve_sweepAngle, sweepAngle);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(backgroundColor);
        arcPaint.setStrokeWidth(15);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds.left = arcLeft;
        arcBounds.top = arcTop;
        arcBounds.right = arcRight;
        arcBounds.bottom = arcBottom;
        // In screen coordinates -123 degrees points up and to the left, and both arcs grow
        // clockwise from that same start.
        canvas.drawArc(arcBounds, -123, sweepAngle, false, arcPaint);
        arcPaint.setColor(fillColor);
        // Only the colour changes between the two arcs; a fill sweep larger than sweepAngle runs
        // past the end of the background arc.
        canvas.drawArc(arcBounds, -123, fillSweepAngle, false, arcPaint);
        // 237 is -123 + 360, the arcs' start angle, so the knob sits where the filled arc ends.
        // With W = 375 and a fill of 0 the angle is 237 degrees: x ≈ 187.5 + 308.5 × (-0.545) ≈
        // 19.5 and y ≈ 320 + 308.5 × (-0.839) ≈ 61.3.
        float x = (float) (centerX + radius * Math.cos(((237 + fillSweepAngle) * Math.PI / 180)));
        float y = (float) (centerY + radius * Math.sin(((237 + fillSweepAngle) * Math.PI / 180)));
        // The bitmap is moved up and left by 8/375 of screen width, so the computed point falls
        // that far inside its top-left corner.
        float left = x - AppUtil.getScreenWidth() * 8 / 375f;
        float top = y - AppUtil.getScreenWidth() * 8 / 375f;
        canvas.drawBitmap(knobBitmap, left, top, bitmapPaint);
    }

    public void setFillSweepAngle(int fillSweepAngle) {
        // Only stores the angle; the fill and knob move on the next draw of the view.
        this.fillSweepAngle = fillSweepAngle;
    }
}
