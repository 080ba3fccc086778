/*
 * Wires the views and click handlers of DetailsAc from an inflated view tree, and undoes that
 * wiring in unbind. The constructor fills the activity's bound fields and attaches debounced click
 * listeners to the back and setting buttons. unbind clears those fields and listeners and can run
 * only once.
 */
package com.lanronia.h5026.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.h5026.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DetailsAc_ViewBinding implements Unbinder {
    private DetailsAc target;

    private View viewBtnSetting;
    private View viewBtnBack;

    @UiThread
    public DetailsAc_ViewBinding(final DetailsAc target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, so a layout missing one of these ids fails at bind time instead
        // of leaving a null field.
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
        target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
        target.pullDownView = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDownView'", PullDownView.class);
        target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
        view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickSetting'");
        viewBtnSetting = view;
        // The debouncing listener filters out repeated taps before calling the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetting(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsAc target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollContainer = null;
        target.content = null;
        target.scrollBg = null;
        target.pullDownView = null;
        target.netFailFreshViewV1 = null;

        // The listeners are removed so that the buttons no longer hold references to the activity
        // after unbind.
        viewBtnSetting.setOnClickListener(null);
        viewBtnSetting = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
