/*
 * Draws a filled rounded rectangle over the drawable's bounds, leaving a strip of bottomMargin at
 * the bottom. A small triangular pointer hangs from the rectangle into that strip, and a line of
 * text is centred horizontally near the top. Callers set the colour, corner radius, pointer
 * position, size and type, and the text style through setters. Every draw call rebuilds one reused
 * Path and a reused array of three points, so neither keeps state between frames. Only
 * setIndicatorSize calls invalidateSelf, and alpha and colour filter reach the fill paint only,
 * not the text.
 */
package com.lanronia.h5074.chart;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 描述：圆角背景，底部带三角指示，居中绘制文本。
 */
public class IndicatorDrawable extends Drawable {
    private Paint fillPaint;
    private Paint textPaint;
    private Path path;
    private String text;
    private int color;
    private int bottomMargin;
    private int indicatorWidth;
    private int indicatorX;
    private int indicatorOffset;
    private IndicatorType indicatorType;
    private int textOffsetY;

    private int cornerRadius;
    private RectF bounds;
    private Point[] points;

    public enum IndicatorType {
        left, center, right
    }

    public IndicatorDrawable() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // These are default sizes in canvas units. The pointer's height always equals
        // bottomMargin, because its tip is placed at the bottom edge and its base sits
        // bottomMargin higher.
        bottomMargin = 5;
        indicatorWidth = 4;
        indicatorX = 0;
        cornerRadius = 10;
        bounds = new RectF();
        points = new Point[]{new Point(), new Point(), new Point()};
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndicatorType(IndicatorType indicatorType, int indicatorOffset) {
        this.indicatorType = indicatorType;
        this.indicatorOffset = indicatorOffset;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setIndicatorX(int indicatorX) {
        this.indicatorX = indicatorX;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;

        fillPaint.setColor(color);

        this.bounds.set(left, top, right, bottom - bottomMargin);
        path.reset();
        path.addRoundRect(this.bounds, cornerRadius, cornerRadius, Path.Direction.CCW);

        // Clamps the pointer's left offset so its base fits inside the width, and writes the
        // clamped value back into the field. For example, width 100, indicatorWidth 4 and
        // indicatorX 120 give 96, so the base spans left+96 to left+100.
        indicatorX = Math.min(indicatorX, (right - left) - indicatorWidth);
        Point p0 = points[0];
        p0.x = left + indicatorX;
        p0.y = bottom - bottomMargin;
        Point p1 = points[1];
        // Places the tip. Center puts it mid-base and ignores indicatorOffset; left puts it at
        // indicatorX plus the offset; right puts it at mid-base plus the offset. With indicatorX
        // 20, width 4 and offset 3, these give left+22, left+23 and left+25; a null type falls
        // through to center.
        p1.x = left + indicatorX + indicatorWidth / 2;
        if (IndicatorType.left.equals(indicatorType)) {
            p1.x = left + indicatorX + indicatorOffset;
        } else if (IndicatorType.right.equals(indicatorType)) {
            p1.x = left + indicatorX + indicatorWidth / 2 + indicatorOffset;
        }
        p1.y = bottom;
        Point p2 = points[2];
        // The right corner of the base is also kept at or inside the right bound.
        p2.x = Math.min(left + indicatorX + indicatorWidth, right);
        p2.y = p0.y;
        // The outline starts and ends cornerRadius above the base, so the pointer shape overlaps
        // the rectangle's lower band and does not just touch its edge.
        path.moveTo(p0.x, p0.y - cornerRadius);
        path.lineTo(p0.x, p0.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p2.x, p2.y - cornerRadius);
        path.close();
        canvas.drawPath(path, fillPaint);

        // The baseline is descent minus ascent measured from bounds.top, then shifted by
        // textOffsetY.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float originalY = fm.descent - fm.ascent;
        // Centres the text horizontally by starting it half of (width minus measured text width)
        // to the right of left.
        float originalX = (right - left - textPaint.measureText(text)) / 2 + left;
        canvas.drawText(text, originalX, top + originalY + textOffsetY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setIndicatorSize(int indicatorWidth, int bottomMargin) {
        this.bottomMargin = bottomMargin;
        this.indicatorWidth = indicatorWidth;

        invalidateSelf();
    }

    public void setText(String text, int textSize, int textColor, int textOffsetY) {
        this.text = text;
        this.textOffsetY = textOffsetY;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }
}
