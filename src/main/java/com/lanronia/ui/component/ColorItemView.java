/*
 * Draws a colour swatch: an outer rounded square in outColor centred in the view, an inner rounded
 * square in insideColor or an inner drawable, and an optional stroke. Sizes come from XML
 * attributes in design units and are scaled to the screen width at draw time. The setters only
 * change colours or the stroke flag and request a redraw.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;

public class ColorItemView extends View {
    private int insideColor = 0xFFFF0000;
    private int outColor = 0xFF88B9FF;
    private int outRadius = 38;
    private int outRoundRadius = 13;
    private int insideRadius = 10;
    private int insideRoundRadius = 32;
    private int baseWidth = 375;
    private boolean needOutStroke;
    private int outStrokeColor = 0xFF979797;
    private int outStrokeWidth = 1;
    private Drawable innerDrawable = null;

    public ColorItemView(Context context) {
        this(context, null);
    }

    private Paint paint;
    private RectF rect;

    public ColorItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        initAttrs(attrs);
    }

    /**
     * Converts design units to pixels in proportion to the screen width, with integer division;
     * e.g. 38 units, baseWidth 375 and a 1080 px screen give 41040 / 375 = 109 px.
     */
    private int scaleDimen(int dimen) {
        return AppUtil.getScreenWidth() * dimen / baseWidth;
    }

    /**
     * Radii and baseWidth are read as plain integers in design units and scaled when drawing. The
     * stroke width is read as a dimension already in pixels and is not scaled again. Any attribute
     * left unset keeps its field initialiser.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorItemView);
        insideColor = typedArray.getColor(R.styleable.ColorItemView_color_view_color, insideColor);
        outColor = typedArray.getColor(R.styleable.ColorItemView_color_view_outColor, outColor);
        baseWidth = typedArray.getInt(R.styleable.ColorItemView_color_view_dimen_base, baseWidth);
        outRadius = typedArray.getInt(R.styleable.ColorItemView_color_view_dimen_out_radius, outRadius);
        outRoundRadius = typedArray.getInt(R.styleable.ColorItemView_color_view_dimen_out_round_radius, outRoundRadius);
        insideRoundRadius = typedArray.getInt(R.styleable.ColorItemView_color_view_dimen_inser_round_radius, insideRoundRadius);
        insideRadius = typedArray.getInt(R.styleable.ColorItemView_color_view_dimen_inser_radius, insideRadius);
        needOutStroke = typedArray.getBoolean(R.styleable.ColorItemView_color_view_need_out_stroke, needOutStroke);
        outStrokeColor = typedArray.getColor(R.styleable.ColorItemView_color_view_out_stroke_color, outStrokeColor);
        outStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.ColorItemView_color_view_out_stroke_width, outStrokeWidth);
        innerDrawable = typedArray.getDrawable(R.styleable.ColorItemView_color_view_inner_drawable);
        typedArray.recycle();
    }

    public void setInsideColor(int color) {
        insideColor = color;
        invalidate();
    }

    /**
     * show toggles the stroke, not the outer fill, which is always drawn.
     */
    public void setOutColor(int color, boolean show) {
        needOutStroke = show;
        outColor = color;
        invalidate();
    }

    public void setOutColorStroke(int color, boolean show, int strokeColor) {
        needOutStroke = show;
        outStrokeColor = strokeColor;
        outColor = color;
        invalidate();
    }

    public int getColor() {
        return insideColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int cenX = width / 2;
        int cenY = height / 2;
        paint.setColor(outColor);
        paint.setStyle(Paint.Style.FILL);
        // Radii are half side lengths, so the outer square is 2 * tmpOutRadius wide around the
        // centre.
        int tmpOutRadius = scaleDimen(outRadius);
        float roundRadius = scaleDimen(outRoundRadius);
        rect.set(cenX - tmpOutRadius, cenY - tmpOutRadius, cenX + tmpOutRadius, cenY + tmpOutRadius);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        int tmpInsideRadius = scaleDimen(insideRadius);
        float tmpInsideRoundRadius = scaleDimen(insideRoundRadius);
        if (innerDrawable != null) {
            innerDrawable.setBounds(cenX - tmpInsideRadius, cenY - tmpInsideRadius, cenX + tmpInsideRadius, cenY + tmpInsideRadius);
            innerDrawable.draw(canvas);
        } else {
            paint.setColor(insideColor);
            paint.setStyle(Paint.Style.FILL);
            rect.set(cenX - tmpInsideRadius, cenY - tmpInsideRadius, cenX + tmpInsideRadius, cenY + tmpInsideRadius);
            canvas.drawRoundRect(rect, tmpInsideRoundRadius, tmpInsideRoundRadius, paint);
        }
        // The stroke reuses rect, so it traces the inner square after an inner fill, but the outer
        // square after innerDrawable is drawn, because rect still holds the outer bounds then.
        if (needOutStroke) {
            paint.setColor(outStrokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outStrokeWidth);
            canvas.drawRoundRect(rect, tmpInsideRoundRadius, tmpInsideRoundRadius, paint);
        }
    }
}
