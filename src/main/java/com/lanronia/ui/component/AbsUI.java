/*
 * Base for screen parts that inflate their own layout, bind annotated fields with ButterKnife, and
 * expose a root view for a host to show, hide or dim. Binding happens inside this constructor,
 * before any subclass constructor body runs, and destroy releases it.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solritor.base2app.util.ToastUtil;

public abstract class AbsUI {

    protected AppCompatActivity activity;
    private View rootView;
    private boolean enabled = true;
    private boolean destroyed;
    private Unbinder unbinder;

    /**
     * Bound fields in subclasses must have no initializers, because those run after this super
     * constructor and would overwrite the bound views.
     */
    public AbsUI(AppCompatActivity activity, @LayoutRes int res) {
        this.activity = activity;
        destroyed = false;
        rootView = View.inflate(activity, res, null);
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Alpha is used only when disabling. For example, (false, 0.4f) dims the view to 40%, and true
     * always restores full opacity. View.setEnabled does not reach child views, so subclasses
     * disable their controls themselves.
     */
    public void setEnabledWithAlpha(boolean enable, float alpha) {
        enabled = enable;
        rootView.setEnabled(enable);
        if (!enable) {
            rootView.setAlpha(alpha);
        } else {
            rootView.setAlpha(1.f);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Unbinding clears the bound fields in subclasses, so no bound view may be touched after this.
     */
    public void destroy() {
        destroyed = true;
        unbinder.unbind();
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void show2() {
        rootView.setVisibility(View.VISIBLE);
    }

    protected void showToast(@StringRes int resId) {
        ToastUtil.getInstance().toast(resId);
    }
}
