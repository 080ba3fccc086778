/*
 * A placeholder drawable that fills its area with a background colour and draws one icon at a
 * fixed width and height, centred in its bounds. The colour is either passed in or taken from the
 * app's style-2 background colour resource.
 */
package com.lanronia.base2home.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.ResUtil;

public class PlaceholderDrawable extends ColorDrawable {
    private Drawable drawable;
    private int width;
    private int height;
    private int backgroundColor;

    public PlaceholderDrawable(int width, int height, @DrawableRes int drawableRes) {
        this.drawable = ResUtil.getDrawable(drawableRes);
        this.width = width;
        this.height = height;
        backgroundColor = ResUtil.getColor(R.color.ui_bg_color_style_2);
    }

    public PlaceholderDrawable(int width, int height, int backgroundColor, @DrawableRes int drawableRes) {
        this.drawable = ResUtil.getDrawable(drawableRes);
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // drawColor fills the canvas's whole clip area, not just the bounds. The colour held by
        // the ColorDrawable base is never painted because draw is fully replaced.
        canvas.drawColor(backgroundColor);
        // When the resource lookup returns no drawable, the icon is skipped and only the colour
        // shows.
        if (drawable != null) {
            Rect bounds = getBounds();
            int boundsWidth = bounds.width();
            int boundsHeight = bounds.height();
            // Example: bounds 300×200 with a 100×100 icon gives offsets 100 and 50 from the bounds'
            // top-left. An icon larger than the bounds gets negative offsets and spills over on
            // every side.
            int left = bounds.left + (boundsWidth - width) / 2;
            int top = bounds.top + (boundsHeight - height) / 2;
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(canvas);
        }
    }
}
