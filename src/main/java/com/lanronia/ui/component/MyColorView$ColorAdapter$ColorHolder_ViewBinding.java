package com.lanronia.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * ColorHolder 的视图绑定类，负责将 Butterknife 注解生成的视图绑定到对应的成员变量
 */
public class MyColorView$ColorAdapter$ColorHolder_ViewBinding implements Unbinder {
    // 绑定目标视图对应的 ViewHolder 实例
    private MyColorView.ColorAdapter.ColorHolder target;

    /**
     * 视图绑定构造函数
     * @param target 目标 ViewHolder 实例
     * @param source 根视图
     */
    @UiThread
    public MyColorView$ColorAdapter$ColorHolder_ViewBinding(MyColorView.ColorAdapter.ColorHolder target, View source) {
        // This throws if the item layout lacks R.id.color or that view is not a ColorItemView.
        this.target = target;

        // 通过 ResId 绑定 ColorItemView 类型的 color 视图，并对其进行空检查
        target.color_10 = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", ColorItemView.class);
    }

    /**
     * 解绑视图方法
     */
    @Override
    @CallSuper
    public void unbind() {
        MyColorView.ColorAdapter.ColorHolder target = this.target;
        // 检查是否已经解绑，重复解绑则抛出异常
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind throws instead of silently
        // running again.
        this.target = null;

        // 释放视图引用，解绑视图
        target.color_10 = null;
    }
}
