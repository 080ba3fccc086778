/*
 * Binds RecommendAc's list, failure view, pull-up view and empty view from the inflated layout,
 * and routes back-button clicks to onClickBack. unbind() nulls those fields and detaches the
 * listener. Calling unbind() a second time throws.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.home.R;

public class RecommendAc_ViewBinding implements Unbinder {
    private RecommendAc target;

    private View viewBack;

    @UiThread
    public RecommendAc_ViewBinding(final RecommendAc target, View source) {
        this.target = target;

        View view;
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
        target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
        // The empty view is bound as a plain View, so no type cast is checked for it.
        target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendAc target = this.target;
        // The target is nulled first, which makes any later call throw instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvData = null;
        target.netFailFreshViewV1 = null;
        target.pullUpView = null;
        target.llEmpty = null;

        // The back view is kept only so its listener, which captures the activity, can be detached
        // here.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
