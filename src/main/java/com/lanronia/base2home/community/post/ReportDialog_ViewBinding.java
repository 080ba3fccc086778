/*
 * Binds ReportDialog's views from its layout and connects the complain area and cancel button to
 * the dialog's click handlers through debouncing listeners. unbind reverses all of this and can
 * run once.
 */
package com.lanronia.base2home.community.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ReportDialog_ViewBinding implements Unbinder {
    private ReportDialog target;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View containerView;
    private View cancelView;

    @UiThread
    public ReportDialog_ViewBinding(ReportDialog target, View source) {
        this.target = target;
        // findRequiredView fails with the given description when the id is missing from the
        // layout.
        View view = Utils.findRequiredView(source, R.id.container_complain, "field 'containerComplain' and method 'onContainerComplainClicked'");
        target.containerComplain = view;
        this.containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onContainerComplainClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'tvCancel' and method 'onCancelClicked'");
        // The cancel view must be a TextView; castView fails otherwise.
        target.tvCancel = Utils.castView(view, R.id.btn_cancel, "field 'tvCancel'", TextView.class);
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelClicked();
            }
        });
        // The complain icon is bound as a field but gets no listener.
        target.ivComplain = Utils.findRequiredViewAsType(source, R.id.iv_complain, "field 'ivComplain'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportDialog target = this.target;
        if (target == null) {
            // A second unbind, after target was nulled, throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.containerComplain = null;
            target.tvCancel = null;
            target.ivComplain = null;
            this.containerView.setOnClickListener(null);
            this.containerView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
        }
    }
}
