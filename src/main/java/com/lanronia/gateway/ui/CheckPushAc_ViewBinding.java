/*
 * Butter Knife binding for CheckPushAc. The constructor finds the back, hint and done views in the
 * given root and attaches debounced click listeners that call the activity's handlers; unbind
 * removes them again.
 */
package com.lanronia.gateway.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.gateway.R;

public class CheckPushAc_ViewBinding implements Unbinder {
    private CheckPushAc target;

    private View backView;
    private View hintView;
    private View doneView;
    @UiThread
    public CheckPushAc_ViewBinding(final CheckPushAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id; the string names the target method
        // for that error message.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        // Each handler also runs its own ClickUtil rapid-click check, so a click must pass both
        // debounce layers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.hint, "method 'onCLickHint'");
        hintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLickHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null. Removing the listeners afterwards
        // stops the views from holding the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        backView.setOnClickListener(null);
        backView = null;
        hintView.setOnClickListener(null);
        hintView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
