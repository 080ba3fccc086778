/*
 * Connects the four view fields of NetFailFreshViewV1 to children of source. It routes clicks on
 * the refresh button to onClickFailReFresh and clicks on the outer container to onClickContainer.
 * Both clicked views are kept in fields so unbind can detach their listeners after it nulls the
 * view's fields. unbind works once and throws on a second call.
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

public class NetFailFreshViewV1_ViewBinding implements Unbinder {
    private NetFailFreshViewV1 target;

    private View failRefreshView;

    private View containerView;

    @UiThread
    public NetFailFreshViewV1_ViewBinding(NetFailFreshViewV1 target, View source) {
        this.target = target;

        target.failDes = Utils.findRequiredViewAsType(source, R.id.fail_des, "field 'failDes'", TextView.class);
        View view;
        // Required lookups throw if the id is missing, so a layout without any one of these
        // children fails at bind time. castView likewise fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.fail_refresh, "field 'failRefresh' and method 'onClickFailReFresh'");
        target.failRefresh = Utils.castView(view, R.id.fail_refresh, "field 'failRefresh'", TextView.class);
        failRefreshView = view;
        // The debouncing listener drops taps that arrive before its re-enable post has run, so a
        // fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFailReFresh(p0);
            }
        });
        target.netLoading = Utils.findRequiredView(source, R.id.net_loading, "field 'netLoading'");
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
        // The container is bound only for its click, so no field on the target receives it.
        containerView = Utils.findRequiredView(source, R.id.net_error_container_v1, "method 'onClickContainer'");
        containerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NetFailFreshViewV1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.failDes = null;
        target.failRefresh = null;
        target.netLoading = null;
        target.ivWifi = null;

        // Removing both listeners drops the anonymous listeners that hold a reference to the
        // target.
        failRefreshView.setOnClickListener(null);
        failRefreshView = null;
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
