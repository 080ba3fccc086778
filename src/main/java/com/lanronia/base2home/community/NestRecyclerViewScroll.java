/*
 * A ScrollView that takes touch events from its children only when a listener allows it. This lets
 * an inner scrolling list keep its own gestures.
 */
package com.lanronia.base2home.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NestRecyclerViewScroll extends ScrollView {
    private InterceptListener listener;

    public NestRecyclerViewScroll(Context context) {
        super(context);
    }

    public NestRecyclerViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerViewScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private boolean shouldIntercept(){
        return listener != null && listener.isIntercept();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This short-circuits: with no listener or a false answer, super is never consulted, the
        // view never intercepts, and children receive every event.
        return shouldIntercept() && super.onInterceptTouchEvent(ev);
    }
    public void setListener(InterceptListener listener){
        this.listener = listener;
    }

    public interface InterceptListener{
        boolean isIntercept();
    }
}
