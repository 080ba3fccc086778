/*
 * Binds the record activity's list, pull-up, empty and failure views from the inflated layout, and
 * sends back-button taps to onClickBack through a debouncing listener. unbind() nulls those
 * fields, removes the click listener and may run only once.
 */
package com.lanronia.base2home.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpScrollView;

public class ConvertRecordAc_ViewBinding implements Unbinder {
    private ConvertRecordAc target;

    /**
     * Kept so unbind() can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public ConvertRecordAc_ViewBinding(final ConvertRecordAc target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field if the view is missing or
        // of the wrong type.
        target.conListRv = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'conListRv'", RecyclerView.class);
        target.pullUpScroll = Utils.findRequiredViewAsType(source, R.id.pull_up_scroll, "field 'pullUpScroll'", PullUpScrollView.class);
        target.noRecordContainer = Utils.findRequiredView(source, R.id.no_record_container, "field 'noRecordContainer'");
        target.netFailContainer = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailContainer'", NetFailFreshViewV1.class);
        view = Utils.findRequiredView(source, R.id.backIv, "method 'onClickBack'");
        backView = view;
        // The debouncing listener drops taps that follow one another too quickly, on top of
        // onClickBack disabling the view.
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
        ConvertRecordAc target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conListRv = null;
        target.pullUpScroll = null;
        target.noRecordContainer = null;
        target.netFailContainer = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
