/*
 * Draws a horizontal row of num position markers centred in the view, with one of them highlighted
 * in selectedColor. With selectRect the highlighted one is drawn as a wider rounded pill instead
 * of a dot. Sizes, colours, count and start position come from XML attributes, and setNum and
 * setSelectedPos change the row at run time and redraw it. onDraw walks the row left to right from
 * the x given by calcStartX.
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

public class CodeBanner extends View {
    private Paint paint;
    private RectF rect;
    private int normalColor = 0x66ffffff;
    private int selectedColor = 0xffffffff;
    private int radius = 4;
    private int num = 5;
    /**
     * Computed once from the initial radius of 4, so a radius set in XML without an interval keeps
     * an 8 px gap.
     */
    private int interval = radius * 2;
    private int selectedWidth = 20;
    private boolean selectRect = true;
    private int selectedPos;

    public CodeBanner(Context context) {
        this(context, null);
    }

    public CodeBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
        initPaint();
    }

    public void setNum(int num) {
        // selectedPos is not wrapped again here. After num shrinks to selectedPos or below, no
        // marker is highlighted until setSelectedPos runs.
        this.num = Math.max(1, num);
        invalidate();
    }

    public void setSelectedPos(int selectedPos) {
        // Wraps into 0..num-1. With num 5, a position of 7 becomes 2, while -3 % 5 is -3 and is
        // raised to 0.
        this.selectedPos = Math.max(0, selectedPos % Math.max(num, 1));
        invalidate();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    private void loadAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CodeBanner);
        normalColor = ta.getColor(R.styleable.CodeBanner_cb_colorNormal, normalColor);
        selectedColor = ta.getColor(R.styleable.CodeBanner_cb_colorSelected, selectedColor);
        radius = ta.getDimensionPixelSize(R.styleable.CodeBanner_cb_radius, radius);
        num = ta.getInt(R.styleable.CodeBanner_cb_num, num);
        num = Math.max(1, num);
        interval = ta.getDimensionPixelSize(R.styleable.CodeBanner_cb_interval, interval);
        // Unlike setSelectedPos, this value is not wrapped, so a position of num or more
        // highlights nothing.
        selectedPos = ta.getInt(R.styleable.CodeBanner_cb_selectedPos, selectedPos);
        selectedWidth = ta.getDimensionPixelSize(R.styleable.CodeBanner_cb_selectedWidth, selectedWidth);
        selectRect = ta.getBoolean(R.styleable.CodeBanner_cb_selectRect, selectRect);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With num of 1 or less, nothing is drawn at all.
        if (num <= 1) return;

        int height = getHeight();
        int width = getWidth();
        int vCenter = height / 2;
        int start = calcStartX(width);
        for (int i = 0; i < num; i++) {
            boolean selected = i == selectedPos;
            int color = selected ? selectedColor : normalColor;
            paint.setColor(color);
            if (selected && this.selectRect) {
                // The pill is radius * 2 + selectedWidth wide with corners of radius, so with
                // radius 4 and selectedWidth 20 it spans 28 px.
                rect.set(start, vCenter - radius, start + radius * 2 + selectedWidth, vCenter + radius);
                canvas.drawRoundRect(rect, radius, radius, paint);
                start += radius * 2 + selectedWidth;
                start += interval;
            } else {
                canvas.drawCircle(start + radius, vCenter, radius, paint);
                start += radius * 2;
                start += interval;
            }
        }
    }

    private int calcStartX(int screenWidth) {
        int cWidth = screenWidth / 2;
        int circlesW = radius * 2 * num;
        int circlesIW = num * interval;
        int rectW = selectRect ? selectedWidth : 0;

        // Centres the row, counting the pill only with selectRect. num intervals are subtracted but
        // only num-1 are drawn, so half an interval is added back. Example: radius 4, num 5,
        // interval 8 and selectedWidth 20 on width 400 give 200 - 100/2 + 4 = 154, and the 92 px
        // row ends at 246.
        float startX = cWidth - (circlesW + circlesIW + rectW) / 2;
        startX += interval / 2;
        return (int) startX;
    }

}
