package com.lanronia.base2newth.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * Wires the dialog's anim, des and close fields to views found under a root view and routes taps
 * on des and close to onClickDes and onClickClose through ButterKnife's debouncing listeners. The
 * constructor must run on the UI thread before the dialog uses those fields; unbind then clears
 * the fields and listeners and may run only once.
 */
public class AbsNewThConnectDialogV1_ViewBinding implements Unbinder {
    private AbsNewThConnectDialogV1 target;

    private View desView;
    private View closeView;

    @UiThread
    public AbsNewThConnectDialogV1_ViewBinding(AbsNewThConnectDialogV1 target, View source) {
        this.target = target;

        target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", ImageView.class);
        View view;
        // A required lookup fails with a message naming the field when the id is missing; des is
        // kept as a View for its listener, then cast to TextView.
        view = Utils.findRequiredView(source, R.id.des, "field 'des' and method 'onClickDes'");
        target.des = Utils.castView(view, R.id.des, "field 'des'", TextView.class);
        desView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDes(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
        target.close = view;
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsNewThConnectDialogV1 target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.anim = null;
        target.des = null;
        target.close = null;

        // Removing the listeners drops their references to the dialog, so the views no longer
        // reach it after unbinding.
        desView.setOnClickListener(null);
        desView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
