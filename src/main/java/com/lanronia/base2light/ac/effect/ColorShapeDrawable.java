/*
 * Draws a rounded rectangle split into equal vertical bands, one per entry of the color array,
 * with a thin outline around the shape. draw clips the canvas to a rounded path, fills each band
 * inside it, then strokes the same path; alpha and color filter apply to the fill paint only, not
 * to the outline.
 */
package com.lanronia.base2light.ac.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

public class ColorShapeDrawable extends Drawable {
    private final Paint fillPaint, strokePaint;
    private final Path path;
    private final int[] colors;
    private final int strokeWidth;

    public ColorShapeDrawable(int[] colors) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        this.colors = colors;

        strokeWidth = ResUtil.getDimensionDp2Px(1);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ResUtil.getColor(R.color.ui_color_block_style_14_color));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        float radius = ResUtil.getDimensionDp2Px(10);
        // Band width is an integer, and an empty colors array divides by zero here. With 100 px
        // and 3 colors each band is 33 px, so the bands end at left + 99.
        int eW = (bounds.right - bounds.left) / colors.length;
        // Eight values give the x and y radii of the four corners, so every corner is rounded by
        // 10 dp.
        float[] radio = {radius, radius, radius, radius, radius, radius, radius, radius};
        path.reset();
        path.addRoundRect(new RectF(getBounds()), radio, Path.Direction.CW);
        canvas.clipPath(path);
        // one equal-width vertical band per color, inset by half the stroke
        for (int i = 0; i < colors.length; i++) {
            fillPaint.setColor(colors[i]);
            canvas.drawRect(new RectF(bounds.left + eW * i, bounds.top + strokeWidth / 2f, bounds.left + eW * (i + 1), bounds.bottom - strokeWidth / 2f), fillPaint);
        }
        // Stroking after the fills keeps the outline on top; with the clip still active, only the
        // inner half of the stroke shows.
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
