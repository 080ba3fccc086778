/*
 * Draws a filled rounded-rectangle label with a small triangular arrow along its bottom edge and
 * one horizontally centered line of text, all fitted to the drawable's bounds. The setters only
 * store color, corner radius, arrow size and placement, and text style. draw reads all of them on
 * every call and rebuilds one shared Path and Point array. The body stops bottomGap pixels above
 * the bottom of the bounds, leaving that strip for the arrow. Because draw measures and draws the
 * text, setText needs to run before the first draw.
 */
package com.lanronia.base2newth.chart;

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
    /**
     * Paints both the body and the arrow; setAlpha and setColorFilter act on this paint.
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path indicatorPath = new Path();
    private int indicatorColor;
    /**
     * Serves as the arrow height; setArrowSize writes it.
     */
    private int bottomGap = 5;
    private int arrowWidth = 4;
    /**
     * Horizontal distance from the left bound to the arrow's left base corner.
     */
    private int arrowOffset = 0;
    private int cornerRadius = 10;
    private RectF bodyRect = new RectF();
    /**
     * Index 0 is the left base corner, 1 the tip and 2 the right base corner; the points are
     * overwritten on each draw.
     */
    private Point[] arrowPoints = new Point[]{
            new Point(),//需要lineTo的点1
            new Point(),//需要lineTo的点2
            new Point(),//需要lineTo的点3
    };
    private IndicatorType indicatorType;
    private int textOffset;
    private String text;
    /**
     * Used only for the left and right types, where it shifts the tip sideways.
     */
    private int offsetX;

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    //可固定箭头位置,箭头尖端位置可能超过view边界（负数或者超过本view宽度）
    public void setTypeAndOffset(IndicatorType indicatorType, int offsetX) {
        this.indicatorType = indicatorType;
        this.offsetX = offsetX;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    //自定义箭头位置
    public void setArrowOffset(int offset) {
        this.arrowOffset = offset;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        fillPaint.setColor(indicatorColor);
        // The body ends bottomGap above the bottom so the arrow tip can reach the bottom edge.
        bodyRect.set(left, top, right, bottom - bottomGap);
        indicatorPath.reset();
        indicatorPath.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CCW);

        // Keeps the base inside the width; with width 100 and arrowWidth 4 the offset is at most
        // 96. The clamped value is stored back into the field.
        arrowOffset = Math.min(arrowOffset, right - left - arrowWidth);
        arrowPoints[0].x = left + arrowOffset;
        arrowPoints[0].y = bottom - bottomGap;
        arrowPoints[1].x = left + arrowOffset + arrowWidth / 2;
        // With left 0, offset 20, arrowWidth 4 and offsetX 10, the tip x is 22 for center or null,
        // 30 for left and 32 for right.
        if (IndicatorType.left.equals(indicatorType)) {
            arrowPoints[1].x = left + arrowOffset + offsetX;
        } else if (IndicatorType.right.equals(indicatorType)) {
            arrowPoints[1].x = left + arrowOffset + arrowWidth / 2 + offsetX;
        }
        arrowPoints[1].y = bottom;

        // Caps the right base corner at the right bound.
        arrowPoints[2].x = Math.min(left + arrowOffset + arrowWidth, right);
        arrowPoints[2].y = arrowPoints[0].y;

        // The arrow starts cornerRadius above its base, so it overlaps the body and fills the
        // rounded corner when it sits at an edge.
        indicatorPath.moveTo(arrowPoints[0].x, arrowPoints[0].y - cornerRadius);
        indicatorPath.lineTo(arrowPoints[0].x, arrowPoints[0].y);
        indicatorPath.lineTo(arrowPoints[1].x, arrowPoints[1].y);
        indicatorPath.lineTo(arrowPoints[2].x, arrowPoints[2].y);
        indicatorPath.lineTo(arrowPoints[2].x, arrowPoints[2].y - cornerRadius);
        indicatorPath.close();
        canvas.drawPath(indicatorPath, fillPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float textWidth = textPaint.measureText(text);
        // Centers the text; bounds 100 wide and text 40 wide give x = left + 30.
        float fixTextLeft = (right - left - textWidth) / 2;
        float x = left + fixTextLeft;
        // The baseline is measured from bounds.top.
        float y = top + textHeight + textOffset;
        canvas.drawText(text, x, y, textPaint);
    }

    //arrowWidth 箭头宽度
    //arrowHeight 箭头高度
    public void setArrowSize(int arrowWidth, int arrowHeight) {
        this.bottomGap = arrowHeight;
        this.arrowWidth = arrowWidth;
        // Only this setter requests a redraw.
        invalidateSelf();
    }

    public void setText(String text, int textSize, int textColor, int textOffset) {
        this.text = text;
        this.textOffset = textOffset;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void setAlpha(int i) {
        fillPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the colors are.
        return PixelFormat.TRANSLUCENT;
    }

    public enum IndicatorType {
        left, center, right
    }
}
