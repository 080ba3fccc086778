/*
 * Connects MyColorView to its inflated layout. Each of the four fields is looked up by id and
 * type-checked. The save, my-colour and more views also get debounced click listeners that call
 * onClickSaveColor, onClickMyColor and onClickMore. Those three views are kept so unbind can
 * detach their listeners after clearing the fields. Construction must finish before MyColorView
 * touches any bound field, and unbind may run only once, because a second call throws.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * MyColorView 的视图绑定类，负责将 Butterknife 注解生成的视图绑定到对应的目标类中
 */
public class MyColorView_ViewBinding implements Unbinder {
    // 目标绑定类实例
    private MyColorView target;

    // 视图相关变量
    private View saveColorView;
    private View llMyColorView;
    private View moreView;

    /**
     * 视图绑定构造函数
     *
     * @param target 需要绑定视图的目标类实例
     * @param source 包含需要绑定视图的根视图
     */
    @UiThread
    public MyColorView_ViewBinding(MyColorView target, View source) {
        this.target = target;

        // One local is reused for each clickable view: the view is found by id, cast to the
        // field's type, then remembered in its own field.
        View view;
        // 绑定 "保存颜色" 按钮视图，设置点击事件监听器
        view = Utils.findRequiredView(source, R.id.tv_save_color, "field 'tvSaveColor' and method 'onClickSaveColor'");
        target.tvSaveColor = Utils.castView(view, R.id.tv_save_color, "field 'tvSaveColor'", TextView.class);
        saveColorView = view;
        // DebouncingOnClickListener drops a click that follows another too closely. MyColorView
        // also applies its own rapid-click check inside the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSaveColor();
            }
        });

        // 绑定 "我的颜色" 按钮视图，设置点击事件监听器
        view = Utils.findRequiredView(source, R.id.ll_my_color, "field 'llMyColor' and method 'onClickMyColor'");
        target.llMyColor = Utils.castView(view, R.id.ll_my_color, "field 'llMyColor'", PercentRelativeLayout.class);
        llMyColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMyColor();
            }
        });

        // 绑定颜色列表的 RecyclerView 视图
        target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);

        // 绑定 "更多" 按钮视图，设置点击事件监听器
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClickMore'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", PercentRelativeLayout.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyColorView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail the check above.
        this.target = null;

        // 解绑所有视图
        target.tvSaveColor = null;
        target.llMyColor = null;
        target.rvColors = null;
        target.ivMore = null;

        // 移除所有点击事件监听器
        saveColorView.setOnClickListener(null);
        // Each listener is removed before its saved reference is dropped, so the views no longer
        // call into the unbound MyColorView.
        saveColorView = null;
        llMyColorView.setOnClickListener(null);
        llMyColorView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
