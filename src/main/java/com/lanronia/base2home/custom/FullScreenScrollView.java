/*
 * Platform ScrollView counterpart of the nested version: setToolbar gives it a toolbar view and
 * listener, and when fssv_fullScreen is set it registers for view-tree scrolls on attach. Each
 * scroll compares scrollY with 100 pixels. It then switches the toolbar between a transparent
 * background at full alpha and a white one faded in by scroll, flips the status bar mode, and
 * calls onChange or onNormal. Detaching removes the scroll listener and drops the toolbar
 * listener, so setToolbar must be called again after a reattach for callbacks to resume.
 */
package com.lanronia.base2home.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.StatusBarUtil;

public class FullScreenScrollView extends ScrollView implements ViewTreeObserver.OnScrollChangedListener {

    public interface ToolbarChangeListener {
        void onChange();

        void onNormal();
    }

    private boolean fullScreen = false;
    private boolean statusBarDark = true; // 顶部状态栏是否深色
    /**
     * An inflated view without fssv_status_bar_need_change gets true, while one built in code with
     * no attributes keeps false here.
     */
    private boolean statusBarNeedChange; // 顶部状态栏是否需要变化

    private View toolbar; // toolbar view
    private boolean canScroll = true;
    private ToolbarChangeListener toolbarChangeListener;

    public FullScreenScrollView(Context context) {
        this(context, null);
    }

    public FullScreenScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FullScreenScrollView);
        fullScreen = ta.getBoolean(R.styleable.FullScreenScrollView_fssv_fullScreen, false);
        statusBarDark = ta.getBoolean(R.styleable.FullScreenScrollView_fssv_status_bar_dark, true);
        statusBarNeedChange = ta.getBoolean(R.styleable.FullScreenScrollView_fssv_status_bar_need_change, true);

        ta.recycle();
    }

    /**
     * Returns scroll offset over toolbar height, capped at 1: a 120-pixel toolbar at scrollY 110
     * gives about 0.92. Because the caller only gets here above 100 pixels, a toolbar 100 pixels
     * tall or less always yields 1.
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

    /**
     * fullScreen is fixed by the constructor, so attach and detach agree on whether a listener was
     * added.
     */
    @Override
    protected void onAttachedToWindow() {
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

    @Override
    public void onScrollChanged() {
        // Any scroll in the view tree lands here, so the state is recomputed from this view's own
        // offset: 100 pixels still counts as normal and 101 as changed.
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

        // statusBarDark true maps the changed state to statusBarTranslucentMode and the normal
        // state to statusBarLightMode; false reverses that. Only an Activity context is touched.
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
        // With canScroll false, touches are reported as handled but never reach ScrollView, so the
        // content cannot be dragged.
        return !canScroll || super.onTouchEvent(ev);
    }

    /**
     * The top bar that turns opaque when the content scrolls under it, and the listener told of
     * each change (may be null).
     */
    public void setToolbar(View toolbar, ToolbarChangeListener listener) {
        this.toolbar = toolbar;
        this.toolbarChangeListener = listener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
