/*
 * Binds NotifyHintView's text and icon views by id with a type check, and gives each a debounced
 * click listener that calls onClickHint or onClickBtnClose. Both views are kept so unbind can
 * remove the listeners after clearing the fields. The binding must be built before NotifyHintView
 * uses hintTv or iconIv, and a second unbind throws.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * NotifyHintView的视图绑定类，用于将Butterknife生成的代码与NotifyHintView类进行绑定
 */
public class NotifyHintView_ViewBinding implements Unbinder {
    // 目标NotifyHintView对象
    private NotifyHintView target;

    // 绑定的视图对象
    private View hintView;
    private View iconView;

    /**
     * NotifyHintView视图绑定构造函数
     *
     * @param target 目标NotifyHintView对象
     * @param source 用于查找并绑定视图的根视图
     */
    @UiThread
    public NotifyHintView_ViewBinding(NotifyHintView target, View source) {
        this.target = target;

        // The same local serves both views: each is looked up, cast to the field's type, stored
        // and then wired.
        View view;
        // 绑定hintTv，并设置点击事件监听器
        view = Utils.findRequiredView(source, R.id.hint, "field 'hintTv' and method 'onClickHint'");
        target.hintTv = Utils.castView(view, R.id.hint, "field 'hintTv'", TextView.class);
        // The view is saved here as well as in hintTv because unbind nulls hintTv before it
        // detaches the listener.
        hintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHint();
            }
        });

        // 绑定iconIv，并设置点击事件监听器
        view = Utils.findRequiredView(source, R.id.icon, "field 'iconIv' and method 'onClickBtnClose'");
        target.iconIv = Utils.castView(view, R.id.icon, "field 'iconIv'", ImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyHintView target = this.target;
        // 检查是否已经解绑，重复解绑则抛出异常
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before anything else so that a repeated call is caught by the check
        // above.
        this.target = null;

        // 解绑hintTv和iconIv，并移除事件监听器
        target.hintTv = null;
        target.iconIv = null;

        // Removing the listeners stops the views from calling back into the unbound
        // NotifyHintView.
        hintView.setOnClickListener(null);
        hintView = null;
        iconView.setOnClickListener(null);
        iconView = null;
    }
}
