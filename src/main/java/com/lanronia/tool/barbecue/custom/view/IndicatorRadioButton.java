/*
 * Draws a radio button as a filled circle centered in the view, with a text label centered over
 * it, in place of the stock button graphic. All colors, sizes and the label are read once from the
 * bbq_IndicatorRadioButton attributes in the constructor. onDraw then reuses one Paint for every
 * shape, resetting its color and style before each one, and adds a stroked outer ring only while
 * the button is checked. setChecked schedules a redraw so the circle follows the checked state.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lanronia.tool.barbecue.R;

public class IndicatorRadioButton extends AppCompatRadioButton {
    /**
     * Shared by the ring, the disc and the label; onDraw sets color and style before each use, so
     * the order of those settings matters.
     */
    Paint paint;

    int outsideColor;

    int normalColor;

    int checkedColor;

    float strokeWidth;

    float normalRadius;

    float checkedRadius;

    String text;

    int textColor;

    int textSize;

    float textHeight;

    float baselineOffset;

    public IndicatorRadioButton(Context context) {
        this(context, null);
    }

    public IndicatorRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute falls back to 0 when unset, which gives a transparent color and a zero
        // size, so an unstyled button draws nothing visible.
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.bbq_IndicatorRadioButton, defStyleAttr, 0);
        outsideColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_outsideColor, 0);
        normalColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_normalColor, 0);
        checkedColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_checkedColor, 0);
        strokeWidth = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_strokeWidth, 0);
        normalRadius = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_normalRadius, 0);
        checkedRadius = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_checkedRadius, 0);
        // getText returns null when bbq_text is not set, in which case the label is left
        // empty.
        CharSequence label = t.getText(R.styleable.bbq_IndicatorRadioButton_bbq_text);
        text = label != null ? label.toString() : "";
        textColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_textColor, 0);
        textSize = t.getDimensionPixelSize(R.styleable.bbq_IndicatorRadioButton_bbq_textSize, 0);
        t.recycle();

        paint = new Paint();
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        // An empty drawable hides the stock radio circle, so only the custom drawing shows.
        setButtonDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The metrics are read after the text size is set. textHeight spans the full glyph box,
        // and baselineOffset is the distance from the baseline down to the box bottom.
        textHeight = fm.bottom - fm.top;
        baselineOffset = fm.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = normalRadius;
        int color = normalColor;

        int center = getWidth() / 2;
        int centerY = getHeight() / 2;
        if (isChecked()) {
            radius = checkedRadius;
            color = checkedColor;
            paint.setColor(outsideColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            // The ring's path lies strokeWidth beyond the disc edge, and the stroke is centered on
            // that path, so a gap of half strokeWidth stays between ring and disc.
            canvas.drawCircle(center, centerY, radius + strokeWidth, paint);
        }

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, centerY, radius, paint);

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        float x = getWidth() / 2f;
        // Centers the glyph box vertically, then moves up to its baseline. For a height of 100
        // with top -30 and bottom 8, textHeight is 38, the box runs from 31 to 69, and y is 100 -
        // 31 - 8 = 61.
        float y = getHeight() - (getHeight() - textHeight) / 2f - baselineOffset;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // postInvalidate queues a redraw from any thread, so onDraw picks up the checked radius
        // and color.
        postInvalidate();
    }
}
