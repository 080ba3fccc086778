/*
 * Binds HeaderUIV2's views from a root view and wires the switch and fail-overlay clicks. The
 * constructor looks up each id and fails if a required view is missing or has the wrong type. It
 * keeps the two clickable views so unbind can detach their listeners. unbind nulls every bound
 * field on the target and may run only once; a second call throws IllegalStateException.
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

public class HeaderUIV2_ViewBinding implements Unbinder {
    private HeaderUIV2 target;

    private View btnSwitchView;
    private View headerBtnFailView;

    @UiThread
    public HeaderUIV2_ViewBinding(HeaderUIV2 target, View source) {
        this.target = target;

        target.headerShowingIv = Utils.findRequiredViewAsType(source, R.id.header_showing, "field 'headerShowingIv'", ImageView.class);
        target.deviceNameShowingTv = Utils.findRequiredViewAsType(source, R.id.device_name_showing, "field 'deviceNameShowingTv'", TextView.class);
        View view;
        // btn_switch is both a bound field and a click source, so it is fetched untyped first,
        // then cast, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitchIv' and method 'onClickSwitch'");
        target.btnSwitchIv = Utils.castView(view, R.id.btn_switch, "field 'btnSwitchIv'", ImageView.class);
        btnSwitchView = view;
        // ButterKnife's debouncing listener; the target still applies its own ClickUtil
        // rapid-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSwitch();
            }
        });
        target.connectStatusShowingTv = Utils.findRequiredViewAsType(source, R.id.connect_status_showing, "field 'connectStatusShowingTv'", TextView.class);
        target.connectStatusFlagIv = Utils.findRequiredViewAsType(source, R.id.connect_status_flag, "field 'connectStatusFlagIv'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.header_btn_fail, "field 'headerBtnFail' and method 'onClickBtnHeaderFail'");
        target.headerBtnFail = view;
        headerBtnFailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnHeaderFail();
            }
        });
        target.headerPicsLoading = Utils.findRequiredView(source, R.id.header_pics_loading, "field 'headerPicsLoading'");
        target.headerStatusTvShowing = Utils.findRequiredViewAsType(source, R.id.header_status_tv_showing, "field 'headerStatusTvShowing'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HeaderUIV2 target = this.target;
        // Clearing target first makes a repeat call fail here rather than touching fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerShowingIv = null;
        target.deviceNameShowingTv = null;
        target.btnSwitchIv = null;
        target.connectStatusShowingTv = null;
        target.connectStatusFlagIv = null;
        target.headerBtnFail = null;
        target.headerPicsLoading = null;
        target.headerStatusTvShowing = null;

        // Listeners are detached so the views stop holding references to the target.
        btnSwitchView.setOnClickListener(null);
        btnSwitchView = null;
        headerBtnFailView.setOnClickListener(null);
        headerBtnFailView = null;
    }
}
