/*
 * Looks up the hard version and device model views of DeviceBaseInfoView in the source view,
 * stores them in its fields, and clears them on unbind. DeviceBaseInfoViewV1_ViewBinding builds on
 * it: it calls this constructor before its own lookups and calls this unbind after clearing its
 * own fields.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class DeviceBaseInfoView_ViewBinding implements Unbinder {
    private DeviceBaseInfoView target;

    @UiThread
    public DeviceBaseInfoView_ViewBinding(DeviceBaseInfoView target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, and the AsType form also checks that the
        // view is a TextView.
        target.containerHardVersion = Utils.findRequiredView(source, R.id.container_hard_version, "field 'containerHardVersion'");
        target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tv_hard_version, "field 'tvHardVersion'", TextView.class);
        target.lineHardVersion = Utils.findRequiredView(source, R.id.line_hard_version, "field 'lineHardVersion'");
        target.containerDeviceModel = Utils.findRequiredView(source, R.id.container_device_model, "field 'containerDeviceModel'");
        target.tvDeviceModel = Utils.findRequiredViewAsType(source, R.id.tv_device_model, "field 'tvDeviceModel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceBaseInfoView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target makes a second unbind throw.
        this.target = null;

        target.containerHardVersion = null;
        target.tvHardVersion = null;
        target.lineHardVersion = null;
        target.containerDeviceModel = null;
        target.tvDeviceModel = null;
    }
}
