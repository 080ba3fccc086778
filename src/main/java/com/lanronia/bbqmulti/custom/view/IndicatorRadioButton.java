/*
 * Draws a radio button's indicator by hand: a filled circle centred in the view, a surrounding
 * outline ring while checked, and a centred text label on top. All colours, sizes and the label
 * are read once from styled attributes in the constructor, and one Paint is reused for the ring,
 * the fill and the text. onDraw reconfigures that Paint before each shape, and setChecked asks for
 * a redraw so the state change shows.
 */
package com.lanronia.bbqmulti.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lanronia.bbqmulti.R;

public class IndicatorRadioButton extends AppCompatRadioButton {
    int outsideColor;
    int normalColor;
    int checkedColor;
    float strokeWidth;
    float normalRadius;
    float checkedRadius;
    int textColor;
    int textSize;
    String text;
    Paint paint;
    float textHeight;
    float textDescent;

    public IndicatorRadioButton(Context context) {
        this(context, null);
    }

    public IndicatorRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colour attributes that are absent default to 0 (fully transparent) and dimensions default to
     * 0, so an unstyled button draws nothing visible.
     */
    public IndicatorRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_IndicatorRadioButton, defStyleAttr, 0);
        outsideColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_outsideColor, 0);
        normalColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_normalColor, 0);
        checkedColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_checkedColor, 0);
        strokeWidth = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_strokeWidth, 0);
        normalRadius = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_normalRadius, 0);
        checkedRadius = t.getDimension(R.styleable.bbq_IndicatorRadioButton_bbq_checkedRadius, 0);
        // getText returns null for an absent bbq_text; the label is then left empty.
        CharSequence rawText = t.getText(R.styleable.bbq_IndicatorRadioButton_bbq_text);
        text = rawText == null ? "" : rawText.toString();
        textColor = t.getColor(R.styleable.bbq_IndicatorRadioButton_bbq_textColor, 0);
        textSize = t.getDimensionPixelSize(R.styleable.bbq_IndicatorRadioButton_bbq_textSize, 0);
        t.recycle();

        paint = new Paint();
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        //系统默认也有个样式，改为透明色背景，这样就可以通过canvas绘制背景色
        Drawable sysButtonDrawable = new BitmapDrawable(null, (Bitmap) null);
        setButtonDrawable(sysButtonDrawable);

        // Font metrics are read after setTextSize so they match the size used in onDraw;
        // textHeight spans the full box from top to bottom and textDescent is the part below the
        // baseline.
        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        textDescent = fm.bottom;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = normalRadius;
        int color = normalColor;

        //Canvas画圆
        int center = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The stroke is centred on a circle of radius plus strokeWidth, so the ring leaves a gap
        // of half a stroke: radius 10 and stroke 4 fill up to 10 and draw the ring from 12 to 16.
        if (isChecked()) {
            radius = checkedRadius;
            color = checkedColor;
            //如果选中就画边框
            paint.setColor(outsideColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            canvas.drawCircle(center, centerY, radius + strokeWidth, paint);
        }

        // The style must go back to FILL here because the checked branch left the shared Paint in
        // STROKE mode.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, centerY, radius, paint);

        //设置文字
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        float xPos = getWidth() / 2f;
        // Puts the baseline so the text box is vertically centred: height 100, textHeight 40 and
        // descent 10 give 100 - 30 - 10 = 60, so the box spans 30 to 70.
        float yPos = getHeight() - (getHeight() - textHeight) / 2f - textDescent;
        canvas.drawText(text, xPos, yPos, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The checked state changes which radius and colour onDraw picks, so the view must
        // repaint; postInvalidate may be called from any thread.
        postInvalidate();
    }
}
