/*
 * A NestedScrollView whose touch scrolling can be switched off with setCanScroll. It starts
 * enabled.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class NestedScrollViewV1 extends NestedScrollView {
    public NestedScrollViewV1(@NonNull Context context) {
        super(context);
    }

    public NestedScrollViewV1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewV1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean canScroll = true;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Consuming the event without passing it to the superclass stops drags from scrolling.
            // Interception and programmatic scrolls are left as they were.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
