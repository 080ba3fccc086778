/*
 * Wires CalibrationConfirmDialog's cancel and done views to its onClickCancel and onClickDone
 * handlers through debouncing click listeners. Both views are kept so that unbind can detach them;
 * no view fields are bound.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class CalibrationConfirmDialog_ViewBinding implements Unbinder {
    private CalibrationConfirmDialog target;

    private View cancelView;
    private View doneView;

    @UiThread
    public CalibrationConfirmDialog_ViewBinding(CalibrationConfirmDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no dcc_cancel view, and so also names the handler method that
        // could not be bound.
        view = Utils.findRequiredView(source, R.id.dcc_cancel, "method 'onClickCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dcc_done, "method 'onClickDone'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null; with no bound fields, only the
        // two click listeners need removing.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        cancelView.setOnClickListener(null);
        this.cancelView = null;
        doneView.setOnClickListener(null);
        this.doneView = null;
    }
}
