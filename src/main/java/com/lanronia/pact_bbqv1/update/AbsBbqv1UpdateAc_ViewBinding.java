/*
 * Connects an AbsBbqv1UpdateAc to its layout. The constructor stores each required view in the
 * activity's fields and attaches debounced listeners for the update button and for the two buttons
 * that leave the screen. unbind clears those fields and detaches the three listeners, and it
 * throws if called a second time.
 */
package com.lanronia.pact_bbqv1.update;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;

public class AbsBbqv1UpdateAc_ViewBinding implements Unbinder {
    private AbsBbqv1UpdateAc target;

    /**
     * Kept so unbind can detach listeners, since btn_back and got_it have no field on the
     * activity.
     */
    private View btnUpdateView;
    private View backView;
    private View gotItView;

    /**
     * Each lookup throws when the id is missing under source, and the quoted text names the field
     * or method in that error.
     */
    @UiThread
    public AbsBbqv1UpdateAc_ViewBinding(AbsBbqv1UpdateAc target, View source) {
        this.target = target;

        View view;
        target.skuIcon = Utils.findRequiredViewAsType(source, R.id.sku_icon, "field 'skuIcon'", ImageView.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameTv'", TextView.class);
        target.updateLabelTv = Utils.findRequiredViewAsType(source, R.id.update_label, "field 'updateLabelTv'", TextView.class);
        target.updateVersionDesTv = Utils.findRequiredViewAsType(source, R.id.update_version_des, "field 'updateVersionDesTv'", TextView.class);
        target.updateVersionDesContentTv = Utils.findRequiredViewAsType(source, R.id.update_version_des_content, "field 'updateVersionDesContentTv'", TextView.class);
        target.updateFailHintTv = Utils.findRequiredViewAsType(source, R.id.update_fail_hint, "field 'updateFailHintTv'", TextView.class);
        target.updateHintTv = Utils.findRequiredViewAsType(source, R.id.update_hint, "field 'updateHintTv'", TextView.class);
        // btn_update is both a field and a click target, so it is found once as a View and then
        // cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdateTv' and method 'onClickBtnUpdate'");
        target.btnUpdateTv = Utils.castView(view, R.id.btn_update, "field 'btnUpdateTv'", TextView.class);
        btnUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickBtnUpdate takes no argument, so the clicked view is not passed on.
                target.onClickBtnUpdate();
            }
        });
        // These two panels are plain Views, and UpdateAc swaps their visibility after a successful
        // update.
        target.layoutUpdate = Utils.findRequiredView(source, R.id.layout_update, "field 'layoutUpdate'");
        target.layoutReboot = Utils.findRequiredView(source, R.id.reboot_layout, "field 'layoutReboot'");
        // btn_back and got_it both route to onClickBtnBack with the clicked view, which disables
        // that button before finishing.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.got_it, "method 'onClickBtnBack'");
        gotItView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsBbqv1UpdateAc target = this.target;
        // target is nulled right after this check, so a repeated unbind throws instead of running
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.skuIcon = null;
        target.deviceNameTv = null;
        target.updateLabelTv = null;
        target.updateVersionDesTv = null;
        target.updateVersionDesContentTv = null;
        target.updateFailHintTv = null;
        target.updateHintTv = null;
        target.btnUpdateTv = null;
        target.layoutUpdate = null;
        target.layoutReboot = null;

        // Removing the listeners drops their captured reference to the activity.
        btnUpdateView.setOnClickListener(null);
        btnUpdateView = null;
        backView.setOnClickListener(null);
        backView = null;
        gotItView.setOnClickListener(null);
        gotItView = null;
    }
}
