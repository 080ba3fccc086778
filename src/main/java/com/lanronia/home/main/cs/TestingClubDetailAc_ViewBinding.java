/*
 * Connects the club detail screen's layout to its activity. The constructor finds the list, the
 * delete and report icons, the pull-down and pull-up views and the loading and error containers,
 * and stores them in the activity's fields. It also attaches debounced click listeners that
 * forward to the activity's handlers. Views with a listener are kept in private fields as well, so
 * that unbind can clear the activity's fields, detach those listeners, and be called only once.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class TestingClubDetailAc_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here means the bindings were already released.
     */
    private TestingClubDetailAc target;

    /**
     * Views with a click listener attached, held only so unbind can remove those listeners.
     */
    private View backView;

    private View deleteView;

    private View reportView;

    private View errorView;

    private View loadingView;

    private View retryView;

    @UiThread
    public TestingClubDetailAc_ViewBinding(final TestingClubDetailAc target, View source) {
        this.target = target;

        View view;
        // rvDetail, pullDownView and pullUpView are bound without a listener;
        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is
        // not the requested class.
        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickDelete'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onClickReport'");
        target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReport();
            }
        });
        target.pullDownView = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDownView'", PullDownView.class);
        target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
        view = Utils.findRequiredView(source, R.id.loading_container, "field 'loading' and method 'onClickLoadingContainer'");
        // The cast to PercentRelativeLayout fails while binding if the layout uses another
        // container type for this id.
        target.loading = Utils.castView(view, R.id.loading_container, "field 'loading'", PercentRelativeLayout.class);
        loadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLoadingContainer();
            }
        });
        // The error container calls the same onClickLoadingContainer handler as the loading
        // container, so taps on either are handled alike.
        view = Utils.findRequiredView(source, R.id.error_container, "field 'error' and method 'onClickLoadingContainer'");
        target.error = Utils.castView(view, R.id.error_container, "field 'error'", PercentRelativeLayout.class);
        errorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLoadingContainer();
            }
        });
        // retry and iv_back have no activity field; only the binder's own fields reference them.
        view = Utils.findRequiredView(source, R.id.retry, "method 'onClickRetry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickClose'");
        backView = view;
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
        TestingClubDetailAc target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDetail = null;
        target.ivDelete = null;
        target.ivReport = null;
        target.pullDownView = null;
        target.pullUpView = null;
        target.loading = null;
        target.error = null;

        // Each listener captured the activity, so without removing them the views would keep the
        // activity reachable.
        deleteView.setOnClickListener(null);
        deleteView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        loadingView.setOnClickListener(null);
        loadingView = null;
        errorView.setOnClickListener(null);
        errorView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
