/*
 * Draws the indicator label: a filled rounded box with a pointed tip under it and a line of text
 * centred inside. The caller sets the colour, tip size, radius, text, arrow offset, bounds and
 * edge type, then calls draw; draw reads all of them from fields and reuses one Path and Point
 * array, so no shape objects are made per frame. The box fills the bounds except the bottom
 * bottomInset pixels, where the tip hangs.
 */
package com.lanronia.pact_bbqv1.custom.view;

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

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //ANTI_ALIAS_FLAG 创建抗锯齿的画笔
    private int textOffsetY;          //y轴偏移量
    private int fillColor;            //画笔的color
    private IndicatorType indicatorType;
    private int indicatorOffset;
    private String text;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * The box ends this far above the bounds' bottom edge, and the tip fills that space.
     */
    private int bottomInset = 5;         //底部尖角的高度
    private int tipWidth = 4;            //三角形的底边宽度
    /**
     * Left end of the tip's base, measured from the bounds' left edge.
     */
    private int arrowX = 0;           //箭头的位置
    private int cornerRadius = 10;        //圆角的半径

    public enum IndicatorType {
        left, center, right
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setIndicatorType(IndicatorType type, int indicatorOffset) {
        this.indicatorType = type;
        this.indicatorOffset = indicatorOffset;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setArrowOffset(int arrowOffset) {
        this.arrowX = arrowOffset;
    }

    private RectF bounds = new RectF();//四个参数 分别 left/top/right/bottom

    //三个点 记录 底部的 坐标
    private Point[] points = new Point[]{new Point(), new Point(), new Point()};

    /**
     * 绘制圆角box、底部尖角和文本
     *
     * @param canvas 画布
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect drawBounds = this.getBounds();
        int left = drawBounds.left;
        int top = drawBounds.top;
        int right = drawBounds.right;
        int bottom = drawBounds.bottom;
        fillPaint.setColor(this.fillColor);
        // The box stops bottomInset above the bounds, leaving room for the tip.
        bounds.set(left, top, right, bottom - bottomInset);
        path.reset();//重置
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        int drawWidth = right - left;
        //边框宽度不够时，限制箭头的位置
        int arrowX = Math.min(this.arrowX, drawWidth - tipWidth);
        Point dian_a = points[0];
        dian_a.x = left + arrowX;
        dian_a.y = bottom - bottomInset;
        Point dian_b = points[1];
        dian_b.x = left + arrowX + tipWidth / 2;
        // For the edge types the tip point moves by indicatorOffset instead of sitting at the
        // centre of the base; the left type also drops the half-width term.
        if (IndicatorType.left.equals(indicatorType)) {
            dian_b.x = left + arrowX + indicatorOffset;
        } else if (IndicatorType.right.equals(indicatorType)) {
            dian_b.x = left + arrowX + (tipWidth / 2) + indicatorOffset;
        }
        dian_b.y = bottom;

        Point dian_c = points[2];
        dian_c.x = Math.min(left + arrowX + tipWidth, right);
        dian_c.y = dian_a.y;
        //画path
        path.moveTo(dian_a.x, dian_a.y - cornerRadius); //底边 尖角左侧
        path.lineTo(dian_a.x, dian_a.y);
        path.lineTo(dian_b.x, dian_b.y); //指针尖尖
        path.lineTo(dian_c.x, dian_c.y);
        path.lineTo(dian_c.x, dian_c.y - cornerRadius); //尖角右侧

        path.close();
        canvas.drawPath(path, fillPaint);
        //计算文本的大小
        //以下代码返回执行FontMetrics里的计算好的，合适的文本高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline sits one ascent-to-descent height below the top, moved by textOffsetY.
        float baseLineDrawX = fontMetrics.descent - fontMetrics.ascent;
        //文字的 baseline 加上 textOffsetY
        float baseLineDrawY = top + baseLineDrawX + textOffsetY;
        //具体测量文字占用的宽度
        float textLen = textPaint.measureText(text);
        // Centres the text across the full bounds width.
        float newDrawX = (drawWidth - textLen) / 2f + left;
        //最后将文字画到canvas上
        canvas.drawText(text, newDrawX, baseLineDrawY, textPaint);
    }

    /**
     * 尖角的大小
     *
     * @param tipSize      尖角底边的宽度
     * @param bottomHeight 尖角的高度
     */
    public void setTipSize(int tipSize, int bottomHeight) {
        this.bottomInset = bottomHeight;
        this.tipWidth = tipSize;
        invalidateSelf();//强制重新绘制
    }

    /**
     * Must be called before draw, since draw measures and draws this text.
     */
    public void setText(String text, int textSize, int textColor, int offsetY) {
        this.text = text;
        this.textOffsetY = offsetY;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }


    /**
     * Only the fill takes this alpha and the colour filter below; the text paint keeps its own.
     */
    @Override
    public void setAlpha(int alpha) {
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
