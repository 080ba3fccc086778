/*
 * Connects AbsIotAdjustAcV2's scroll container, content layout and scroll background to views
 * found under source. It wires the back and setting buttons to onClickBack and onClickSetting
 * through debouncing click listeners. unbind clears those fields and listeners and throws if it is
 * called a second time.
 */
package com.lanronia.base2light.ac.adjust.iot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsIotAdjustAcV2_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    private AbsIotAdjustAcV2 target;

    /**
     * Kept so unbind can detach the listener from the back button.
     */
    private View backView;

    private View settingView;

    @UiThread
    public AbsIotAdjustAcV2_ViewBinding(final AbsIotAdjustAcV2 target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from source or the view is not of the requested type.
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
        target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickSetting'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetting(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsIotAdjustAcV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call fails at the null check above.
        this.target = null;

        target.scrollContainer = null;
        target.content = null;
        target.scrollBg = null;

        backView.setOnClickListener(null);
        backView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
