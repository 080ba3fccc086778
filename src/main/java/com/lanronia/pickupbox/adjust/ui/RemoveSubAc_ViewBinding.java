/*
 * Binds the two click targets of a RemoveSubAc view tree and later releases them. The constructor
 * finds the done and back views in the source view, keeps each in a field and attaches a
 * debouncing listener that forwards the click to target.onClickDone or target.onClickBack. unbind
 * drops the target and both listeners, so it can only run once, after construction.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pickupbox.R;

public class RemoveSubAc_ViewBinding implements Unbinder {
    private RemoveSubAc target;

    private View viewGuideDone;

    private View viewBack;

    @UiThread
    public RemoveSubAc_ViewBinding(final RemoveSubAc target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.guide_done, "method 'onClickDone'");
        viewGuideDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone();
            }
        });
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
        // A second unbind call fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewGuideDone.setOnClickListener(null);
        viewGuideDone = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
