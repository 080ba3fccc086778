/*
 * Connects the three view fields of NetFailFreshView to children of source and sends refresh
 * button clicks to onClickFailReFresh. The refresh view is kept in a field so unbind can remove
 * its listener after nulling the fields. unbind works once and throws on a repeat call.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class NetFailFreshView_ViewBinding implements Unbinder {
    private NetFailFreshView target;

    private View failRefreshView;

    @UiThread
    public NetFailFreshView_ViewBinding(NetFailFreshView target, View source) {
        this.target = target;

        target.failDes = Utils.findRequiredViewAsType(source, R.id.fail_des, "field 'failDes'", TextView.class);
        View view;
        // Binding fails here if the layout has no refresh view. castView then fails if that view
        // is not a TextView.
        view = Utils.findRequiredView(source, R.id.fail_refresh, "field 'failRefresh' and method 'onClickFailReFresh'");
        target.failRefresh = Utils.castView(view, R.id.fail_refresh, "field 'failRefresh'", TextView.class);
        failRefreshView = view;
        // Taps arriving before the debounce's re-enable post has run are dropped, so a double tap
        // reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFailReFresh(p0);
            }
        });
        target.netLoading = Utils.findRequiredView(source, R.id.net_loading, "field 'netLoading'");
    }

    @CallSuper
    @Override
    public void unbind() {
        NetFailFreshView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.failDes = null;
        target.failRefresh = null;
        target.netLoading = null;

        // Removing the listener drops the anonymous listener, which still holds the target.
        failRefreshView.setOnClickListener(null);
        failRefreshView = null;
    }
}
