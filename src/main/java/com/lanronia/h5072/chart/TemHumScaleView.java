/*
 * Draws a horizontal scale: a baseline, a tick at the minimum and the maximum percent, an optional
 * dot at the current percent, and labels under the ticks. Each constructor reads XML attributes
 * before building the paints, because initPaints uses those sizes to work out the fixed height
 * that onMeasure reports. onDraw shifts the canvas down by the vertical margin, then draws the
 * ticks, baseline, dot and labels in that order. drawLabels moves the canvas again and does not
 * restore it, so it has to run last.
 */
package com.lanronia.h5072.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.h5072.R;

public class TemHumScaleView extends View {
    //文字颜色，默认  #646464
    private int textColor = 0xff646464;
    //文字大小  默认 13
    private int textSize = 13;
    //刻度线的颜色  默认  #D9D9D9
    private int lineColor = 0xffD9D9D9;
    //刻度线宽度  默认 1px
    private int lineSize = 1;
    //刻度线高度
    private int lineScaleHeight = 8;
    //刻度线底部边距
    private int lineMarginBottom = 3;
    //指示点的尺寸  默认 8px
    private int flagSize = 8;
    //指示点的颜色 默认 #3AA7FF
    private int flagColor = 0xff3AA7FF;
    //刻度线最小百分比
    private int minPercent = 0;
    //刻度线最大百分比
    private int maxPercent = 100;
    //当前指示点百分比
    private int currentPercent = 50;

    private Paint textPaint;
    private Paint linePaint;
    /**
     * Created once in initPaints; the dot colour is set on this paint each time the dot is drawn.
     */
    private Paint flagPaint;
    //是否显示指示点
    private boolean showFlag;
    //绘制的总高度
    private int totalHeight;
    // 底部文案
    private String leftText = "";
    /**
     * The left label sits under the minimum tick and the right one under the maximum tick. When
     * the ticks are close, they are joined into one line.
     */
    private String rightText = "";

    //跟控件垂直方向的边距
    private int verticalOffset = 3;
    //水平方向的边距
    private int horizontalOffset = 3;

    public TemHumScaleView(Context context) {
        this(context, null);
    }

    /**
     * Attributes must be read before initPaints, since the paints and totalHeight use the sizes
     * from the attributes.
     */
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
     * 绘制起点和终点的刻度
     */
    private void drawRangeLines(Canvas canvas) {
        // A percent maps onto the width left after both horizontal margins, then moves right by
        // one margin. With width 206, margin 3 and minPercent 20, startX = 40 + 3 = 43.
        int validW = getValidWidth();
        float left = minPercent / 100.0f;
        int leftOffsetVal = (int) (left * validW);
        int startX = leftOffsetVal + horizontalOffset;
        float right = maxPercent / 100.0f;
        int rightOffsetVal = (int) (right * validW);
        int endX = rightOffsetVal + horizontalOffset;
        // When the dot is taller than a tick, the tick is moved down so it stays centred on the
        // baseline. With flag 8 and tick 8 it starts at 0.
        float startY = flagSize > lineScaleHeight ? (flagSize - lineScaleHeight) / 2.0f : 0;
        canvas.drawLine(startX, startY, startX, startY + lineScaleHeight, linePaint);
        canvas.drawLine(endX, startY, endX, startY + lineScaleHeight, linePaint);
    }

    /**
     * 绘制水平横线
     */
    private void drawBaseline(Canvas canvas) {
        int startX = horizontalOffset;
        // The line sits at half the taller of dot and tick, so both are centred on it. This uses
        // integer division, so flag 9 and tick 8 give y = 4.
        int y = Math.max(flagSize, lineScaleHeight) / 2;
        int endX = getWidth() - horizontalOffset;
        canvas.drawLine(startX, y, endX, y, linePaint);
    }

    /**
     * 绘制滑动指示的小圆点
     */
    private void drawFlag(Canvas canvas) {
        // The dot is drawn only when showFlag is true.
        if (!showFlag) {
            return;
        }
        float percent = currentPercent / 100.0f;
        int w = getValidWidth();
        int x = (int) (percent * w) + horizontalOffset;
        int y = Math.max(flagSize, lineScaleHeight) / 2;
        float r = flagSize / 2.0f;
        flagPaint.setColor(flagColor);
        // The dot is centred on x, like the ticks. With validW 200 and 50%, x = 103.
        canvas.drawCircle(x, y, r, flagPaint);
    }

    /**
     * 绘制刻度下方的文案
     */
    private void drawLabels(Canvas canvas) {
        // This moves below the taller of tick and dot plus the bottom margin. The move stays for
        // the rest of onDraw.
        canvas.translate(0, lineMarginBottom + Math.max(lineScaleHeight, flagSize));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // drawText takes a baseline y, so the text is pushed down by the distance from its top to
        // its baseline.
        int baseLine = (int) (-fontMetrics.top + 0.5f);
        int w = getValidWidth();
        // Adding 1 before truncating rounds the measured width up, so the text never counts as
        // narrower than it draws.
        int leftTextW = (int) (textPaint.measureText(leftText) + 1.0f);
        // Label anchors are measured from the start of the usable width and do not add
        // horizontalOffset, unlike the ticks.
        int leftX = (int) (w * (minPercent / 100.0f) + 0.5f);
        int rightTextW = (int) (textPaint.measureText(rightText) + 1.0f);
        int rightX = (int) (w * (maxPercent / 100.0f) + 0.5f);
        // This is the smallest tick spacing that allows two separate labels: half of both label
        // widths, plus 14 px, plus the width of "AA". With labels 40 and 30 wide and "AA" 16 wide,
        // that is 35 + 14 + 16 = 65, so ticks 60 apart share one line.
        int centerDis = (leftTextW + rightTextW) / 2 + 8 + 6 + (int) textPaint.measureText("AA");
        boolean oneRow = (rightX - leftX) <= centerDis;
        if (oneRow) {
            //合并为一段文案显示
            String text = leftText + " " + rightText;
            int textLen = (int) (textPaint.measureText(text) + 1.0f);
            boolean inCenter;
            int centerX = (leftX + rightX) / 2;
            // The joined text is centred only if it stays more than 3 px inside both ends.
            inCenter = centerX < w - textLen / 2 - 3;
            inCenter = inCenter && centerX > textLen / 2 + 3;
            int startX;
            if (inCenter) {
                startX = centerX - textLen / 2;
            } else if (centerX < w - textLen / 2 - 3) {
                startX = 0;
            } else {
                startX = w - textLen;
            }
            canvas.drawText(text, startX, baseLine, textPaint);
        } else {
            //分开显示，先确定左边的位置
            int startX;
            // The left label is centred under its tick unless that would bring it within 3 px of
            // the left edge; then it is pinned at 0.
            if (leftX > leftTextW / 2 + 3) {
                startX = leftX - leftTextW / 2;
            } else {
                startX = 0;
            }
            //再确定右边的位置
            int startEnd;
            // Same rule at the right edge: when it would crowd the end, the right label is placed
            // to end exactly at w.
            if (rightX < w - rightTextW / 2 - 3) {
                startEnd = rightX - rightTextW / 2;
            } else {
                startEnd = w - rightTextW;
            }
            canvas.drawText(leftText, startX, baseLine, textPaint);
            canvas.drawText(rightText, startEnd, baseLine, textPaint);
        }
    }

    private int clampPercent(int v) {
        // Keeps a percent in 0..100, so -5 becomes 0 and 120 becomes 100.
        return Math.min(100, Math.max(0, v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec size in any mode. The height is always the totalHeight set
        // in initPaints, whatever heightMeasureSpec says.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = totalHeight;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top margin here matches the verticalOffset * 2 counted in totalHeight.
        canvas.translate(0, verticalOffset);
        drawRangeLines(canvas);
        drawBaseline(canvas);
        drawFlag(canvas);
        drawLabels(canvas);
    }

    private int getValidWidth() {
        // The result goes negative when the view is narrower than both margins together.
        return getWidth() - (horizontalOffset * 2);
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
        // The text height runs from the font's top to its bottom, which covers the tallest glyphs
        // of this text size.
        int textH = (int) (fontMetrics.bottom - fontMetrics.top);
        // With tick 8, dot 8, margin 3, text height 15 and vertical offset 3, the height is 8 + 3
        // + 15 + 6 = 32.
        totalHeight = Math.max(lineScaleHeight, flagSize) + lineMarginBottom + textH + verticalOffset * 2;
    }

    private void readAttributes(AttributeSet attrs) {
        // Each lookup falls back to the field's current default when the attribute is absent.
        // Sizes are read as pixel dimensions.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TemHumScaleView);
        textColor = attributes.getColor(R.styleable.TemHumScaleView_h5072_sv_textColor, textColor);
        textSize = attributes.getDimensionPixelSize(R.styleable.TemHumScaleView_h5072_sv_textSize, textSize);
        lineColor = attributes.getColor(R.styleable.TemHumScaleView_h5072_sv_lineColor, lineColor);
        lineSize = attributes.getDimensionPixelSize(R.styleable.TemHumScaleView_h5072_sv_lineSize, lineSize);
        lineScaleHeight = attributes.getDimensionPixelSize(R.styleable.TemHumScaleView_h5072_sv_lineScaleH, lineScaleHeight);
        flagSize = attributes.getDimensionPixelSize(R.styleable.TemHumScaleView_h5072_sv_flagWH, flagSize);
        flagColor = attributes.getColor(R.styleable.TemHumScaleView_h5072_sv_flagColor, flagColor);
        lineMarginBottom = attributes.getDimensionPixelSize(R.styleable.TemHumScaleView_h5072_sv_lineMarginBottom, lineMarginBottom);
        // Out-of-range percents from XML are clamped before use.
        minPercent = clampPercent(attributes.getInt(R.styleable.TemHumScaleView_h5072_sv_minPercent, minPercent));
        maxPercent = clampPercent(attributes.getInt(R.styleable.TemHumScaleView_h5072_sv_maxPercent, maxPercent));
        currentPercent = clampPercent(attributes.getInt(R.styleable.TemHumScaleView_h5072_sv_currentPercent, currentPercent));
        verticalOffset = attributes.getDimensionPixelSize(R.styleable.TemHumScaleView_h5072_sv_ver_offset, verticalOffset);
        horizontalOffset = attributes.getDimensionPixelSize(R.styleable.TemHumScaleView_h5072_sv_hor_offset, horizontalOffset);
        // The TypedArray is given back once all values are copied into fields.
        attributes.recycle();
    }
}
