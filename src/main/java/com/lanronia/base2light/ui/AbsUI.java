/*
 * Base for a reusable UI piece that inflates its own layout for a host activity, binds ButterKnife
 * fields to it, and tracks enabled and destroyed flags. onDestroy releases the bindings and clears
 * the quick-click state.
 */
package com.lanronia.base2light.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanronia.base2light.util.UtilQuickClick;
import com.solritor.base2app.util.ToastUtil;

public  abstract class AbsUI {

    private View rootView;
    protected AppCompatActivity ac;
    private boolean enabled = true;
    private boolean destroyed;
    private Unbinder unbinder;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());


    protected  UtilQuickClick quickClick;

    public AbsUI(AppCompatActivity activity, @LayoutRes int layoutResId) {
        this.ac = activity;
        quickClick = new UtilQuickClick();
        destroyed = false;
        rootView = View.inflate(activity, layoutResId, null);
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Stores the flag that isCanClick reads. A disabled view takes the given alpha, so
     * enable(false, 0.5f) dims it to half, and re-enabling restores full opacity.
     */
    public void enable(boolean enabled, float alpha) {
        this.enabled = enabled;
        rootView.setEnabled(enabled);
        if (!enabled) {
            rootView.setAlpha(alpha);
        } else {
            rootView.setAlpha(1f);
        }
    }

    public View getFucView() {
        return rootView;
    }

    public void hide() {
        this.rootView.setVisibility(View.GONE);
    }

    public boolean isCanClick() {
        return enabled;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * Default size for hosts. The root was inflated without a parent, so it carries no layout
     * params of its own.
     */
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void onDestroy (){
        destroyed = true;
        unbinder.unbind();
        quickClick.clear();
    }

    public void show() {
        this.rootView.setVisibility( View.VISIBLE);
    }

    /**
     * Returns true when quickClick rejects a click for this view id, which means the caller should
     * ignore the click.
     */
    protected boolean toQuick(View view) {
        return !quickClick.tryClick(view.getId());
    }

    protected void toast(int id) {
        ToastUtil.getInstance().toast(id);
    }

}
