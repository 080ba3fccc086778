/*
 * Attaches CmdWaitingDialog's list, message and OK button fields to views under the dialog's root
 * view and sends OK clicks to onClickBtnOk. Unbind clears those fields and the click listener; a
 * second unbind throws.
 */
package com.lanronia.home.main.device.scenes.dialog.cmd;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class CmdWaitingDialog_ViewBinding implements Unbinder {
    private CmdWaitingDialog target;

    private View btnOkView;

    @UiThread
    public CmdWaitingDialog_ViewBinding(CmdWaitingDialog source, View target) {
        this.target = source;

        source.device_list = Utils.findRequiredViewAsType(target, R.id.device_list, "field 'device_list'", RecyclerView.class);
        source.tv_msg = Utils.findRequiredViewAsType(target, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        View view;
        // The button is found once as a plain View so the same instance can be cast for the field
        // and also given the click listener.
        view = Utils.findRequiredView(target, R.id.btn_ok, "field 'btnOk' and method 'onClickBtnOk'");
        source.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
        // Kept so unbind can remove the listener after the dialog's field has been cleared.
        btnOkView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap calls
        // onClickBtnOk once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                source.onClickBtnOk();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CmdWaitingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.device_list = null;
        target.tv_msg = null;
        target.btnOk = null;

        // Removing the listener stops a late click from calling into a dialog whose bindings are
        // gone.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
