/*
 * Binds views of an AbsBleAdjustAcV1 from a source view using ButterKnife helpers. Three views go
 * into the target's fields, and two buttons get debounced click listeners that call the target's
 * handlers. unbind() may run once after construction. It clears those fields and listeners so the
 * views stop referencing the target.
 */
package com.lanronia.base2light.ac.adjust.ble;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsBleAdjustAcV1_ViewBinding implements Unbinder {
    private AbsBleAdjustAcV1 target;

    private View backButtonView;

    private View settingButtonView;

    @UiThread
    public AbsBleAdjustAcV1_ViewBinding(AbsBleAdjustAcV1 target, View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws if the id is missing from source. The typed form also
        // throws if the view has another class, so the layout must hold all five ids.
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
        target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        backButtonView = view;
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on a later
        // main-thread pass, so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickBtnSetting'");
        settingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsBleAdjustAcV1 target = this.target;
        // A second unbind() finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollContainer = null;
        target.content = null;
        target.scrollBg = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
        settingButtonView.setOnClickListener(null);
        settingButtonView = null;
    }
}
