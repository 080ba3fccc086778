/*
 * Connects an ItemH5055's fields to the views in its layout. The constructor looks each view up by
 * id in the source view and assigns it to the matching field. unbind clears the same fields so the
 * item no longer holds the views, and it may run only once.
 */
package com.lanronia.tool.barbecue.sku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.custom.view.ProbeTemView;
import com.lanronia.tool.barbecue.custom.view.TimerTextView;

public class ItemH5055_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null marks the binding as already cleared.
     */
    private ItemH5055 target;

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or the
     * view has another type, so the layout and the field types must stay in step.
     */
    @UiThread
    public ItemH5055_ViewBinding(ItemH5055 target, View source) {
        this.target = target;

        target.battery_status = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'battery_status'", ImageView.class);
        target.blue_status = Utils.findRequiredViewAsType(source, R.id.blue_status, "field 'blue_status'", ImageView.class);
        target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", TextView.class);

        target.barbecue_time = Utils.findRequiredViewAsType(source, R.id.barbecue_time, "field 'barbecue_time'", TimerTextView.class);

        target.barbecue_probe1 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe1, "field 'barbecue_probe1'", ProbeTemView.class);
        target.barbecue_probe2 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe2, "field 'barbecue_probe2'", ProbeTemView.class);
        target.barbecue_probe3 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe3, "field 'barbecue_probe3'", ProbeTemView.class);
        target.barbecue_probe4 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe4, "field 'barbecue_probe4'", ProbeTemView.class);
        target.barbecue_probe5 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe5, "field 'barbecue_probe5'", ProbeTemView.class);
        target.barbecue_probe6 = Utils.findRequiredViewAsType(source, R.id.barbecue_probe6, "field 'barbecue_probe6'", ProbeTemView.class);

        // qaBtn is looked up as a plain View with no type check.
        target.qaBtn = Utils.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemH5055 target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.battery_status = null;
        target.blue_status = null;
        target.device_name = null;

        target.barbecue_time = null;

        target.barbecue_probe1 = null;
        target.barbecue_probe2 = null;
        target.barbecue_probe3 = null;
        target.barbecue_probe4 = null;
        target.barbecue_probe5 = null;
        target.barbecue_probe6 = null;
        target.qaBtn = null;

    }
}
