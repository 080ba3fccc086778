/*
 * A full-size view that paints a translucent colour over its area and cuts a fully transparent
 * circle out of it. The circle's centre is measured from one of four corners. Colour, corner, and
 * the circle's position and size come from layout attributes read once in the constructor. The
 * circle's pixel values are recomputed from the current width on every draw.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;

/**
 * 背景半透明，可以抠出一个小圆的background
 */
public class PartTransparencyBg extends View {
    private Paint paint;
    private float cxPercent;
    private float cyPercent;
    private float radiusPercent;
    /**
     * Pixel values derived in draw. All three, circleY included, are fractions of the view's
     * width.
     */
    private int circleX;
    private int circleY;
    private int circleRadius;
    private int color;
    private int gravity;
    private Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public PartTransparencyBg(Context context) {
        this(context, null);
    }

    public PartTransparencyBg(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartTransparencyBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gravity = 0;
        // Black at alpha 0xcc out of 0xff, about 80 percent opaque, used unless the colour
        // attribute overrides it.
        color = 0xcc000000;
        readAttributes(context, attrs);
    }

    /**
     * Example: width 1000, height 600, gravity 3, circleX 200 and circleY 100 give a centre at
     * 800, 500.
     */
    private void drawGravityCircle(Canvas canvas, int width, int height) {
        int cx = 0;
        int cy = 0;
        if (gravity == 0) {
            cx = circleX;
            cy = circleY;
        } else {
            if (gravity == 1) {
                cx = width - circleX;
                cy = circleY;
            } else if (gravity == 2) {
                cx = circleX;
                cy = height - circleY;
            } else if (gravity == 3) {
                cx = width - circleX;
                cy = height - circleY;
            }
        }

        canvas.drawCircle(cx, cy, circleRadius, paint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PartTransparencyBg);
        color = typedArray.getColor(R.styleable.PartTransparencyBg_partTransparencyBg_color, color);
        gravity = typedArray.getInt(R.styleable.PartTransparencyBg_partTransparencyBg_gravity, gravity);
        // Missing percentage attributes default to 0, which gives a zero radius and so no visible
        // hole.
        cxPercent = typedArray.getFloat(R.styleable.PartTransparencyBg_partTransparencyBg_cx_percent, 0);
        cyPercent = typedArray.getFloat(R.styleable.PartTransparencyBg_partTransparencyBg_cy_percent, 0);
        radiusPercent = typedArray.getFloat(R.styleable.PartTransparencyBg_partTransparencyBg_radius_percent, 0);
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        circleX = (int) (width * cxPercent);
        circleY = (int) (width * cyPercent);
        circleRadius = (int) (width * radiusPercent);
        int height = getHeight();
        int layer;
        // The offscreen layer confines the clear mode to this view's own pixels. Without it, the
        // circle would also erase what super.draw and anything beneath drew on the same canvas.
        // Both branches save a full layer; older API levels take the flags argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layer = canvas.saveLayer(0, 0, width, height, paint);
        } else {
            layer = canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG);
        }

        canvas.drawColor(color);
        paint.setXfermode(clearXfermode);
        drawGravityCircle(canvas, width, height);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);

    }

}
