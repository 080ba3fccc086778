/*
 * Draws a horizontal scale: a base line, ticks at minPercent and maxPercent, an optional round
 * flag at currentPercent, and text labels underneath. Each percentage is mapped onto the view's
 * width minus horOffset on both sides. Construction reads the styled attributes first, then
 * initPaints builds the paints and computes the fixed height that onMeasure reports. onDraw shifts
 * down by verOffset and calls the draw steps in order. drawLabels runs last because it moves the
 * canvas further without restoring it.
 */
package com.lanronia.temhum.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.temhum.R;

public class TemHumScaleView extends View {

    private Paint textPaint;
    private int textColor = 0xFF646464;
    private int textSize = 13;
    private Paint linePaint;
    private int lineColor = 0xFFD9D9D9;
    private int lineWidth = 1;
    private int lineScaleHeight = 8;
    private int lineMarginBottom = 3;

    private Paint flagPaint;
    private int flagSize = 8;
    private int flagColor = 0xFF3AA7FF;

    private int minPercent = 0;
    private int maxPercent = 100;
    private int currentPercent = 50;
    private int viewHeight;
    private String minLabel = "";
    private String maxLabel = "";
    private boolean showCurrentMarker;

    private int verOffset = 3;
    private int horOffset = 3;

    public TemHumScaleView(Context context) {
        this(context, null);
    }

    private void drawBaseLine(Canvas canvas) {
        int startX = horOffset;
        // The base line, the tick centres and the flag centre share one y, which is half the
        // taller of flag and tick: 6 for flag 12 and tick 8.
        int scalePaddingTop = Math.max(this.flagSize, lineScaleHeight);
        int baseY = scalePaddingTop / 2;
        canvas.drawLine(startX, baseY, getWidth() - horOffset, baseY, linePaint);
    }

    private void drawCurrentFlag(Canvas canvas) {
        if(!showCurrentMarker){
            return;
        }
        int validWidth = getValidWidth();
        int currentX = (int) ((currentPercent / 100f) * validWidth) + horOffset;
        int scalePaddingTop = Math.max(this.flagSize, lineScaleHeight);
        int baseY = scalePaddingTop/2;
        float radius = flagSize / 2.0f;
        flagPaint.setColor(flagColor);
        // The centre sits at currentX, in line with the ticks. For example, validWidth 200 at 50%
        // with horOffset 3 gives currentX 103, and the centre is at 103.
        canvas.drawCircle(currentX, baseY, radius, flagPaint);
    }

    private void drawRangeMarkers(Canvas canvas) {
        int w = getValidWidth();
        int minX =(int) ((minPercent / 100f) * w) + horOffset;
        int maxX = (int) ((maxPercent / 100f) * w) + horOffset;
        // Ticks start lower when the flag is taller than the tick. For example, flag 12 and tick 8
        // draw each tick from y 2 to y 10.
        float scalePaddingTop = 0;
        if (flagSize > lineScaleHeight) {
            scalePaddingTop = (flagSize - lineScaleHeight) / 2f;
        }
        canvas.drawLine(minX, scalePaddingTop, minX, scalePaddingTop + lineScaleHeight, linePaint);
        canvas.drawLine(maxX, scalePaddingTop, maxX, scalePaddingTop + lineScaleHeight, linePaint);
    }

    private void drawLabels(Canvas canvas) {
        // These locals are fixed at 3 and hide the fields of the same name, so the label layout
        // ignores the offset attributes.
        int horOffset = 3;
        int verOffset = 3;
        int baseTop = Math.max(this.lineScaleHeight, this.flagSize);
        // Moves the origin below the tick band plus lineMarginBottom, and this shift lasts for the
        // rest of onDraw.
        canvas.translate(0, lineMarginBottom + baseTop);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fHeight = (fontMetrics.descent - fontMetrics.ascent);
        // The baseline sits one text height plus 3 below the shifted origin, rounded: ascent -12
        // and descent 3 give 18.
        int textHeight = (int) (fHeight + 0.5f + verOffset);
        int validWidth = getValidWidth();

        int minTextW = (int) (textPaint.measureText(minLabel) + 1);
        // Label positions are measured in validWidth units from x 0, without the horOffset that
        // the ticks add, and are rounded rather than truncated.
        int minX = (int) (((minPercent / 100f) * validWidth) + 0.5f);

        int maxTextW = (int) (textPaint.measureText(maxLabel) + 1);
        int maxX = (int) ((maxPercent / 100f) * validWidth + 0.5f);
        int aaW = (int) textPaint.measureText("AA");

        final int margin = 8;
        // The labels merge into one when the tick gap is too small for both. For example, with
        // both labels 30 wide and "AA" 16 wide the limit is 30 + 8 + 6 + 16 = 60. Ticks 30 apart
        // merge, while ticks 180 apart do not.
        if ((maxX - minX) <= (minTextW + maxTextW) / 2 + margin + horOffset * 2 + aaW) {
            String label = minLabel + " " + maxLabel;
            int separator = (int) (textPaint.measureText(label) + 1);
            int centerX = (minX + maxX) / 2;
            // The merged label is centred between the ticks if it fits with 3 to spare on each
            // side. If it would cross the left edge it starts at x 0, and if it would cross the
            // right edge it ends at validWidth. For example, width 300, centre 150 and a label 70
            // wide give x 115.
            boolean canDraw4Center = centerX < (validWidth - (separator / 2) - horOffset) && (centerX > (separator / 2) + horOffset);
            boolean canDraw4Low = centerX < (validWidth - (separator / 2) - horOffset);
            int x;
            if (canDraw4Center) {
                x = centerX - (separator / 2);
            } else if (canDraw4Low) {
                x = 0;
            } else {
                x = validWidth - separator;
            }
            canvas.drawText(label, x, textHeight, textPaint);
        } else {
            // Each label is centred on its tick unless that would push it past an edge, in which
            // case it starts at 0 or ends at validWidth. For example, width 300 with ticks at 60
            // and 240 and labels 30 wide gives starts of 45 and 225.
            boolean canDraw4MinLow = minX > ((minTextW / 2) - horOffset);
            int minStartX = canDraw4MinLow ? minX - (minTextW / 2) : 0;
            boolean canDraw4MaxLow = maxX < (validWidth - (maxTextW / 2) - horOffset);
            int maxStartX = canDraw4MaxLow ? maxX - (maxTextW / 2) : validWidth - maxTextW;
            canvas.drawText(minLabel, minStartX, textHeight, textPaint);
            canvas.drawText(maxLabel, maxStartX, textHeight, textPaint);
        }
    }

    private int clampPercent(int percent) {
        // Limits the value to 0..100, so -5 becomes 0 and 130 becomes 100. Min and max are clamped
        // separately and are not reordered.
        percent = Math.max(0, percent);
        percent = Math.min(100, percent);
        return percent;
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);

        flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flagPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int labelHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // The height is the tick band, the gap, one label line and verOffset twice: tick 8, flag
        // 8, gap 3, label 17 and offset 3 give 34.
        viewHeight = Math.max(lineScaleHeight, flagSize) + lineMarginBottom + labelHeight + verOffset * 2;
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        // Unset attributes fall back to the field defaults, which are pixel values.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TemHumScaleView);
        textColor = a.getColor(R.styleable.TemHumScaleView_temhum_sv_textColor, textColor);
        textSize = a.getDimensionPixelSize(R.styleable.TemHumScaleView_temhum_sv_textSize, textSize);
        lineColor = a.getColor(R.styleable.TemHumScaleView_temhum_sv_lineColor, lineColor);
        lineWidth = a.getDimensionPixelSize(R.styleable.TemHumScaleView_temhum_sv_lineSize, lineWidth);
        lineScaleHeight = a.getDimensionPixelSize(R.styleable.TemHumScaleView_temhum_sv_lineScaleH, lineScaleHeight);
        flagSize = a.getDimensionPixelSize(R.styleable.TemHumScaleView_temhum_sv_flagWH, flagSize);
        flagColor = a.getColor(R.styleable.TemHumScaleView_temhum_sv_flagColor, flagColor);
        lineMarginBottom = a.getDimensionPixelSize(R.styleable.TemHumScaleView_temhum_sv_lineMarginBottom, lineMarginBottom);

        minPercent = a.getInt(R.styleable.TemHumScaleView_temhum_sv_minPercent, minPercent);
        minPercent = clampPercent(minPercent);

        maxPercent = a.getInt(R.styleable.TemHumScaleView_temhum_sv_maxPercent, maxPercent);
        maxPercent = clampPercent(maxPercent);

        currentPercent = a.getInt(R.styleable.TemHumScaleView_temhum_sv_currentPercent, currentPercent);
        currentPercent = clampPercent(currentPercent);

        verOffset = a.getDimensionPixelSize(R.styleable.TemHumScaleView_temhum_sv_ver_offset, verOffset);
        horOffset = a.getDimensionPixelSize(R.styleable.TemHumScaleView_temhum_sv_hor_offset, horOffset);

        a.recycle();
    }

    private int getValidWidth() {
        return getWidth() - horOffset * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, verOffset);
        drawRangeMarkers(canvas);
        drawBaseLine(canvas);
        drawCurrentFlag(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the view is always viewHeight tall and takes the width
        // spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

    public TemHumScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, which uses them for the paints and for
        // viewHeight.
        readAttributes(attrs);
        initPaints();
    }

    public TemHumScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }
}
