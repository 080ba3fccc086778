/*
 * Scroll view that, when the fsnsv_fullScreen attribute is set, listens to view-tree scrolls and
 * switches its look at a fixed 100-pixel offset. Past that offset, three things happen: the
 * toolbar view gets a white background with a scroll-based alpha, the activity's status bar mode
 * is switched through StatusBarUtil, and the listener's onChange runs. At or below the offset, the
 * toolbar gets a transparent background at full alpha, the opposite status bar mode is applied,
 * and onNormal runs.
 */
package com.lanronia.base2home.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.StatusBarUtil;

public class FullScreenNestedScrollView extends NestedScrollView implements ViewTreeObserver.OnScrollChangedListener {

    public interface ToolbarChangeListener {
        void onChange();

        void onNormal();
    }

    private boolean fullScreen = false;
    private boolean statusBarDark = true; // 顶部状态栏是否深色
    /**
     * When inflated from XML, a missing fsnsv_status_bar_need_change attribute gives true. When
     * built in code without attributes, this field stays false.
     */
    private boolean statusBarNeedChange; // 顶部状态栏是否需要变化

    private View toolbar; // toolbar view
    private boolean canScroll = true;
    private ToolbarChangeListener toolbarChangeListener;

    public FullScreenNestedScrollView(Context context) {
        this(context, null);
    }

    public FullScreenNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FullScreenNestedScrollView);
        fullScreen = ta.getBoolean(R.styleable.FullScreenNestedScrollView_fsnsv_fullScreen, false);
        statusBarDark = ta.getBoolean(R.styleable.FullScreenNestedScrollView_fsnsv_status_bar_dark, true);
        statusBarNeedChange = ta.getBoolean(R.styleable.FullScreenNestedScrollView_fsnsv_status_bar_need_change, true);

        ta.recycle();
    }

    /**
     * Returns the fraction of the toolbar height scrolled, capped at 1: with a 200-pixel toolbar,
     * scrollY 150 gives 0.75. It is only reached once scrollY exceeds 100, so a toolbar up to 100
     * pixels tall always gets 1.
     */
    private float getScrollAlpha() {
        int scrollY = getScrollY();
        int toolbarH = toolbar.getHeight();
        if (scrollY < toolbarH) {
            return scrollY / (toolbarH * 1.0f);
        } else {
            return 1;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fullScreen) {
            getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (fullScreen) {
            getViewTreeObserver().removeOnScrollChangedListener(this);
        }

        toolbarChangeListener = null;
    }

    /**
     * This is the ViewTreeObserver callback, not View's four-argument onScrollChanged. It fires
     * for scrolls anywhere in the tree, so it rereads this view's own offset and reapplies every
     * state each time, even when nothing crossed the threshold.
     */
    @Override
    public void onScrollChanged() {
        boolean change = getScrollY() > 100;

        if (null != toolbar) {
            if (change) {
                toolbar.setBackgroundResource(R.color.FFFFFFFF);
                toolbar.setAlpha(getScrollAlpha());
            } else {
                toolbar.setBackgroundResource(R.color.transparent);
                toolbar.setAlpha(1);
            }
        }

        // With statusBarDark true, scrolling past 100 pixels calls statusBarTranslucentMode and
        // coming back calls statusBarLightMode; statusBarDark false swaps the two. Only an
        // Activity context is changed.
        if (statusBarNeedChange) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                if (change) {
                    if (statusBarDark) {
                        StatusBarUtil.statusBarTranslucentMode(activity);
                    } else {
                        StatusBarUtil.statusBarLightMode(activity);
                    }
                } else {
                    if (statusBarDark) {
                        StatusBarUtil.statusBarLightMode(activity);
                    } else {
                        StatusBarUtil.statusBarTranslucentMode(activity);
                    }
                }
            }
        }

        if (null != toolbarChangeListener) {
            if (change) {
                toolbarChangeListener.onChange();
            } else {
                toolbarChangeListener.onNormal();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When canScroll is false, the event is reported as consumed without reaching
        // NestedScrollView, so drags do not scroll the content.
        return !canScroll || super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
