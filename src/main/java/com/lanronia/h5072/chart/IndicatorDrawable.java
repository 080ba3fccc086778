/*
 * Draws a filled rounded-rectangle callout with a triangular arrow on its bottom edge, plus a
 * horizontally centred text label, inside the drawable's bounds. Callers set the colour, arrow
 * size and offset, type, corner radius and label through the setters. Each draw call then rebuilds
 * one Path from those fields. Only setArrowSize calls invalidateSelf; the other setters take
 * effect at the next draw. Alpha and colour filter go to fillPaint only, so the label keeps the
 * colour from its own paint.
 */
package com.lanronia.h5072.chart;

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

public class IndicatorDrawable extends Drawable {
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * 背景颜色
     */
    private int color;

    /**
     * 是否需要居中绘制箭头
     */
    private IndicatorType type;
    /**
     * Extra horizontal shift added to the arrow tip when type is left or right; center or null
     * ignores it.
     */
    private int typeOffset;
    /**
     * 箭头长度
     */
    private int arrowHeight = 5;
    /**
     * 箭头宽度
     */
    private int arrowWidth = 4;
    /**
     * 箭头位置偏移，水平方向
     */
    private int arrowOffset = 0;
    /**
     * 圆角矩形四个角的角度
     */
    private int cornerRadius = 10;

    private RectF bodyRect = new RectF();

    /**
     * Reused as arrow base-left, tip and base-right. They are allocated once in the constructor so
     * draw creates no new points.
     */
    private Point[] arrowPoints = new Point[3];

    public IndicatorDrawable() {
        for (int i = 0; i < arrowPoints.length; i++) {
            arrowPoints[i] = new Point();
        }
    }

    private String label;
    private int labelBaseline;

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        fillPaint.setColor(color);
        // The body stops arrowHeight above the bottom, leaving room for the arrow tip to reach
        // bounds.bottom.
        bodyRect.set(left, top, right, bottom - arrowHeight);
        path.reset();
        path.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        // Clamps the offset so base-left sits at least arrowWidth inside the width, and writes it
        // back into the field, so the clamp persists into later draws. Example: width 100,
        // arrowWidth 4, offset 120 gives 96.
        arrowOffset = Math.min(arrowOffset, (right - left) - arrowWidth);
        Point pointLeft = arrowPoints[0];
        pointLeft.x = left + arrowOffset;
        pointLeft.y = bottom - arrowHeight;
        Point pointMiddle = arrowPoints[1];
        pointMiddle.x = left + arrowOffset + arrowWidth / 2;
        // The tip defaults to arrowWidth/2 past base-left; left uses base-left plus typeOffset,
        // and right uses that default plus typeOffset. Example: left 0, offset 10, arrowWidth 4,
        // typeOffset 3 gives tips at 12 (center), 13 (left) and 15 (right).
        if (IndicatorType.left.equals(type)) {
            pointMiddle.x = left + arrowOffset + typeOffset;
        } else if (IndicatorType.right.equals(type)) {
            pointMiddle.x = left + arrowOffset + arrowWidth / 2 + typeOffset;
        }
        pointMiddle.y = bottom;
        Point pointRight = arrowPoints[2];
        // Base-right is kept at or inside bounds.right.
        pointRight.x = Math.min(left + arrowOffset + arrowWidth,right);
        pointRight.y = bottom - arrowHeight;
        // The arrow outline starts and ends cornerRadius above its base, so the filled shape
        // reaches up into the body and joins it even where the arrow sits under a rounded corner.
        path.moveTo(pointLeft.x, pointLeft.y - cornerRadius);
        path.lineTo(pointLeft.x, pointLeft.y);
        path.lineTo(pointMiddle.x, pointMiddle.y);
        path.lineTo(pointRight.x, pointRight.y);
        path.lineTo(pointRight.x, pointRight.y - cornerRadius);
        path.close();
        canvas.drawPath(path, fillPaint);

        {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Ascent is negative, so this difference is the positive height of one text line.
            float distance =  (fontMetrics.descent - fontMetrics.ascent);
            float x = left + (right - left - textPaint.measureText(label)) / 2;
            // The baseline is labelBaseline plus one line height below bounds.top. x centres the
            // measured text across the bounds.
            canvas.drawText(label, x, top + labelBaseline + distance, textPaint);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setArrowSize(int arrowWidth, int arrowHeight) {
        this.arrowHeight = arrowHeight;
        this.arrowWidth = arrowWidth;
        invalidateSelf();
    }

    public void setType(IndicatorType type, int typeOffset) {
        this.type = type;
        this.typeOffset = typeOffset;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * labelBaseline is an extra vertical offset that draw adds below bounds.top plus one line
     * height.
     */
    public void setLabel(String label, int textSize, int textColor, int labelBaseline) {
        this.label = label;
        this.labelBaseline = labelBaseline;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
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
        // Reported as translucent because the rounded corners and the area beside the arrow stay
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Chooses where the arrow tip sits relative to the arrow base.
     */
    public enum IndicatorType {
        left, center, right
    }
}
