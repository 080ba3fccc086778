/*
 * Draws a vertical line centred horizontally and split at a round dot. The part above the dot's
 * centre uses the top color, the part below uses the bottom color, and the dot is drawn over them,
 * all sized from layout attributes.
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

public class LineView extends View {

    private int topHeight;
    private int topColor = 0xFFFFFFFF;
    private int bottomColor = 0xFFC7DEFF;
    private int roundColor = 0xFF3AA7FF;
    private int roundRadius = 4;
    private int lineWidth = 2;
    private Paint linePaint;
    private RectF topRect;
    private RectF bottomRect;
    private Paint roundPaint;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topRect = new RectF();
        bottomRect = new RectF();
        roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        readAttributes(attrs);

        linePaint.setStyle(Paint.Style.FILL);
        roundPaint.setStyle(Paint.Style.FILL);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LineView);

        topColor = ta.getColor(R.styleable.LineView_line_top_color, topColor);
        bottomColor = ta.getColor(R.styleable.LineView_line_bottom_color, bottomColor);
        roundColor = ta.getColor(R.styleable.LineView_line_round_color, roundColor);
        roundRadius = ta.getDimensionPixelSize(R.styleable.LineView_line_round_radius, roundRadius);
        lineWidth = ta.getDimensionPixelSize(R.styleable.LineView_line_line_w, lineWidth);
        // topHeight is the length of line above the dot; the dot's centre sits at topHeight +
        // roundRadius.
        topHeight = ta.getDimensionPixelSize(R.styleable.LineView_line_top_height, 0);

        ta.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Nothing is drawn unless the view can hold the full dot. For example, topHeight 20 and
        // radius 4 need a height of at least 28 and a width of at least 8.
        if (height < topHeight + roundRadius * 2 || width < roundRadius * 2) return;
        drawTopLine(canvas, width);
        drawBottomLine(canvas, height, width);
        // The dot is drawn last so it covers the joint between the two colors.
        drawRoundDot(canvas, width);
    }

    private void drawTopLine(Canvas canvas, int width) {
        linePaint.setColor(topColor);
        // Halves use integer division: lineWidth 3 in a width of 20 gives the range 9..11, only 2
        // pixels wide.
        int left = width / 2 - lineWidth / 2;
        int right = width / 2 + lineWidth / 2;
        topRect.set(left, 0, right, topHeight + roundRadius);

        canvas.drawRect(topRect, linePaint);
    }

    private void drawBottomLine(Canvas canvas, int height, int width) {
        linePaint.setColor(bottomColor);
        int left = width / 2 - lineWidth / 2;
        int right = width / 2 + lineWidth / 2;
        // Starts where the top segment ends, at the dot's centre, so the two segments meet without
        // a gap.
        bottomRect.set(left, topHeight + roundRadius, right, height);

        canvas.drawRect(bottomRect, linePaint);
    }

    private void drawRoundDot(Canvas canvas, int width) {
        roundPaint.setColor(roundColor);
        canvas.drawCircle(width / 2, topHeight + roundRadius, roundRadius, roundPaint);
    }
}
