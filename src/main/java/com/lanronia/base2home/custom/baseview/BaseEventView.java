package com.lanronia.base2home.custom.baseview;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * A view piece that an activity places where it likes (getContentView): inflated from
 * getLayoutId() and bound in the constructor, on the EventBus until destroy.
 */
public abstract class BaseEventView {
    private Activity activity;
    private final View contentView;
    private final Unbinder unbinder;

    public BaseEventView(Activity activity) {
        this.activity = activity;
        contentView = View.inflate(activity, getLayoutId(), null);
        unbinder = ButterKnife.bind(this, contentView);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    public View getContentView() {
        return contentView;
    }

    /**
     * Null after destroy.
     */
    public Activity getActivity() {
        return activity;
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        unbinder.unbind();
        activity = null;
    }
}
