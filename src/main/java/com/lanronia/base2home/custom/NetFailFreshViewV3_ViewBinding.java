/*
 * Connects the four view fields of NetFailFreshViewV3 to children of source and sends refresh
 * button clicks to onClickFailReFresh. These lookups apply to whatever layout the view inflated,
 * so a custom sub layout must contain all four ids. unbind nulls the fields, removes the click
 * listener and throws if called twice.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class NetFailFreshViewV3_ViewBinding implements Unbinder {
    private NetFailFreshViewV3 target;

    private View failRefreshView;

    @UiThread
    public NetFailFreshViewV3_ViewBinding(NetFailFreshViewV3 target, View source) {
        this.target = target;

        target.failDes = Utils.findRequiredViewAsType(source, R.id.fail_des, "field 'failDes'", TextView.class);
        View view;
        // A missing id makes this throw with the quoted description. castView also fails when the
        // found view is not a TextView.
        view = Utils.findRequiredView(source, R.id.fail_refresh, "field 'failRefresh' and method 'onClickFailReFresh'");
        target.failRefresh = Utils.castView(view, R.id.fail_refresh, "field 'failRefresh'", TextView.class);
        failRefreshView = view;
        // Debouncing ignores a tap that comes before the listener's re-enable post has run, so a
        // quick double tap triggers one refresh attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFailReFresh(p0);
            }
        });
        target.netLoading = Utils.findRequiredView(source, R.id.net_loading, "field 'netLoading'");
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NetFailFreshViewV3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.failDes = null;
        target.failRefresh = null;
        target.netLoading = null;
        target.ivWifi = null;

        // Clearing the listener stops the anonymous class from keeping the target reachable
        // through the button.
        failRefreshView.setOnClickListener(null);
        failRefreshView = null;
    }
}
