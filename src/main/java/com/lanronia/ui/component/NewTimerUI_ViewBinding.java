/*
 * Attaches a debounced click listener to the timer container view so taps reach
 * onClickNewTimerContainer, and detaches it again in unbind.
 */
package com.lanronia.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * NewTimerUI的视图绑定类，用于将Butterknife注解生成的代码与视图绑定
 */
public class NewTimerUI_ViewBinding implements Unbinder {
    // 目标对象，即对应的NewTimerUI实例
    private NewTimerUI target;

    // 需要绑定的View
    private View containerView;

    /**
     * 绑定视图的构造函数
     *
     * @param target 目标对象，即NewTimerUI实例
     * @param source 对应的视图源，用于绑定视图
     */
    @UiThread
    public NewTimerUI_ViewBinding(NewTimerUI target, View source) {
        this.target = target;

        // 通过ResId查找视图，并设置防抖点击监听器
        containerView = Utils.findRequiredView(source, R.id.timer_new_container, "method 'onClickNewTimerContainer'");
        // This debounce is applied on top of the rapid-click check inside
        // onClickNewTimerContainer, so a tap must pass both before the event is posted.
        containerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNewTimerContainer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewTimerUI target = this.target;
        // 检查绑定是否已解除，重复解绑则抛出异常
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before removing the listener makes a second unbind throw at the check
        // above, instead of dereferencing the already nulled containerView.
        this.target = null;

        // 移除点击监听器
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
