/*
 * Binds the views of an inflated layout into the fields of a DiyPlayAc and routes clicks on six of
 * those views to the activity's handler methods. The constructor must run once the layout exists,
 * and unbind() undoes the work. unbind() clears the target first, then nulls the view fields, then
 * detaches every listener that the constructor attached.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DiyPlayAc_ViewBinding implements Unbinder {
    private DiyPlayAc target;

    /**
     * Each view that gets a click listener is kept here, so that unbind() can detach that listener
     * later.
     */
    private View viewDelete;

    private View viewReport;

    private View viewBack;

    /**
     * The retry and back views have no field in the target, so this class holds the only reference
     * to them.
     */
    private View viewRetry;

    private View viewLoading;

    private View viewError;

    @UiThread
    public DiyPlayAc_ViewBinding(final DiyPlayAc target, View source) {
        this.target = target;

        View view;
        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
        // The view is held in a local so that it can be cast into the field and also receive a
        // listener, without a second lookup.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickDelete'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewDelete = view;
        // The anonymous listener captures the target, so until unbind() runs the view keeps a
        // reference to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onClickReport'");
        target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReport();
            }
        });
        target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
        view = Utils.findRequiredView(source, R.id.loading_container, "field 'loading' and method 'onClickLoadingContainer'");
        target.loading = Utils.castView(view, R.id.loading_container, "field 'loading'", PercentRelativeLayout.class);
        viewLoading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLoadingContainer();
            }
        });
        // The error container calls the same handler as the loading container, so a tap on either
        // one reaches onClickLoadingContainer.
        view = Utils.findRequiredView(source, R.id.error_container, "field 'error' and method 'onClickLoadingContainer'");
        target.error = Utils.castView(view, R.id.error_container, "field 'error'", PercentRelativeLayout.class);
        viewError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLoadingContainer();
            }
        });
        // The retry view only gets a click handler and is not stored in any target field.
        view = Utils.findRequiredView(source, R.id.retry, "method 'onClickRetry'");
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickClose'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiyPlayAc target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvDetail = null;
        target.ivDelete = null;
        target.ivReport = null;
        target.pullUpView = null;
        target.loading = null;
        target.error = null;

        // Listeners are removed so the views stop pointing at the anonymous listeners, and through
        // them at the activity.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewLoading.setOnClickListener(null);
        viewLoading = null;
        viewError.setOnClickListener(null);
        viewError = null;
        viewRetry.setOnClickListener(null);
        viewRetry = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
