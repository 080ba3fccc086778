/*
 * Looks up the four views of one Wi-Fi list row and stores them on a WifiAdapter.WifiViewHolder,
 * checking each one's type where the field needs a subclass. Only field lookups are done here,
 * with no click listeners, so unbind just nulls the fields and throws if it is called a second
 * time.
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

public class WifiAdapter$WifiViewHolder_ViewBinding implements Unbinder {
    private WifiAdapter.WifiViewHolder target;

    @UiThread
    public WifiAdapter$WifiViewHolder_ViewBinding(WifiAdapter.WifiViewHolder target, View source) {
        this.target = target;

        target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
        target.wifiLevelIcon = Utils.findRequiredViewAsType(source, R.id.wifi_level, "field 'wifiLevelIcon'", ImageView.class);
        target.security = Utils.findRequiredViewAsType(source, R.id.security, "field 'security'", ImageView.class);
        // arrow stays a plain View, so it is found without a type check.
        target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiAdapter.WifiViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiName = null;
        target.wifiLevelIcon = null;
        target.security = null;
        target.arrow = null;
    }
}
