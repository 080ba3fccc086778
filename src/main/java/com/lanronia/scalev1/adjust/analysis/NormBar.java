/*
 * Draws a horizontal bar split into coloured segments, one more than the number of thresholds,
 * with each threshold value printed above the boundary it marks, an optional label centred under
 * each segment, and an optional round indicator placed at the current value. Sizes are given in
 * design units and are scaled in toScreenPx by screen width over dimenBase. XML attributes are
 * read once in the constructor. setData replaces the thresholds, colours, labels, value and unit,
 * then requests a redraw. onDraw derives every position from those fields on each pass, taking the
 * indicator's segment and its percentage inside that segment from getValueInRange.
 */
package com.lanronia.scalev1.adjust.analysis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.scalev1.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class NormBar extends View {
            /**
             * Scaled by toScreenPx at draw time; the threshold text sits this far above the bar
             * and the range labels sit twice this far below it.
             */
            private int          tbPadding;//上下间距（从圆角到指示器）
        private RectF rect;
        /**
         * Used directly as ARGB ints by colorAt; the default two thresholds give three segments,
         * one colour each.
         */
        private int[]        colors         = new int[]{0xFFFF8506, 0xFF7ED321, 0xFFFF3434};
        private String[] labels = new String[]{"low", "standard", "high"};
        /**
         * Segment boundaries in value units; the range lookups take the first threshold that is
         * above the value, and n thresholds give n + 1 segments.
         */
        private float[] thresholds = new float[]{20, 60};
        /**
         * Divisor in toScreenPx: a design size is multiplied by the screen width and divided by
         * this, which defaults to 375 in initAttrs.
         */
        private int   dimenBase;//尺寸计算基数
        private int   indicatorColor;
        private int   indicatorShadowColor;
        private int   valueTextColor;
        private int   valueTextSize;
        private String  valueUnit;
        /**
         * initAttrs overwrites this with the XML value, or with 10 if the attribute is absent.
         */
        private float       value          = 30;
        /**
         * initAttrs never sets this, so it stays false and no indicator is drawn until setData
         * passes true.
         */
        private boolean showIndicator;
        private int   rangeTextColor;
        private int   rangeTextSize;
        private Paint fillPaint;
        private Paint  textPaint;
        private float  indicatorRadius;
        private float  indicatorShadowOffsetY;
        private float  indicatorInnerRadius;
        private Path   roundPath;
        /**
         * Eight radii in x/y pairs for the top-left, top-right, bottom-right and bottom-left
         * corners, in the order Path.addRoundRect expects; every segment reuses the array, so
         * onDraw clears it first.
         */
        private float[] cornerRadii   = new float[8];
        private int   roundRadius;
        private int   valueTextOffset;
        private int   rangeTextOffset;
        /**
         * Decimal places for the threshold text; 0 truncates the value to an int, and any other
         * count goes through NumberUtil.roundTo.
         */
        private int floatDigits=1;

        public NormBar(Context context) {
            this(context, null);
        }

        public NormBar(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NormBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initAttrs(attrs);
        }

        /**
         * Example: with a screen width of 1080 and dimenBase 375, an indicator radius of 5.5 gives
         * 1080 * 5.5 / 375 = 15.84, truncated to 15 px.
         */
        private int toScreenPx(float px) {
            return (int) (AppUtil.getScreenWidth() * px / dimenBase);
        }

        /**
         * 返回指示器中心相对于区间起点的X偏移
         */
    private int indicatorCenterX(int oneW) {
        // The result is in px from the bar's left edge: the whole segments before the value plus
        // the percentage of one segment, multiplied before dividing to keep precision. With oneW
        // 100 and {1, 25}, pos = 100 + 25 = 125; onDraw then adds the left margin and clamps. The
        // result stays 0 when there are no thresholds.
        int[] valueInRange = getValueInRange();
        int pos = 0;
        if (valueInRange != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("NormBar",
                    "getIndicatorCenterX() valueInRange = " + valueInRange[0] + "-"
                        + valueInRange[1]);
            }
            pos = valueInRange[0] * oneW + oneW * valueInRange[1] / 100;
        }
        return pos;
    }

    /**
     * A null colours array or an out-of-range index falls back to the first default colour, so a
     * colours array shorter than the segment count still paints every segment.
     */
    private int colorAt(int pos) {
        if (colors != null && pos >= 0 && pos <= colors.length - 1) {
            return colors[pos];
        }
        return 0xFFFF8506;
    }

    /**
     * An empty string for a missing label makes onDraw skip that text.
     */
    private String labelAt(int pos) {
        if (labels != null && pos >= 0 && pos <= labels.length - 1) {
            return labels[pos];
        }
        return "";
    }

    /**
     * Returns the text for threshold pos, which is drawn at the right edge of segment pos. The
     * last segment's index equals the threshold count, so it gets empty text and nothing is
     * printed past the end of the bar.
     */
    private String valueTextAt(int pos) {
        String valueText = "";
        if (thresholds != null && pos >= 0 && pos <= thresholds.length - 1) {
            // A null unit is stored back as an empty string so that the concatenation does not
            // print "null".
            if (valueUnit == null) {
                valueUnit = "";
            }
            // With 0 digits the cast truncates; for example, 18.5 becomes 18.
            if (floatDigits==0) {
                valueText =  (int) thresholds[pos] + valueUnit;
            }else {
                valueText = NumberUtil.roundTo(thresholds[pos], floatDigits) + valueUnit;
            }
        }
        return valueText;
    }

    /**
     * Returns half the font height minus the descent, which is the shift between the vertical
     * centre of the text and its baseline at this size. It also sets the paint's text size as a
     * side effect, and onDraw sets that size again before each draw.
     */
    private int textBaselineOffset(Paint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        return (int) (fontHeight / 2 - fm.descent);
    }

    /**
     * Dimension attributes are raw design-unit numbers read with getInt or getFloat and converted
     * only by toScreenPx in onDraw, whereas the text sizes are already pixel sizes. The baseline
     * offsets are computed once here, so they follow only the XML text sizes.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NormBar);
        dimenBase = a.getInt(R.styleable.NormBar_scale_v1_norm_bar_dimen_base, 375);
        roundRadius = a.getInt(R.styleable.NormBar_scale_v1_norm_bar_dimen_round_radius, 2);
        indicatorRadius = a.getFloat(R.styleable.NormBar_scale_v1_norm_bar_dimen_indicator_radius, 5.5f);
        indicatorInnerRadius = a.getFloat(R.styleable.NormBar_scale_v1_norm_bar_dimen_indicator_inner_radius, 2);
        indicatorShadowOffsetY = a.getFloat(R.styleable.NormBar_scale_v1_norm_bar_dimen_indicator_shadow_offsetY, 1.5f);
        tbPadding = a.getInt(R.styleable.NormBar_scale_v1_norm_bar_dimen_tb_padding, 6);

        indicatorColor = a.getColor(R.styleable.NormBar_scale_v1_norm_bar_indicator_color, 0xFFFFFFFF);
        indicatorShadowColor = a.getColor(R.styleable.NormBar_scale_v1_norm_bar_indicator_shadow_color,
            0x4A000000);
        valueTextColor = a.getColor(R.styleable.NormBar_scale_v1_norm_bar_value_textColor, 0xFF999999);
        valueTextSize = a.getDimensionPixelSize(R.styleable.NormBar_scale_v1_norm_bar_value_textSize,
            12);
        valueUnit = a.getString(R.styleable.NormBar_scale_v1_norm_bar_value_unit);
        rangeTextColor = a.getColor(R.styleable.NormBar_scale_v1_norm_bar_range_textColor, 0xFF999999);
        rangeTextSize = a.getDimensionPixelSize(R.styleable.NormBar_scale_v1_norm_bar_range_textSize,
            12);
        value = a.getFloat(R.styleable.NormBar_scale_v1_norm_bar_range_bar_value, 10);
        a.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        valueTextOffset = textBaselineOffset(textPaint, valueTextSize);
        rangeTextOffset = textBaselineOffset(textPaint, rangeTextSize);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("NormBar", "initAttrs() valueTextSize = " + valueTextSize);
        }
        rect = new RectF();
        roundPath = new Path();
    }

    /**
     * The inner dot takes the colour of the segment that holds the value.
     */
    private int getIndicatorColor() {
        return colorAt(getValueInRangePos());
    }

    /**
     * 区间数量 = 阈值数量 + 1
     */
    private int getRangeNum() {
        // With no thresholds this returns 0, and onDraw then draws nothing.
        if (thresholds != null && thresholds.length > 0) {
            return thresholds.length + 1;
        }
        return 0;
    }

    /**
     * 返回数值所在区间及其在区间内的百分比偏移
     *
     * @return int[2] = {range_index, in_range_percent}
     */
    private int[] getValueInRange() {
        // Walks the thresholds, using prev as the lower bound of the current segment and starting
        // it at 0. With thresholds {20, 60} and value 30: 30 is not below 20, so prev becomes 20;
        // 30 is below 60, so the result is {1, 100 * 10 / 40} = {1, 25}.
        if (thresholds != null && thresholds.length > 0) {
            int[] inRange = new int[2];
            int len = thresholds.length;
            float prev = 0;
            for (int i = 0; i < len; i++) {
                if (value < thresholds[i]) {
                    inRange[0] = i;
                    inRange[1] = (int) (100 * (value - prev) / (thresholds[i] - prev));
                    // Caps the percentage at 100. A value below prev, such as a negative value in
                    // the first segment, gives a negative percentage, which the clamping in onDraw
                    // absorbs.
                    inRange[1] = Math.min(100, inRange[1]);
                    return inRange;
                }
                prev = thresholds[i];
            }
            // Past the last threshold, the percentage is measured against thresholds[0] as the
            // segment width. Value 70 with {20, 60} gives {2, 100 * 10 / 20} = {2, 50}, and 90
            // would give 150, capped to 100.
            inRange[0] = len;
            inRange[1] = (int) (100 * (value - prev) / thresholds[0]);
            inRange[1] = Math.min(100, inRange[1]);
            return inRange;
        }
        return null;
    }

    /**
     * 得到数值所在区间的序号
     */
    private int getValueInRangePos() {
        // Uses the same first-threshold-above-value search as getValueInRange, without the
        // percentage; returns 0 when there are no thresholds.
        if (thresholds != null && thresholds.length > 0) {
            int len = thresholds.length;
            for (int i = 0; i < len; i++) {
                if (value < thresholds[i]) {
                    return i;
                }
            }
            return len;
        }
        return 0;
    }

    private void resetCornerRadii() {
        int len = cornerRadii.length;
        for (int i = 0; i < len; i++) {
            cornerRadii[i] = 0;
        }
    }

    /**
     * 更新数据并重绘
     */
    public void setData(float[] thresholds, int[] colorIds, int[] labelIds, float value,
        String valueUnit, boolean showIndicator) {
        // The arrays are stored by reference, so later changes made by the caller show at the next
        // draw.
        this.thresholds = thresholds;
        // These values are used directly as colour ints by colorAt.
        this.colors = colorIds;
        String[] labels = null;
        // Null or empty label ids leave labels null, so labelAt returns empty text and no labels
        // are drawn.
        if (labelIds != null && labelIds.length > 0) {
            labels = new String[labelIds.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = ResUtil.getString(labelIds[i]);
            }
        }
        this.labels = labels;
        this.value = value;
        this.valueUnit = valueUnit;
        this.showIndicator = showIndicator;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This local px radius shadows the design-unit field; it also sets the left margin and the
        // clamp limits for the indicator.
        int indicatorRadius = toScreenPx(this.indicatorRadius);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("NormBar", "onDraw() indicatorRadius = " + indicatorRadius);
        }
        int width = getWidth();
        int height = getHeight();
        int centerY = height / 2;
        int rangeNum = getRangeNum();
        // Needs at least one threshold, which means at least two segments; otherwise the view
        // stays blank.
        if (rangeNum > 1) {
            int roundRadius = toScreenPx(this.roundRadius);
            int tbPadding = toScreenPx(this.tbPadding);
            int left = indicatorRadius;
            // The segments share the width left after a margin of one indicator radius on each
            // side, so the circle never leaves the view. Example: width 330, radius 15 and 3
            // segments give oneW = 300 / 3 = 100; integer division can leave a few px unused at
            // the right.
            int oneW = (width - indicatorRadius*2) / rangeNum;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("NormBar",
                    "onDraw() roundRadius = " + roundRadius + " ; tbPadding = " + tbPadding
                        + " ; oneRangeW = " + oneW);
            }
            int itemLeft = left;
            int itemRight = itemLeft + oneW;
            // The bar is 2 * roundRadius tall and centred vertically.
            int itemTop = centerY - roundRadius;
            int itemBottom = centerY + roundRadius;
            boolean isFirst;
            boolean isLast;
            for (int i = 0; i < rangeNum; i++) {
                isFirst = i == 0;
                isLast = i == rangeNum - 1;
                rect.set(itemLeft, itemTop, itemRight, itemBottom);
                roundPath.reset();
                // Cleared on each pass because cornerRadii is shared; otherwise the first
                // segment's radii would carry over into the last one.
                resetCornerRadii();
                fillPaint.setColor(colorAt(i));
                // Since rangeNum is greater than 1, the first and last segments are different, so
                // each one rounds only its outer side.
                if (isFirst || isLast) {//首尾部为圆角
                    if (isFirst) {
                        // Indices 0,1 and 6,7 are the top-left and bottom-left corners.
                        cornerRadii[0] = cornerRadii[1] = cornerRadii[6] = cornerRadii[7] =
                            (float) roundRadius;
                    } else {
                        // Indices 2 to 5 are the top-right and bottom-right corners.
                        cornerRadii[2] = cornerRadii[3] = cornerRadii[4] = cornerRadii[5] =
                            (float) roundRadius;
                    }
                    roundPath.addRoundRect(rect, cornerRadii, Path.Direction.CCW);
                    canvas.drawPath(roundPath, fillPaint);
                } else {//中间区域
                    canvas.drawRect(rect, fillPaint);
                }
                String valueText = valueTextAt(i);
                if (!TextUtils.isEmpty(valueText)) {
                    textPaint.setColor(valueTextColor);
                    textPaint.setTextSize(valueTextSize);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // Centred on the boundary at itemRight, so each threshold sits over the seam
                    // it defines; the baseline is raised above the bar top by tbPadding plus the
                    // centring offset.
                    canvas.drawText(valueText, itemRight, itemTop - tbPadding - valueTextOffset,
                        textPaint);
                }
                String rangeText = labelAt(i);
                if (!TextUtils.isEmpty(rangeText)) {
                    textPaint.setTextSize(rangeTextSize);
                    textPaint.setColor(rangeTextColor);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // Centred under its own segment, twice tbPadding below the bar.
                    canvas.drawText(rangeText, oneW / 2 + itemLeft,
                        itemBottom + tbPadding * 2 + rangeTextOffset, textPaint);
                }
                itemLeft += oneW;
                itemRight += oneW;
            }//~for
            // The segments are already drawn at this point, so returning here leaves the bar
            // without an indicator.
            if (!showIndicator) {
                return;
            }
            //draw indicator
            int indicatorRadius2 = toScreenPx(indicatorInnerRadius);
            //得到指示器中心坐标
            int centerX = indicatorCenterX(oneW);
            // Shifts from segment coordinates to view coordinates by the left margin, then clamps
            // so the whole circle stays within [radius, width - radius].
            centerX += indicatorRadius;//调整坐标
            centerX = Math.max(centerX, indicatorRadius);//处理左边缘越界
            centerX = Math.min(centerX, width - indicatorRadius);//处理右边缘越界
            if (LogInfra.openLog()) {
                LogInfra.Log.i("NormBar", "onDraw() centerX = " + centerX);
            }
            //阴影
            fillPaint.setColor(indicatorShadowColor);
            // The shadow is drawn first and moved down, so the outer circle drawn next covers all
            // of it except its lower edge.
            int shadowOffsetY = toScreenPx(indicatorShadowOffsetY);
            canvas.drawCircle(centerX, centerY + shadowOffsetY, indicatorRadius, fillPaint);
            //指示器大圆
            fillPaint.setColor(indicatorColor);
            canvas.drawCircle(centerX, centerY, indicatorRadius, fillPaint);
            //指示器小圆
            int color = getIndicatorColor();
            fillPaint.setColor(color);
            canvas.drawCircle(centerX, centerY, indicatorRadius2, fillPaint);
        }//~if
    }

    /**
     * Does not call invalidate, so the new digit count appears on the next draw, such as the one
     * setData triggers.
     */
    public void setFloatNum(int floatDigits){
        this.floatDigits = floatDigits;
    }
}
