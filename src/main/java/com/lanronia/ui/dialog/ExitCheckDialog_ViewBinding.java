/*
 * Connects an ExitCheckDialog to its layout. The constructor finds the checkbox, title, hint,
 * cancel and done views in source and stores them in the dialog. The hint, cancel and done views
 * get click handlers that pass the tapped view along, which lets the dialog disable and re-enable
 * it. unbind clears the fields and listeners, and may run only once.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ExitCheckDialog_ViewBinding implements Unbinder {
    private ExitCheckDialog target;

    /**
     * Kept only so unbind can remove the listeners it installed.
     */
    private View checkHintView;
    private View cancelView;
    private View doneView;

    @UiThread
    public ExitCheckDialog_ViewBinding(final ExitCheckDialog target, View source) {
        this.target = target;

        View view;
        // The box must be a real CheckBox here; a different view type at this id makes binding
        // throw.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_hint, "field 'tvHint' and method 'onClickHint'");
        target.tvHint = Utils.castView(view, R.id.check_hint, "field 'tvHint'", TextView.class);
        checkHintView = view;
        // Debouncing drops rapid repeat taps; the tapped view goes to onClickHint.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHint(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        doneView = view;
        // The view passed on is the done button itself, which onClickDone disables while it runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExitCheckDialog target = this.target;
        // The first unbind nulls target, so a repeat call throws at this point.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.tvTitle = null;
        target.tvHint = null;
        target.cancel = null;
        target.done = null;

        checkHintView.setOnClickListener(null);
        checkHintView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
