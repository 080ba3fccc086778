/*
 * Gives a ViewPager the height of its tallest child. The first measure with no cached height
 * measures every current child with unlimited height, keeps the maximum and forces that exact
 * height. Later measures reuse that height until resetCachedHeight clears it.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    private int cachedHeight;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetCachedHeight() {
        cachedHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages added after the first measure do not change the height until resetCachedHeight is
        // called.
        if (cachedHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cachedHeight, MeasureSpec.EXACTLY);
        } else {
            int h = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int cHeight = child.getMeasuredHeight();
                if (cHeight > h)
                    h = cHeight;
            }
            // With no children h stays 0, so nothing is cached and the next measure tries again.
            cachedHeight = h;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
