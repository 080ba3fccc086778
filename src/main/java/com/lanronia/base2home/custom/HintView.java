/*
 * Draws one filled circle centred in the view, with its color from hv_color and its radius set as
 * a fraction of the screen width. It measures itself at least large enough to hold that circle.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;

/**
 * 小红点
 */
public class HintView extends View {

    private int color = 0xFFFF3434;
    private Paint paint;
    private int radius = 10;

    public HintView(Context context) {
        this(context, null);
    }

    public HintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initPaint so that the paint picks up the configured color.
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HintView);

        color = ta.getColor(R.styleable.HintView_hv_color, color);
        float scale = ta.getFloat(R.styleable.HintView_hv_radius_percent_w, 0.027f);
        // With the default fraction 0.027, a 1080-pixel-wide screen gives (int) 29.16 = 29.
        radius = (int) (AppUtil.getScreenWidth() * scale);

        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY size is used; wrap_content and other modes start at 0. So with radius 29
        // the view measures 58 by 58, and an exact size below the diameter is raised to it.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : 0;
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : 0;

        width = Math.max(width, radius * 2);
        height = Math.max(height, radius * 2);

        setMeasuredDimension(width, height);
    }
}
