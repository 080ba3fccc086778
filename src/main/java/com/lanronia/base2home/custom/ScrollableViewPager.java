/*
 * A ViewPager whose swiping can be switched off, either by the scrollable XML attribute (default
 * true) or at runtime. When off, it neither intercepts nor handles touch events, so they go to its
 * children or back up to its parent.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.R;

public class ScrollableViewPager extends ViewPager {
    private boolean scrollable;

    public ScrollableViewPager(@NonNull Context context) {
        // Delegates with null attrs so readAttributes still runs and scrollable starts as true.
        this(context, null);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollableViewPager);
        scrollable = array.getBoolean(R.styleable.ScrollableViewPager_scrollable, true);
        array.recycle();
    }

    public ScrollableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while disabled the pager's own touch logic is never reached.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        // Affects the next touch event; nothing is redrawn or reset here.
        this.scrollable = scrollable;
    }
}
