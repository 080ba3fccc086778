/*
 * Image view that paints an optional extra drawable over its image, stretched to the full view
 * size. The drawable comes from the lanroniaIv_foreground attribute or from setForegroundDrawable.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanronia.base2home.R;

public class LanroniaImageView extends AppCompatImageView {

    private Drawable foreground;

    public LanroniaImageView(Context context) {
        // No attributes here, so this constructor leaves foreground null until
        // setForegroundDrawable is called.
        super(context);
    }

    public LanroniaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LanroniaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LanroniaImageView);
        foreground = ta.getDrawable(R.styleable.LanroniaImageView_lanroniaIv_foreground);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (null != foreground) {
                // Bounds cover the whole view, padding included, and are reset on each draw so
                // size changes are followed.
                foreground.setBounds(0, 0, getWidth(), getHeight());
                foreground.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置前景
     */
    public void setForegroundDrawable(Drawable foreground) {
        this.foreground = foreground;
        invalidate();
    }
}
