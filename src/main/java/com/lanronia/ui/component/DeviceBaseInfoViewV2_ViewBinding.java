/*
 * Fills and clears the thirteen view fields of DeviceBaseInfoViewV2 directly, with no parent
 * binding, grouped as hard version, software version, MAC address and device model rows. Each
 * lookup is required, so the layout from getLayout must contain every id with the matching type or
 * the constructor throws. unbind may run once, and a second call throws.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class DeviceBaseInfoViewV2_ViewBinding implements Unbinder {
    private DeviceBaseInfoViewV2 target;

    @UiThread
    public DeviceBaseInfoViewV2_ViewBinding(DeviceBaseInfoViewV2 target, View source) {
        this.target = target;

        target.containerHardVersion = Utils.findRequiredView(source, R.id.container_hard_version, "field 'containerHardVersion'");
        target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
        target.lineHardVersion = Utils.findRequiredView(source, R.id.line_hard_version, "field 'lineHardVersion'");

        target.containerSoftVersion = Utils.findRequiredView(source, R.id.container_soft_version, "field 'containerSoftVersion'");
        target.softVersionArrow = Utils.findRequiredView(source, R.id.soft_version_arrow, "field 'softVersionArrow'");
        target.softVersionFlag = Utils.findRequiredView(source, R.id.soft_version_flag, "field 'softVersionFlag'");
        // This uses tv_soft_version, unlike tv_soft_version_showing in the V1 binding, so the two
        // layouts cannot be swapped for each other.
        target.tvSoftVersion = Utils.findRequiredViewAsType(source, R.id.tv_soft_version, "field 'tvSoftVersion'", TextView.class);
        target.lineSoftVersion = Utils.findRequiredView(source, R.id.line_soft_version, "field 'lineSoftVersion'");

        target.containerMac = Utils.findRequiredView(source, R.id.container_mac_address, "field 'containerMac'");
        target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac_address, "field 'tvMac'", TextView.class);
        target.lineMac = Utils.findRequiredView(source, R.id.line_mac_address, "field 'lineMac'");


        target.containerDeviceModel = Utils.findRequiredView(source, R.id.container_device_model, "field 'containerDeviceModel'");
        target.tvDeviceModel = Utils.findRequiredViewAsType(source, R.id.tv_device_model, "field 'tvDeviceModel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceBaseInfoViewV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a repeated call reaches the throw above instead
        // of running again.
        this.target = null;

        target.containerHardVersion = null;
        target.tvHardVersion = null;
        target.lineHardVersion = null;

        target.containerSoftVersion = null;
        target.softVersionArrow = null;
        target.softVersionFlag = null;
        target.tvSoftVersion = null;
        target.lineSoftVersion = null;

        // Nulling these fields drops the host view's references to its child views; the view
        // hierarchy itself is unchanged.
        target.containerMac = null;
        target.tvMac = null;
        target.lineMac = null;

        target.containerDeviceModel = null;
        target.tvDeviceModel = null;
    }
}
