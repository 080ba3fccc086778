/*
 * Draws a speech-bubble marker with centred text: a rounded body filling the bounds minus
 * bottomInset, and a triangular arrow in that bottom strip. The caller sets colour, text, arrow
 * size, arrow offset and edge type before each draw, and draw builds the whole shape from those
 * fields.
 */
package com.lanronia.tool.barbecue.custom.view;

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
    private String text;
    private int textBaselineOffset;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * Height of the strip under the body that holds the arrow; setArrowSize overwrites it.
     */
    private int bottomInset = 5;
    private int arrowWidth = 4;
    private int fillColor;
    private int arrowOffset = 0;
    private int cornerRadius = 10;
    private RectF bodyRect = new RectF();
    private Point[] arrowPoints = new Point[]{new Point(), new Point(), new Point()};

    /**
     * left and right move the arrow tip sideways by indicatorOffset so it can point at a spot near
     * a view edge; center leaves the tip in the middle of the arrow.
     */
    private IndicatorType indicatorType;
    private int indicatorOffset;

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setIndicator(IndicatorType indicatorType, int offset) {
        this.indicatorType = indicatorType;
        this.indicatorOffset = offset;
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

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
        fillPaint.setColor(fillColor);
        // 画气泡
        bodyRect.set(left, top, right, bottom - bottomInset);

        path.reset();
        path.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CCW);

        int width = (right - left);
        // The clamped offset is written back to the field, so an arrow offset larger than the body
        // only lasts until the next draw.
        arrowOffset = Math.min(arrowOffset, width - arrowWidth);
        Point point = arrowPoints[0];
        point.x = left + arrowOffset;
        point.y = bottom - bottomInset;

        point = arrowPoints[1];
        point.x = left + arrowOffset + arrowWidth / 2;
        // For example, left bounds 0, offset 0 and indicatorOffset 5 put the tip at x 5 instead of
        // at the arrow's centre.
        if (IndicatorType.left.equals(indicatorType)) {
            point.x = left + arrowOffset + indicatorOffset;
        } else if (IndicatorType.right.equals(indicatorType)) {
            point.x = left + arrowOffset + arrowWidth / 2 + indicatorOffset;
        }
        point.y = bottom;

        point = arrowPoints[2];
        point.x = Math.min(left + arrowOffset + arrowWidth, right);
        point.y = arrowPoints[0].y;

        // The arrow shape starts and ends cornerRadius above the body's bottom, so an arrow at the
        // body edge also fills in that rounded corner.
        path.moveTo(arrowPoints[0].x, arrowPoints[0].y - cornerRadius);
        path.lineTo(arrowPoints[0].x, arrowPoints[0].y);
        path.lineTo(arrowPoints[1].x, arrowPoints[1].y);
        path.lineTo(arrowPoints[2].x, arrowPoints[2].y);
        path.lineTo(arrowPoints[2].x, arrowPoints[2].y - cornerRadius);
        path.close();
        canvas.drawPath(path, fillPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is measured from y 0, not from bounds.top, which fits a bubble placed at
        // the top of the canvas.
        float oY = fm.descent - fm.ascent;
        float oX = (width - textPaint.measureText(text)) / 2;
        canvas.drawText(text, left + oX, oY + textBaselineOffset, textPaint);
    }

    public void setArrowSize(int width, int bottom) {
        this.bottomInset = bottom;
        this.arrowWidth = width;
        invalidateSelf();
    }

    public void setText(String text, int textSize, int textColor, int textBaselineOffset) {
        this.text = text;
        this.textBaselineOffset = textBaselineOffset;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the fill paint, so the text is drawn unchanged.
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

    public enum IndicatorType {
        left, center, right
    }
}
