/*
 * An ImageView that also paints a single line of text on top of the image, centered horizontally
 * near its bottom edge. The label's text, color, size and bottom padding come from XML attributes.
 * The paint is built from those values once, at construction. setLabel later replaces only the
 * text and triggers a redraw.
 */
package com.lanronia.base2light.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lanronia.base2light.R;

@SuppressLint("AppCompatCustomView")
public class IconView extends ImageView {
    private Paint paint;
    private String label = "";
    /**
     * Text size in pixels, used when XML gives no value.
     */
    private int labelSize = 12;
    private int labelPaddingBottom = 0;
    private int labelColor = Color.WHITE;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes must be read before the paint is set up, because the paint copies size and
        // color at this point and later attribute values would not reach it.
        readAttributes(attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);//可填充
        paint.setTextSize(labelSize);
        paint.setColor(labelColor);
    }

    /**
     * 读取属性
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IconView);
        String txt = ta.getString(R.styleable.IconView_iv_icon_label);
        if (!TextUtils.isEmpty(txt)) label = txt;
        labelColor = ta.getColor(R.styleable.IconView_iv_icon_label_color, labelColor);
        labelSize = ta.getDimensionPixelSize(R.styleable.IconView_iv_icon_label_size, labelSize);
        labelPaddingBottom = ta.getDimensionPixelSize(R.styleable.IconView_iv_icon_label_paddingBottom, labelPaddingBottom);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(label)) return;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centers the text: a 100 px wide view with 40 px of text starts it at x = 30.
        float measureX = (viewWidth - paint.measureText(label)) / 2f;
        // The baseline sits descent plus padding above the bottom, so descenders end padding
        // pixels up. Height 80, descent 3 and padding 4 give a baseline of 73.
        float measureY = viewHeight - fm.descent - labelPaddingBottom;
        canvas.drawText(label, measureX, measureY, paint);
    }

    public void setLabel(String label) {
        // Null and empty both become "", which makes onDraw skip the text.
        this.label = TextUtils.isEmpty(label) ? "" : label;
        invalidate();
    }
}
