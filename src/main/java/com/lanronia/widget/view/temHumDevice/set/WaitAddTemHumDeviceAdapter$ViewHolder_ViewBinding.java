/*
 * Binds a WaitAddTemHumDeviceAdapter row holder to its item view: the constructor looks up the
 * name, icon, add icon and empty-state text by id and assigns them, and unbind sets them back to
 * null. No click listeners are attached here, because the adapter sets the add listener in bind.
 */
package com.lanronia.widget.view.temHumDevice.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.widget.R;

public class WaitAddTemHumDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WaitAddTemHumDeviceAdapter.ViewHolder target;

    @UiThread
    public WaitAddTemHumDeviceAdapter$ViewHolder_ViewBinding(WaitAddTemHumDeviceAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
        target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tvNoDevice, "field 'tvNoDevice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaitAddTemHumDeviceAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDeviceName = null;
        target.ivIcon = null;
        target.ivAdd = null;
        target.tvNoDevice = null;
    }
}
