/*
 * Draws the marker bubble: a filled rounded rectangle with a downward triangular arrow along its
 * bottom edge and centred text. ChartView sets the colour, arrow size, corner radius, text, arrow
 * offset, bounds and alignment before each draw, and draw derives the body, arrow and text
 * positions from them. setText must be called before the first draw, because draw measures the
 * text.
 */
package com.lanronia.bbqmulti.custom.view;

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
    private Paint fillPaint;
    private Paint textPaint;
    private int fillColor;
    private String text;
    private int textOffsetY;
    private Path arrowPath;

    /**
     * Null until setAlignment is called; null gives the same centred arrow tip as center.
     */
    private IndicatorType alignment;
    private int alignOffset;
    private int arrowHeight = 5;
    private int arrowWidth = 4;
    /**
     * Distance from bounds.left to the arrow's left corner; draw clamps it and stores the clamped
     * value back.
     */
    private int arrowOffset = 0;
    private int cornerRadius = 10;
    private RectF bodyRect;
    private Point[] arrowPoints;

    public IndicatorDrawable() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPath = new Path();
        bodyRect = new RectF();
        arrowPoints = new Point[] {new Point(), new Point(), new Point()};
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setAlignment(IndicatorType alignment, int alignOffset) {
        this.alignment = alignment;
        this.alignOffset = alignOffset;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        fillPaint.setColor(fillColor);
        // The body leaves arrowHeight free at the bottom for the arrow, whose tip touches
        // bounds.bottom.
        bodyRect.set(left, top, right, bottom - arrowHeight);
        arrowPath.reset();
        arrowPath.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        int arrowOffset = this.arrowOffset;
        int width = right - left;
        // Keeps the arrow inside the bounds: e.g. width 100, arrow width 40 and offset 80 become
        // offset 60.
        arrowOffset = Math.min(arrowOffset, width - arrowWidth);
        this.arrowOffset = arrowOffset;
        Point startPoint = arrowPoints[0];
        startPoint.x = left + arrowOffset;
        startPoint.y = bottom - arrowHeight;
        Point arrowMidPoint = arrowPoints[1];
        arrowMidPoint.x = left + arrowOffset + (arrowWidth / 2);
        // Left alignment puts the tip alignOffset past the arrow's left corner, and right
        // alignment puts it alignOffset past the centre; otherwise the tip is centred.
        if (IndicatorType.left.equals(this.alignment)) {
            arrowMidPoint.x = left + this.arrowOffset + alignOffset;
        } else if (IndicatorType.right.equals(this.alignment)) {
            arrowMidPoint.x = left + this.arrowOffset + (arrowWidth / 2) + alignOffset;
        }
        arrowMidPoint.y = bottom;
        Point endPoint = arrowPoints[2];
        endPoint.x = Math.min(left + this.arrowOffset + arrowWidth, right);
        endPoint.y = startPoint.y;

        // The arrow outline starts cornerRadius above the body bottom, so it also fills the
        // rounded corner where the arrow meets the body edge.
        arrowPath.moveTo(startPoint.x, startPoint.y - cornerRadius);
        arrowPath.lineTo(startPoint.x, startPoint.y);
        arrowPath.lineTo(arrowMidPoint.x, arrowMidPoint.y);
        arrowPath.lineTo(endPoint.x, endPoint.y);
        arrowPath.lineTo(endPoint.x, endPoint.y - cornerRadius);
        arrowPath.close();

        canvas.drawPath(arrowPath, fillPaint);

        Paint.FontMetrics textPaintFontMetrics = textPaint.getFontMetrics();
        float textHeight = textPaintFontMetrics.descent - textPaintFontMetrics.ascent;
        // The text is centred within the bounds horizontally, but its y is measured from the
        // canvas top rather than bounds.top, plus textOffsetY.
        float textX = (width - textPaint.measureText(text)) / 2 + left;

        canvas.drawText(text, textX, textHeight + textOffsetY, textPaint);
    }

    public void setArrowSize(int width, int height) {
        this.arrowHeight = height;
        this.arrowWidth = width;
        // Only this setter calls invalidateSelf; the other setters rely on the owner redrawing.
        invalidateSelf();
    }


    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter apply to the fill only, not to the text.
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

    public void setText(String clock, int textSize, int textColor, int textOffsetY) {
        this.text = clock;
        this.textOffsetY = textOffsetY;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    public enum IndicatorType {
        left, center, right
    }
}
