/*
 * Connects the dialog's layout to its fields: anim, des and close are found in source and stored
 * on the target, and clicks on des and close are forwarded to onClickDes and onClickClose. unbind
 * clears the fields and the listeners.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsConnectDialog_ViewBinding implements Unbinder {
    private AbsConnectDialog target;

    private View desView;

    private View closeView;

    @UiThread
    public AbsConnectDialog_ViewBinding(final AbsConnectDialog target, View source) {
        this.target = target;

        View view;
        // If the layout lacks a required view, the lookup throws with the field named in the
        // message.
        target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.des, "field 'des' and method 'onClickDes'");
        target.des = Utils.castView(view, R.id.des, "field 'des'", TextView.class);
        desView = view;
        // Debouncing ignores a click that comes too soon after the previous one.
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
        AbsConnectDialog target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.anim = null;
        target.des = null;
        target.close = null;

        desView.setOnClickListener(null);
        desView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
