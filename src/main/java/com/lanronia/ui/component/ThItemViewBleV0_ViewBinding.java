/*
 * Connects a ThItemViewBleV0 to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view by id inside source and stores it in the matching field
 * of target. It also routes clicks on the ble_v0_qa view to target.onClickQa. unbind undoes both
 * steps, so it can succeed only once, after construction.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ThItemViewBleV0_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind detects a second
     * call.
     */
    private ThItemViewBleV0 target;

    /**
     * Kept on the binding so unbind can still detach the click listener after it has cleared the
     * target's field.
     */
    private View qaView;

    @UiThread
    public ThItemViewBleV0_ViewBinding(final ThItemViewBleV0 target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.ble_v0_qa, "field 'qa' and method 'onClickQa'");
        target.qa = view;
        qaView = view;
        // After one click, the debouncing listener ignores clicks on any debounced view until a
        // runnable it posts has run, then forwards to onClickQa with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickQa(p0);
            }
        });
        // findRequiredViewAsType also casts, so a view of the wrong class fails here rather than
        // at first use.
        target.batteryIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_battery, "field 'batteryIv'", ImageView.class);
        target.bluetoothIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_bluetooth, "field 'bluetoothIv'", ImageView.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_icon, "field 'iconIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.ble_v0_name, "field 'nameTv'", TextView.class);
        target.freshIconIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_fresh_icon, "field 'freshIconIv'", ImageView.class);
        target.timeLabelTv = Utils.findRequiredViewAsType(source, R.id.ble_v0_time_label, "field 'timeLabelTv'", TextView.class);
        target.temIconIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_tem_icon, "field 'temIconIv'", ImageView.class);
        target.temValueTv = Utils.findRequiredViewAsType(source, R.id.ble_v0_tem_value, "field 'temValueTv'", TextView.class);
        target.humIconIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_hum_icon, "field 'humIconIv'", ImageView.class);
        target.humValueTv = Utils.findRequiredViewAsType(source, R.id.ble_v0_hum_value, "field 'humValueTv'", TextView.class);
        target.wifiIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_wifi, "field 'wifiIv'", ImageView.class);
        target.flagIv = Utils.findRequiredViewAsType(source, R.id.ble_v0_flag, "field 'flagIv'", ImageView.class);
        target.offlineTv = Utils.findRequiredViewAsType(source, R.id.ble_v0_offline, "field 'offlineTv'", TextView.class);
        target.orderBgTv = Utils.findRequiredViewAsType(source, R.id.ble_v0_order_bg, "field 'orderBgTv'", TextView.class);
        target.orderTv = Utils.findRequiredViewAsType(source, R.id.ble_v0_order, "field 'orderTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThItemViewBleV0 target = this.target;
        // A second unbind throws instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding keeps no reference to the target afterwards.
        this.target = null;

        target.qa = null;
        target.batteryIv = null;
        target.bluetoothIv = null;
        target.iconIv = null;
        target.nameTv = null;
        target.freshIconIv = null;
        target.timeLabelTv = null;
        target.temIconIv = null;
        target.temValueTv = null;
        target.humIconIv = null;
        target.humValueTv = null;
        target.wifiIv = null;
        target.flagIv = null;
        target.offlineTv = null;
        target.orderBgTv = null;
        target.orderTv = null;

        // Removing the listener stops later taps from calling into a target whose view fields are
        // now null.
        qaView.setOnClickListener(null);
        qaView = null;
    }
}
