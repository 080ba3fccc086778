/*
 * Connects an AbsWebJsActivity to its views through ButterKnife. The constructor looks up each
 * required view under source and stores it in the target's fields. It then wires the refresh and
 * back buttons to onClickRefresh and onClick through debouncing listeners. unbind reverses all of
 * this once; a second call throws.
 */
package com.lanronia.base2home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AbsWebJsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private AbsWebJsActivity target;

    /**
     * Both button views are kept so unbind can remove their click listeners.
     */
    private View refreshView;
    private View backView;

    @UiThread
    public AbsWebJsActivity_ViewBinding(final AbsWebJsActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type, so a layout without any of these ids fails at bind time.
        target.aul_label = Utils.findRequiredViewAsType(source, R.id.aul_label, "field 'aul_label'", TextView.class);
        target.wv_client = Utils.findRequiredViewAsType(source, R.id.wv_client, "field 'wv_client'", WebView.class);
        target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
        target.netFailContainer = Utils.findRequiredView(source, R.id.net_fail_container, "field 'netFailContainer'");
        View view;
        view = Utils.findRequiredView(source, R.id.fail_refresh, "method 'onClickRefresh'");
        refreshView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding them to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRefresh(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aul_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared first, so the second of two unbind
        // calls hits the IllegalStateException.
        AbsWebJsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's view references; AbsWebJsActivity.onDestroy
        // checks wv_client for null because of this.
        target.aul_label = null;
        target.wv_client = null;
        target.pb_progress = null;
        target.netFailContainer = null;

        // Listeners are removed so the button views no longer hold the activity through the
        // anonymous listeners.
        refreshView.setOnClickListener(null);
        refreshView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
