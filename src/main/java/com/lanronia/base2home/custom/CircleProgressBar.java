/*
 * Draws a progress ring: a full circle in baseColor, with an arc in secondColor on top that starts
 * at startAngle and spans sweepAngle degrees, centred in the view. Ring width and radius are given
 * in design units and scaled by scaleDimen against the screen width, so the ring keeps its
 * proportion across screens. setSweepAngle and setProgress change the arc and request a redraw.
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
import com.solritor.base2app.util.AppUtil;

public class CircleProgressBar extends View {

    private int ringWidth;
    private int baseColor;
    private int secondColor;
    private float startAngle;
    private int radius;
    private float sweepAngle;
    private int baseDimen = 375;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();


    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
    }

    private int scaleDimen(int dimen) {
        // Multiplies before dividing to keep precision. With a 1080 px screen and baseDimen 375, a
        // radius of 25 becomes 72 px, and a ring width of 2 becomes 5 px (5.76 truncated).
        return AppUtil.getScreenWidth() * dimen / baseDimen;
    }

    private void loadAttrs(AttributeSet attrs) {
        // Without XML attributes every other field keeps its zero default, and baseDimen, which
        // scaleDimen divides by, keeps 375. Inflate this view from XML.
        if (attrs == null) return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        baseDimen =  ta.getInt(R.styleable.CircleProgressBar_circlePb_dimen_base, 375);
        ringWidth = ta.getInt(R.styleable.CircleProgressBar_circlePb_dimen_ringW, 2);
        baseColor = ta.getColor(R.styleable.CircleProgressBar_circlePb_baseColor, 0xFFDCEFFF);
        secondColor = ta.getColor(R.styleable.CircleProgressBar_circlePb_secondColor, 0xFF3AA7FF);
        startAngle = ta.getFloat(R.styleable.CircleProgressBar_circlePb_startAngle, 0);
        sweepAngle = ta.getFloat(R.styleable.CircleProgressBar_circlePb_sweepAngle, 0);
        radius = ta.getInt(R.styleable.CircleProgressBar_circlePb_dimen_radius, 25);
        ta.recycle();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setProgress(long total, long progress) {
        // Turns the fraction into degrees: total 200 and progress 50 give 90, a quarter ring.
        float v = progress * 360f / total;
        setSweepAngle(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        int centerX = width / 2;
        int centerY = height / 2;

        int ringW = scaleDimen(this.ringWidth);
        int radius = scaleDimen(this.radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringW);

        paint.setColor(baseColor);
        // The stroke is centred on this rectangle's edge, so half the ring width lies outside the
        // radius. The view needs at least 2 * radius + ringW pixels each way, after scaling, or
        // the ring is clipped.
        rect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(rect, 0, 360, false, paint);

        paint.setColor(secondColor);
        // drawArc measures angles in degrees, clockwise from the 3 o'clock position.
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
    }
}
