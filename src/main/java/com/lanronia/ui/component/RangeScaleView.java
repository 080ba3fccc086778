/*
 * Draws a static horizontal scale: a thin rounded track, a tick at the min and at the max
 * position, an optional dot at cur, and one or two text labels below. Int sizes are design units,
 * scaled to pixels by screen width over dimenBase on every draw. min, max and cur are percentages
 * of the track length. Values come from XML attributes at construction and can be replaced at
 * runtime through updateRange, which schedules a redraw.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.util.AppUtil;

public class RangeScaleView extends View {
    /**
     * Reference width for scaleDimen: each int size below is in units of this width and becomes
     * pixels in proportion to the screen width.
     */
    private int dimenBase = 375;
    private int rangeLineH = 12;
    private int rangeLineW = 1;
    private int flagRadius = 4;
    private int textPaddingTop = 13;
    /**
     * Unlike the other sizes, textSize is used as raw pixels: it is read with
     * getDimensionPixelSize and never passed through scaleDimen.
     */
    private int textSize = 14;

    private int textColor = 0xFF666666;
    private int rangeLineColor = 0xFFD9D9D9;
    private int flagColor = 0xFF00ACE7;

    /**
     * These are percentages of the track length, so 0 puts a mark at the left end of the track and
     * 100 at the right end.
     */
    private int min = 0;
    private int max = 100;
    private int cur = 5;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rangeRect = new RectF();
    private Paint.FontMetrics fontMetrics;

    private boolean flagVisible = true;

    /**
     * Default labels. The array is only used when it has exactly two entries: index 0 goes under
     * the min tick and index 1 under the max tick.
     */
    private String[] rangeTexts = new String[]{37 + StrUtil.getCelsiusSymbol(), 45 + StrUtil.getFahrenheitSymbol()};

    public RangeScaleView(Context context) {
        this(context, null);
    }

    public RangeScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int scaleDimen(int dimen) {
        // Integer math truncates: on a 1080 px screen a value of 12 over base 375 gives 12960 /
        // 375 = 34 px.
        return AppUtil.getScreenWidth() * dimen / dimenBase;
    }

    public RangeScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // Size attributes are read as plain ints for later scaling, while textSize is resolved to
        // pixels here; any attribute absent from XML keeps its field default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RangeScaleView);
        dimenBase = typedArray.getInt(R.styleable.RangeScaleView_rangeScale_dimenBase, dimenBase);
        flagRadius = typedArray.getInt(R.styleable.RangeScaleView_rangeScale_dimenFlagRadius, flagRadius);

        rangeLineW = typedArray.getInt(R.styleable.RangeScaleView_rangeScale_dimenRangeLineW, rangeLineW);
        rangeLineH = typedArray.getInt(R.styleable.RangeScaleView_rangeScale_dimenRangeLineH, rangeLineH);

        textSize = typedArray.getDimensionPixelSize(R.styleable.RangeScaleView_rangeScale_textSize, textSize);

        textColor = typedArray.getColor(R.styleable.RangeScaleView_rangeScale_textColor, textColor);
        rangeLineColor = typedArray.getColor(R.styleable.RangeScaleView_rangeScale_rangeLineColor, rangeLineColor);

        flagColor = typedArray.getColor(R.styleable.RangeScaleView_rangeScale_flagColor, flagColor);

        min = typedArray.getInteger(R.styleable.RangeScaleView_rangeScale_min, min);
        max = typedArray.getInteger(R.styleable.RangeScaleView_rangeScale_max, max);
        cur = typedArray.getInteger(R.styleable.RangeScaleView_rangeScale_cur, cur);
        typedArray.recycle();
    }

    /**
     * Yields an empty string unless rangeTexts holds exactly two entries and this one is
     * non-empty, so a null or wrong-length array draws blank labels.
     */
    private String getRangMaxStr() {
        String min = "";
        if (this.rangeTexts != null && this.rangeTexts.length == 2) {
            String temp = rangeTexts[1];
            if (!TextUtils.isEmpty(temp)) {
                min = temp;
            }
        }
        return min;
    }

    private String getRangMinStr() {
        String min = "";
        if (this.rangeTexts != null && this.rangeTexts.length == 2) {
            String temp = rangeTexts[0];
            if (!TextUtils.isEmpty(temp)) {
                min = temp;
            }
        }
        return min;
    }

    /**
     * range must have at least two entries; rangeTexts may be null or any length, which only
     * blanks the labels.
     */
    public void updateRange(int[] range, String[] rangeTexts, int cur, int flagColor, boolean flagVisible) {
        min = range[0];
        max = range[1];
        this.rangeTexts = rangeTexts;

        this.cur = cur;
        this.flagColor = flagColor;
        this.flagVisible = flagVisible;
        invalidate();
    }

    public Paint.FontMetrics getCurFontMetrics() {
        // Metrics are taken once and reused. onDraw sets the text size before its first call, and
        // later size changes do not refresh the cached value.
        if (fontMetrics == null) {
            fontMetrics = textPaint.getFontMetrics();
        }
        return fontMetrics;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int rangeLineW = scaleDimen(this.rangeLineW);
        int rangeLineH = scaleDimen(this.rangeLineH);
        int flagRadius = scaleDimen(this.flagRadius);
        // rangeW is the track length between the two flag-radius insets, so a dot at 0 or 100
        // percent stays fully inside the view.
        int rangeW = width - flagRadius * 2;
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(rangeLineColor);
        // The track is vertically centered in a band of height rangeLineH, with thickness
        // rangeLineW.
        rangeRect.set(flagRadius, (rangeLineH - rangeLineW) / 2f, width - flagRadius, (rangeLineH + rangeLineW) / 2f);
        canvas.drawRoundRect(rangeRect, flagRadius, flagRadius, linePaint);

        // With width 300 and a scaled flagRadius of 11, rangeW is 278, so min 20 lands at 278 * 20
        // / 100 + 11 = 66.
        int minX = rangeW * min / 100 + flagRadius;
        int maxX = rangeW * max / 100 + flagRadius;
        // Keeps ticks at least 2 px wide even when the scaled line width rounds to 0 or 1.
        int delta = Math.max(rangeLineW / 2, 1);
        rangeRect.set(minX - delta, 0, minX + delta, rangeLineH);
        canvas.drawRoundRect(rangeRect, flagRadius, flagRadius, linePaint);
        rangeRect.set(maxX - delta, 0, maxX + delta, rangeLineH);
        canvas.drawRoundRect(rangeRect, flagRadius, flagRadius, linePaint);

        if (flagVisible) {
            int flagX = rangeW * cur / 100 + flagRadius;
            linePaint.setColor(flagColor);
            canvas.drawCircle(flagX, rangeLineH / 2f, flagRadius, linePaint);
        }


        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        int textH = scaleDimen(textPaddingTop);
        Paint.FontMetrics metrics = getCurFontMetrics();
        // The baseline is the scaled top padding plus the rounded line height, descent minus
        // ascent.
        textH += (int) (metrics.descent - metrics.ascent + 0.5F);

        String strMin = getRangMinStr();
        String strMax = getRangMaxStr();
        int minTextW = (int) (textPaint.measureText(strMin) + 0.5F);
        int maxTextW = (int) (textPaint.measureText(strMax) + 0.5F);

        int midW = maxX - minX;
        // When the tick gap is narrower than both labels plus 3 px, the labels merge into one
        // string centered between the ticks; ticks 40 px apart with labels 30 and 35 px wide
        // merge.
        if (Math.abs(midW) < minTextW + maxTextW + 3) {
            String finalStr = strMin + "  " + strMax;
            int finalW = (int) (textPaint.measureText(finalStr) + 0.5F);
            int midX = minX + midW / 2;
            int availableMidW = finalW / 2;
            // Clamps the center so half the merged label's width stays inside both view edges.
            midX = Math.min(width - availableMidW, Math.max(availableMidW, midX));
            canvas.drawText(finalStr, midX, textH, textPaint);
        } else {
            // Each label is centered on its tick. The min label is only pushed in from the left
            // edge, and the max label only from the right edge.
            minX = Math.max(minTextW / 2, minX);
            maxX = Math.min(width - maxTextW / 2, maxX);
            canvas.drawText(strMin, minX, textH, textPaint);
            canvas.drawText(strMax, maxX, textH, textPaint);
        }

    }
}
