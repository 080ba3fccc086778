/*
 * Binds views from a layout into the fields of a ThemeVideoSearchAc and wires its search and back
 * buttons to that activity's handlers. The constructor looks up each required view by id, casting
 * where a concrete type is needed. It keeps the two clickable views so that unbind() can detach
 * their listeners. unbind() then nulls every bound field, and it may run only once per binding.
 */
package com.lanronia.home.main.square.net;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.home.R;

public class ThemeVideoSearchAc_ViewBinding implements Unbinder {
    private ThemeVideoSearchAc target;

    /**
     * Kept only so unbind() can remove the click listeners it set on these views.
     */
    private View searchView;
    private View backView;

    @UiThread
    public ThemeVideoSearchAc_ViewBinding(final ThemeVideoSearchAc target, View source) {
        this.target = target;

        View view;
        // The required-view lookups fail with an exception naming the given field or method text
        // when the id is absent from the source view.
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", ClearEditText.class);
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvVideos'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.llNetFail = Utils.findRequiredView(source, R.id.ll_net_fail, "field 'llNetFail'");
        target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClickSearch'");
        searchView = view;
        // The debouncing listener drops extra clicks that arrive before the previous click has
        // been handled, so a rapid double tap starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeVideoSearchAc target = this.target;
        // A null target means unbind() already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDes = null;
        target.rvVideos = null;
        target.tvEmpty = null;
        target.llNetFail = null;
        target.pullUpView = null;

        searchView.setOnClickListener(null);
        searchView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
