/*
 * Draws a radio button as a filled circle with a centred label in place of the standard check
 * mark. The constructor reads the colours, radii, stroke width, label and text size from the
 * bbq_IndicatorRadioButton attributes. Each of these defaults to 0, except the label, which
 * becomes an empty string. It also prepares one shared Paint and the font's line height. onDraw
 * reuses that Paint for the ring, the disc and the label, changing its colour and style before
 * each shape, and setChecked asks for a redraw so the new state shows.
 */
package com.lanronia.pact_bbqv1.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lanronia.pact_bbqv1.R;

/**
 * 外观自定义RadionBtn
 */
public class IndicatorRadioButton extends AppCompatRadioButton {

    int checkedColor;
    int lineColor;
    int textColor;

    String text;
    int textSize;

    float lineWidth;
    int outerCircleColor;
    float checkedRadius;
    float normalRadius;

    Paint paint;
    /**
     * Full line height from the font metrics (bottom minus top); onDraw uses it with textBottom to
     * centre the label vertically.
     */
    float textHeight;
    float textBottom;

    public IndicatorRadioButton(Context context) {
        this(context, null);
    }

    public IndicatorRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray t =
                context.getTheme()
                        .obtainStyledAttributes(attrs, R.styleable.bbq_IndicatorRadioButton, defStyle, 0);
        outerCircleColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_outsideColor, 0);
        checkedColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_checkedColor, 0);
        lineColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_normalColor, 0);
        lineWidth = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_strokeWidth, 0);
        checkedRadius = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_checkedRadius, 0);
        normalRadius = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_normalRadius, 0);
        CharSequence rawText = t.getText(R.styleable.bbq_IndicatorRadioButton_bbq_text);
        text = rawText == null ? "" : rawText.toString();
        textColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_textColor, 0);
        textSize = t.getDimensionPixelSize(R.styleable.bbq_IndicatorRadioButton_bbq_textSize, 0);
        // The TypedArray has to be released once the last attribute is read.
        t.recycle();

        paint = new Paint();
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        // An empty BitmapDrawable replaces the default radio indicator, so only what onDraw paints
        // is visible.
        setButtonDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        textBottom = fontMetrics.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 默认
        float radius = normalRadius;
        int color = lineColor;
        int center = getWidth() / 2;
        int centerY = getHeight() / 2;
        // When checked, a stroked ring in outerCircleColor is drawn at radius + lineWidth so it
        // sits outside the disc; for example, checkedRadius 20 and lineWidth 2 put the ring's
        // centre line at 22.
        if (isChecked()) {// 选中
            radius = checkedRadius;
            color = checkedColor;
            // 边沿
            paint.setColor(outerCircleColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setAntiAlias(true);
            canvas.drawCircle(center, centerY, radius + lineWidth, paint);
        }

        // Style and colour are set again because the checked branch leaves the shared Paint in
        // STROKE mode with the outer colour.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        canvas.drawCircle(center, centerY, radius, paint);
        // 文字
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        float x = getWidth() / 2f;
        // Baseline for vertically centred text: the text box starts (height - textHeight)/2 from
        // the top, and subtracting textBottom moves from its bottom edge up to the baseline. For
        // height 100, textHeight 30 and textBottom 6, this gives 100 - 35 - 6 = 59.
        float y = getHeight() - (getHeight() - textHeight) / 2f - textBottom;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so onDraw shows the new checked state; postInvalidate may also be called off the
        // UI thread.
        postInvalidate();
    }
}
