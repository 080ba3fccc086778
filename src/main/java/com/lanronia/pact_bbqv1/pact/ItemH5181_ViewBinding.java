/*
 * Wires the views of an ItemH5181 layout into the item's fields and releases them again. The
 * constructor looks each view up by id under the given root view and stores it on the target.
 * unbind nulls every field and the stored target, so it must follow the constructor and can run
 * only once.
 */
package com.lanronia.pact_bbqv1.pact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.custom.view.ProbeTemView;
import com.lanronia.pact_bbqv1.custom.view.TimerTextView;

public class ItemH5181_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind can clear the same object; it is null after unbind.
     */
    private ItemH5181 target;

    @UiThread
    public ItemH5181_ViewBinding(ItemH5181 target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.battery_status = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'battery_status'", ImageView.class);
        target.blue_status = Utils.findRequiredViewAsType(source, R.id.blue_status, "field 'blue_status'", ImageView.class);
        target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", TextView.class);
        target.barbecue_time = Utils.findRequiredViewAsType(source, R.id.barbecue_time, "field 'barbecue_time'", TimerTextView.class);
        target.probeTemView = Utils.findRequiredViewAsType(source, R.id.barbecue_probe1, "field 'probeTemView'", ProbeTemView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.qaBtn = Utils.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemH5181 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.battery_status = null;
        target.blue_status = null;
        target.device_name = null;
        target.barbecue_time = null;
        target.probeTemView = null;
        target.icon = null;
        target.qaBtn = null;
    }
}
