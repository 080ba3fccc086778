/*
 * Binds the five row views of a WifiAdapterV1.WifiViewHolder by id when constructed and clears
 * them again in unbind; the holder reference also marks whether the bindings are still live.
 */
package com.lanronia.base2home.custom.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class WifiAdapterV1$WifiViewHolder_ViewBinding implements Unbinder {
    private WifiAdapterV1.WifiViewHolder holder;

    @UiThread
    public WifiAdapterV1$WifiViewHolder_ViewBinding(WifiAdapterV1.WifiViewHolder holder, View source) {
        this.holder = holder;
        // Each lookup throws, naming the field, if the id is missing from the row or the view has
        // the wrong type, so the layout and the holder fields must stay in step.
        holder.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
        holder.wifiLevelIcon = Utils.findRequiredViewAsType(source, R.id.wifi_level, "field 'wifiLevelIcon'", ImageView.class);
        holder.security = Utils.findRequiredViewAsType(source, R.id.security, "field 'security'", ImageView.class);
        holder.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
        holder.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiAdapterV1.WifiViewHolder holder = this.holder;
        // A null holder means unbind already ran, so a second call throws instead of passing
        // silently.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The holder reference and every view field are set to null, so the holder no longer
            // points at the row views.
            this.holder = null;
            holder.wifiName = null;
            holder.wifiLevelIcon = null;
            holder.security = null;
            holder.arrow = null;
            holder.viewLine = null;
        }
    }
}
