/*
 * A ScrollView that tells a ScrollListener the scroll direction of user scrolls, at most once per
 * second, and tells a ClickListener about each finger lift. scrollTo sets programmaticScroll
 * around the superclass call so the change it triggers is not reported. The touch path runs only
 * after setScrollClickListener registers the view as its own touch listener.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView implements View.OnTouchListener {
    private ScrollListener scrollListener;
    private ClickListener clickListener;
    private boolean programmaticScroll;
    private long lastScrollTime;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (programmaticScroll) {
            return;
        }
        // Ignore scroll changes within one second of lastScrollTime
        if (Math.abs(System.currentTimeMillis() - lastScrollTime) < 1000L) {
            return;
        }
        if (scrollListener != null) {
            lastScrollTime = System.currentTimeMillis();
            // t and oldt are vertical offsets. Going from oldt 100 to t 140 passes true (scrolled
            // down), from 140 to 100 passes false, and equal offsets pass false. The timestamp is
            // taken only when a listener exists, and its starting value of zero lets the first
            // change through.
            scrollListener.onScrollChanged(t - oldt > 0 ? true : false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Asks every ancestor not to intercept this gesture, so an enclosing scroller cannot take
        // it over.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Every lift counts, including one that ends a drag.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (clickListener != null) {
                clickListener.onScrollClick();
            }
        }
        // Returning false leaves the event to ScrollView's own handling, so scrolling still works.
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void scrollTo(int x, int y) {
        // 如果是代码调用就不算
        programmaticScroll = true;
        // onScrollChanged runs synchronously inside this call, so it sees the flag. Only scroll
        // changes that pass through this override are marked as programmatic.
        super.scrollTo(x, y);
        programmaticScroll = false;
    }

    public void setListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrollChanged(boolean isScrollDown);
    }

    public interface ClickListener {
        void onScrollClick();
    }

    public void setScrollClickListener(ClickListener listener) {
        this.clickListener = listener;
        // The touch listener is installed only here, so onTouch stays inactive until a click
        // listener is set.
        setOnTouchListener(this);
    }
}
