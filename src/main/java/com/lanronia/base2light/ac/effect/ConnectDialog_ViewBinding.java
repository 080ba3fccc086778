/*
 * Wires a ConnectDialog to its layout: anim and des are looked up and stored on the dialog, des
 * and close get debounced click listeners calling onClickDes and onClickClose, and unbind removes
 * those listeners and nulls every reference.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ConnectDialog_ViewBinding implements Unbinder {
    private ConnectDialog target;

    /**
     * Kept only so unbind can detach the click listeners; close has no field on the dialog.
     */
    private View closeView;
    private View desView;

    @UiThread
    public ConnectDialog_ViewBinding(ConnectDialog target, View source) {
        this.target = target;

        View view;
        target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", ImageView.class);
        // des is both a field and a click target, so it is found once, cast to TextView and then
        // given the listener.
        view = Utils.findRequiredView(source, R.id.des, "field 'des' and method 'onClickDes'");
        target.des = Utils.castView(view, R.id.des, "field 'des'", TextView.class);
        desView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDes();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
        closeView = view;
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
        ConnectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.anim = null;
        target.des = null;

        // Detaching the listeners stops later clicks from calling into the released dialog.
        desView.setOnClickListener(null);
        desView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
