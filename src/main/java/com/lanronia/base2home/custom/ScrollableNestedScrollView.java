/*
 * A NestedScrollView whose touch scrolling can be switched off and on at runtime. While disabled,
 * a touch listener consumes every event before the view's own handling.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class ScrollableNestedScrollView extends NestedScrollView {
    private OnTouchListener blockTouchListener= (v, event) -> true;

    public ScrollableNestedScrollView(@NonNull Context context) {
        super(context);
    }

    /**
     * Passing true removes any touch listener, including one set elsewhere, not only the blocking
     * one.
     */
    public void setCanScroll(boolean canScroll) {
        if (canScroll) setOnTouchListener(null);
        else setOnTouchListener(blockTouchListener);
    }

    public ScrollableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
