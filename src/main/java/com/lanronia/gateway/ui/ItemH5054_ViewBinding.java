/*
 * Connects an ItemH5054's view fields to the views in its layout and releases them again. The
 * constructor looks up each view by id in the source view and assigns it to the target's field.
 * unbind clears those fields and the held target, and may be called only once.
 */
package com.lanronia.gateway.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.gateway.R;

public class ItemH5054_ViewBinding implements Unbinder {
    private ItemH5054 target;

    @UiThread
    public ItemH5054_ViewBinding(ItemH5054 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type, so a layout change shows up at bind time.
        target.battery = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'battery'", ImageView.class);
        target.device_status = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'device_status'", TextView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.freshTime = Utils.findRequiredViewAsType(source, R.id.fresh_time, "field 'freshTime'", TextView.class);
        // qaBtn is bound as a plain View, with no type check.
        target.qaBtn = Utils.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemH5054 target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.battery = null;
        target.device_status = null;
        target.deviceName = null;
        target.freshTime = null;
        target.qaBtn = null;
    }
}
