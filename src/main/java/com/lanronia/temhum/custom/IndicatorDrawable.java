/*
 * Draws a filled speech-bubble shape: a rounded rectangle with a small triangular arrow below it,
 * plus one line of text centred horizontally near the top. The setters only store colour,
 * position, sizes and text, and draw reads them on each pass. draw builds the body and the arrow
 * into one Path filled with fillPaint, then draws the text with its own textPaint. Apart from
 * setArrowSize, the setters do not request a redraw.
 */
package com.lanronia.temhum.custom;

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

    public enum IndicatorType {
        left,
        center,
        right;
    }

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path arrowPath = new Path();
    /**
     * Arrow and corner sizes are in pixels. The arrow's height is taken off the bottom of the
     * bounds, and the body fills the rest.
     */
    private int arrowHeight = 5;
    private int arrowWidth = 4;
    private int arrowOffset = 0;
    private int cornerRadius = 10;
    private RectF bounds = new RectF();
    private Point[] points = new Point[]{new Point(), new Point(), new Point()};
    private IndicatorType position;
    private int color;
    private int textOffset;
    private int positionOffset;
    /**
     * This starts null, so setText must be called before the first draw.
     */
    private String text;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPosition(IndicatorType position, int offset) {
        this.position = position;
        this.positionOffset = offset;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        Rect bound = getBounds();
        int left = bound.left;
        int top = bound.top;
        int right = bound.right;
        int bottom = bound.bottom;

        fillPaint.setColor(color);

        bounds.set(left, top, right, bottom - arrowHeight);
        arrowPath.reset();
        arrowPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        // The arrow's left edge may sit at most arrowWidth short of the right edge. The clamped
        // value is stored back into arrowOffset, so it stays reduced on later draws.
        final int maxOffset = right - left - arrowWidth;
        arrowOffset = Math.min(arrowOffset, maxOffset);
        Point hPoint = points[0];
        hPoint.x = left + arrowOffset;
        hPoint.y = bottom - arrowHeight;
        Point oPoint = points[1];
        // By default the tip is centred under the arrow's base. For example, left 0, offset 20 and
        // width 4 put the base from 20 to 24 and the tip at 22. The left position moves the tip to
        // 20 plus positionOffset, and the right position to 22 plus positionOffset; center or no
        // position keeps 22.
        oPoint.x = arrowOffset + left + arrowWidth / 2;

        if (IndicatorType.left.equals(position)) {
            oPoint.x = arrowOffset + left + positionOffset;
        } else if (IndicatorType.right.equals(position)) {
            oPoint.x = arrowOffset + left + arrowWidth / 2 + positionOffset;
        }
        oPoint.y = bottom;
        Point fPoint = points[2];
        fPoint.x = Math.min(left + arrowOffset + arrowWidth, right);
        fPoint.y = hPoint.y;
        // arrow below the rounded body
        arrowPath.moveTo(hPoint.x, hPoint.y - cornerRadius);
        arrowPath.lineTo(hPoint.x, hPoint.y);
        arrowPath.lineTo(oPoint.x, oPoint.y);
        arrowPath.lineTo(fPoint.x, fPoint.y);
        arrowPath.lineTo(fPoint.x, fPoint.y - cornerRadius);
        arrowPath.close();
        canvas.drawPath(arrowPath, fillPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = fontMetrics.descent - fontMetrics.ascent;
        float textWidth = textPaint.measureText(text);
        float x = left + (right - left - textWidth) / 2.0f;
        // The baseline is measured from bounds.top. For example, ascent -10 and descent 3 give
        // height 13; with textOffset 2 the baseline sits 15 below the top.
        float y = top + height + textOffset;
        canvas.drawText(text, x, y, textPaint);
    }

    public void setArrowSize(int arrowWidth, int arrowHeight) {
        this.arrowHeight = arrowHeight;
        this.arrowWidth = arrowWidth;
        invalidateSelf();
    }

    public void setText(String text, int textSize, int textColor, int textOffset) {
        this.text = text;
        this.textOffset = textOffset;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void setAlpha(int alpha) {
        // This affects the fill only. draw sets the fill colour, alpha included, from color on
        // every pass.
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
}
