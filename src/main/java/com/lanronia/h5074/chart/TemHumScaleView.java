/*
 * Draws a horizontal percentage scale: a baseline, tick marks at the min and max percent, a
 * circular marker at the current percent when showFlag is set, and text labels under the ticks.
 * The constructors read the styled attributes before building the paints, because initPaints uses
 * those values for colors and sizes and to work out the fixed view height. onMeasure reports that
 * height, and onDraw shifts the canvas down by the vertical offset, then draws ticks, baseline,
 * marker and labels in that order.
 */
package com.lanronia.h5074.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.h5074.R;

public class TemHumScaleView extends View {
    private int textColor = 0xFF646464;
    /**
     * Sizes here are in pixels; the attribute readers convert dimension resources to pixels before
     * overwriting these defaults.
     */
    private int textSize = 13;
    private int lineColor = 0xFFD9D9D9;
    private int lineSize = 1;
    private int lineScaleH = 8;
    private int lineMarginBottom = 3;
    private int flagWH = 8;
    private int flagColor = 0xFF3AA7FF;
    private int minPercent = 0;
    private int maxPercent = 100;
    private int currentPercent = 50;
    private String minText = "";
    private String maxText = "";
    /**
     * Computed once in initPaints, so later changes to text size, tick height or marker size would
     * not resize the view unless initPaints runs again.
     */
    private int viewHeight;
    private Paint linePaint;
    private Paint flagPaint;
    private boolean showFlag;
    /**
     * verOffset pads the top and bottom of the view, and horOffset insets the scale from the left
     * and right edges.
     */
    private int verOffset = 3;
    private int horOffset = 3;
    private Paint textPaint;

    public TemHumScaleView(Context context) {
        this(context, null);
    }

    public TemHumScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaints();
    }

    public TemHumScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    /**
     * The baseline sits at the vertical centre of the taller of marker and tick, so both are
     * centred on it; with flagWH 8 and lineScaleH 8 it is drawn at y 4.
     */
    private void drawBaseLine(Canvas canvas) {
        int startX = horOffset;
        int startY = Math.max(flagWH, lineScaleH) / 2;
        int stopX = getWidth() - horOffset;
        int stopY = startY;
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    private void drawFlag(Canvas canvas) {
        if (!showFlag) return;
        // Maps the percent onto the inset width; with width 206 and horOffset 3 the valid width is
        // 200, so 50 percent gives x 100 + 3 = 103.
        int flagX = (int) (currentPercent / 100f * getValidWidth()) + horOffset;
        int flagY = Math.max(flagWH, lineScaleH) / 2;
        float radius = flagWH / 2f;
        flagPaint.setColor(flagColor);
        canvas.drawCircle(flagX, flagY, radius, flagPaint);
    }

    private void drawRangeLines(Canvas canvas) {
        int validWidth = getValidWidth();
        float minFraction = minPercent / 100f;
        int startX = (int) (validWidth * minFraction) + horOffset;
        float startY = 0;
        // When the marker is taller than a tick, the tick is pushed down by half the difference so
        // both share the baseline's centre.
        if (flagWH > lineScaleH) {
            startY = (flagWH - lineScaleH) / 2f;
        }
        int stopX = startX;
        float stopY = startY + lineScaleH;
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);

        float maxFraction = maxPercent / 100f;
        startX = (int) (validWidth * maxFraction) + horOffset;
        stopX = startX;
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    private void drawLabels(Canvas canvas) {
        // This translate adds to the one in onDraw and moves below the taller element plus the
        // margin; drawing labels last keeps the other shapes unaffected by it.
        canvas.translate(0, lineMarginBottom + Math.max(lineScaleH, flagWH));
        Paint.FontMetrics fmi = textPaint.getFontMetrics();
        // drawText takes a baseline y, so the text is pushed down by the distance from its top to
        // its baseline.
        int baseLine = (int) (-fmi.top + 0.5f);
        int validWidth = getValidWidth();
        int leftTextW = (int) (textPaint.measureText(minText) + 1);
        float leftPercent = minPercent / 100f;
        int leftPoint = (int) (validWidth * leftPercent + 0.5f);
        int rightTextW = (int) (textPaint.measureText(maxText) + 1);
        float rightPercent = maxPercent / 100f;
        int rightPoint = (int) (validWidth * rightPercent + 0.5f);
        int aaWidth = (int) textPaint.measureText("AA");
        // Both labels are joined into one text when the range is too narrow to hold them apart
        boolean sameDraw = (rightPoint - leftPoint) <= ((leftTextW + rightTextW) / 2) + 8 + 6 + aaWidth;
        if (sameDraw) {
            String text = minText + " " + maxText;
            int textWidth = (int) (textPaint.measureText(text) + 1);
            int center = (leftPoint + rightPoint) / 2;
            // The merged text is centred on the midpoint when 3 px of room remains on both sides,
            // right-aligned to validWidth if it would pass the right edge, and left at 0 if it
            // would pass the left edge.
            boolean canCenter = center < validWidth - textWidth / 2 - 3;
            int point = 0;
            if (canCenter && center > textWidth / 2 + 3) {
                point = center - textWidth / 2;
            } else if (!canCenter) {
                point = validWidth - textWidth;
            }
            canvas.drawText(text, point, baseLine, textPaint);
        } else {
            // Each separate label is centred under its tick, except that the left one falls back
            // to x 0 and the right one to right alignment when centring would cross within 3 px of
            // an edge.
            boolean canCenter = leftPoint > leftTextW / 2 + 3;
            int leftPointCenter = 0;
            if (canCenter) {
                leftPointCenter = leftPoint - leftTextW / 2;
            }
            canCenter = rightPoint < validWidth - rightTextW / 2 - 3;
            int rightPointCenter = validWidth - rightTextW;
            if (canCenter) {
                rightPointCenter = rightPoint - rightTextW / 2;
            }
            canvas.drawText(minText, leftPointCenter, baseLine, textPaint);
            canvas.drawText(maxText, rightPointCenter, baseLine, textPaint);
        }
    }

    /**
     * Keeps percents within 0 to 100, so 120 becomes 100 and -5 becomes 0.
     */
    private int clampPercent(int percent) {
        percent = Math.max(0, percent);
        return Math.min(100, percent);
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineSize);
        linePaint.setStyle(Paint.Style.FILL);

        flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flagPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textH = (int) (fontMetrics.bottom - fontMetrics.top);
        // Height is the taller of marker and tick, plus the margin, the full text height from top
        // to bottom, and verOffset above and below.
        viewHeight = Math.max(lineScaleH, flagWH) + lineMarginBottom + textH + verOffset * 2;
    }

    private void readAttributes(AttributeSet attributeSet) {
        Context context = getContext();
        // Each getter falls back to the current field, so attributes left out of the layout keep
        // the defaults above; the array is recycled once all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TemHumScaleView);
        textColor = typedArray.getColor(R.styleable.TemHumScaleView_h5074_sv_textColor, textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.TemHumScaleView_h5074_sv_textSize, textSize);
        lineColor = typedArray.getColor(R.styleable.TemHumScaleView_h5074_sv_lineColor, lineColor);
        lineSize = typedArray.getDimensionPixelSize(R.styleable.TemHumScaleView_h5074_sv_lineSize, lineSize);
        lineScaleH = typedArray.getDimensionPixelSize(R.styleable.TemHumScaleView_h5074_sv_lineScaleH, lineScaleH);
        flagWH = typedArray.getDimensionPixelSize(R.styleable.TemHumScaleView_h5074_sv_flagWH, flagWH);
        flagColor = typedArray.getColor(R.styleable.TemHumScaleView_h5074_sv_flagColor, flagColor);
        lineMarginBottom = typedArray.getDimensionPixelSize(R.styleable.TemHumScaleView_h5074_sv_lineMarginBottom, lineMarginBottom);
        minPercent = clampPercent(typedArray.getInt(R.styleable.TemHumScaleView_h5074_sv_minPercent, minPercent));
        maxPercent = clampPercent(typedArray.getInt(R.styleable.TemHumScaleView_h5074_sv_maxPercent, maxPercent));
        currentPercent = clampPercent(typedArray.getInt(R.styleable.TemHumScaleView_h5074_sv_currentPercent, currentPercent));
        verOffset = typedArray.getDimensionPixelSize(R.styleable.TemHumScaleView_h5074_sv_ver_offset, verOffset);
        horOffset = typedArray.getDimensionPixelSize(R.styleable.TemHumScaleView_h5074_sv_hor_offset, horOffset);
        typedArray.recycle();
    }

    private int getValidWidth() {
        // Before layout getWidth() is 0, so this is negative then.
        return getWidth() - horOffset * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, verOffset);
        drawRangeLines(canvas);
        drawBaseLine(canvas);
        drawFlag(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the view always asks for viewHeight and takes the width size
        // from the spec whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, viewHeight);
    }
}
