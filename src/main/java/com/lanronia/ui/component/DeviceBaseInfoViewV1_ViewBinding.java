/*
 * Binds the five software version views of DeviceBaseInfoViewV1 on top of
 * DeviceBaseInfoView_ViewBinding, which fills the hard version and model fields. Binding runs the
 * parent first, and unbind clears these fields before handing over to the parent.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class DeviceBaseInfoViewV1_ViewBinding extends DeviceBaseInfoView_ViewBinding {
    private DeviceBaseInfoViewV1 target;

    @UiThread
    public DeviceBaseInfoViewV1_ViewBinding(DeviceBaseInfoViewV1 target, View source) {
        // Parent lookups run first, so a layout missing a base id fails before any of the fields
        // below are set.
        super(target, source);

        this.target = target;

        target.containerSoftVersion = Utils.findRequiredView(source, R.id.container_soft_version, "field 'containerSoftVersion'");
        target.tvSoftVersion = Utils.findRequiredViewAsType(source, R.id.tv_soft_version_showing, "field 'tvSoftVersion'", TextView.class);
        target.softVersionFlag = Utils.findRequiredView(source, R.id.soft_version_flag, "field 'softVersionFlag'");
        target.lineSoftVersion = Utils.findRequiredView(source, R.id.line_soft_version, "field 'lineSoftVersion'");
        // Every lookup is required, so softVersionArrow is non-null once this constructor
        // finishes.
        target.softVersionArrow = Utils.findRequiredView(source, R.id.soft_version_arrow, "field 'softVersionArrow'");
    }

    @Override
    public void unbind() {
        DeviceBaseInfoViewV1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.containerSoftVersion = null;
        target.tvSoftVersion = null;
        target.softVersionFlag = null;
        target.lineSoftVersion = null;
        target.softVersionArrow = null;

        super.unbind();
    }
}
