/*
 * Binds the two views of a colour-strip row, the gradient image and the name label, into a
 * ColorStripHolder when the binding is built, and clears them in unbind. The constructor must run
 * before the holder's bind method touches lineView or effectName. unbind may run only once,
 * because a second call throws.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * ColorStripHolder类的视图绑定类，用于将Butterknife绑定的视图与目标ViewHolder中的字段进行绑定
 */
public class MyColorView$ColorAdapter$ColorStripHolder_ViewBinding implements Unbinder {
    /**
     * 需要绑定视图的ColorStripHolder实例
     */
    private MyColorView.ColorAdapter.ColorStripHolder target;

    /**
     * ColorStripHolder视图绑定类的构造函数
     * @param target 目标ColorStripHolder实例，用于绑定视图
     * @param source 根视图，用于查找并绑定具体的子视图
     */
    @UiThread
    public MyColorView$ColorAdapter$ColorStripHolder_ViewBinding(MyColorView.ColorAdapter.ColorStripHolder target, View source) {
        // Keeping the holder here lets unbind find the two fields it must clear.
        this.target = target;

        // 绑定R.id.line_view对应的ImageView视图
        target.lineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'lineView'", ImageView.class);
        // 绑定R.id.effect_name对应的TextView视图
        target.effectName = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'effectName'", TextView.class);
    }

    /**
     * 解绑方法
     */
    @Override
    @CallSuper
    public void unbind() {
        MyColorView.ColorAdapter.ColorStripHolder target = this.target;
        // 检查是否已经解绑，如果已解绑则抛出异常
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields makes a repeated unbind fail the check above instead of
        // clearing the fields a second time.
        this.target = null;

        // 将绑定的视图置为null
        target.lineView = null;
        target.effectName = null;
    }
}
