/*
 * A placeholder drawable that stretches a given background drawable over its bounds, then draws an
 * icon at a fixed size centred on top. The background is painted first so the icon stays visible
 * above it.
 */
package com.lanronia.base2home.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.solritor.base2app.util.ResUtil;

public class PlaceholderDrawableV1 extends ColorDrawable {
    private Drawable iconDrawable;
    private Drawable backgroundDrawable;
    /**
     * Size the icon is drawn at; the icon's own intrinsic size is ignored.
     */
    private int width;
    private int height;

    public PlaceholderDrawableV1(int width, int height, @NonNull Drawable backgroundDrawable, @DrawableRes int iconDrawable) {
        this.iconDrawable = ResUtil.getDrawable(iconDrawable);
        this.width = width;
        this.height = height;
        this.backgroundDrawable = backgroundDrawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (backgroundDrawable != null) {
            Rect bounds = getBounds();
            // These locals hold the bounds' size and hide the icon-size fields only inside this
            // block. The icon block below again reads the fields width and height.
            int width = bounds.width();
            int height = bounds.height();
            // The background takes the bounds' width and height, anchored at the bounds' left and top.
            backgroundDrawable.setBounds(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
            backgroundDrawable.draw(canvas);
        }

        // When the resource lookup returns no icon, only the background is drawn.
        if (iconDrawable != null) {
            Rect bounds = getBounds();
            int boundsWidth = bounds.width();
            int boundsHeight = bounds.height();
            // Example: bounds 300×200 with a 100×100 icon gives left 100 and top 50. The centring
            // is offset by bounds.left and bounds.top.
            int left = bounds.left + (boundsWidth - width) / 2;
            int top = bounds.top + (boundsHeight - height) / 2;
            iconDrawable.setBounds(left, top, left + width, top + height);
            iconDrawable.draw(canvas);
        }
    }
}
