/*
 * Image view that draws an optional text label over its image, centred horizontally near the
 * bottom edge. Style attributes set the label, color, pixel size and bottom padding once, at
 * construction. setLabel changes the text afterwards and triggers a redraw. onDraw paints the
 * image first, so the label is layered on top of it.
 */
package com.solritor.lightbelt.adjust.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solritor.lightbelt.R;

@SuppressLint("AppCompatCustomView")
public class IconView extends ImageView {
    private String label = "";
    /**
     * Defaults used when no attributes are given; 12 is passed straight to setTextSize as pixels.
     */
    private int labelSize = 12;
    private int labelPaddingBottom = 0;
    private Paint paint;
    private int labelColor = Color.WHITE;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attrs) {
        // Attributes are read before the Paint is built, so size and color from XML reach it.
        readAttributes(attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelSize);
        paint.setColor(labelColor);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.lightbelt_IconView);
        String label = typedArray.getString(R.styleable.lightbelt_IconView_lightbelt_icon_label);
        // A missing or empty label attribute keeps the default empty string.
        if (!TextUtils.isEmpty(label)) {
            this.label = label;
        }
        labelColor = typedArray.getColor(R.styleable.lightbelt_IconView_lightbelt_icon_label_color, labelColor);
        labelSize = typedArray.getDimensionPixelSize(R.styleable.lightbelt_IconView_lightbelt_icon_label_size, labelSize);
        labelPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.lightbelt_IconView_lightbelt_icon_label_paddingBottom, labelPaddingBottom);
        typedArray.recycle();
    }

    public void setLabel(String label) {
        // Null is stored as an empty string, so onDraw can simply skip drawing.
        this.label = TextUtils.isEmpty(label) ? "" : label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(label)) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The baseline sits so that descenders end labelPaddingBottom above the bottom, e.g.
        // height 100, descent 3 and padding 4 give y 93.
        float y = h - fontMetrics.descent - labelPaddingBottom;
        // Centres the text horizontally, e.g. view width 80 and text width 40 give x 20.
        float x = (w - paint.measureText(label)) / 2;
        canvas.drawText(label, x, y, paint);
    }
}
