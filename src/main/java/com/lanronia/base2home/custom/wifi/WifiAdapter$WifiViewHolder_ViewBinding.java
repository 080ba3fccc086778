/*
 * Looks up the name text, signal icon, lock icon and arrow of one Wi-Fi row by ID and stores them
 * in the holder's fields, then clears those fields on unbind. Each Butter Knife lookup throws if
 * the ID is missing from the row, and the quoted field name is used in that error.
 */
package com.lanronia.base2home.custom.wifi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class WifiAdapter$WifiViewHolder_ViewBinding implements Unbinder {
  private WifiAdapter.WifiViewHolder target;

  @UiThread
  public WifiAdapter$WifiViewHolder_ViewBinding(WifiAdapter.WifiViewHolder target, View source) {
    this.target = target;

    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.wifiLevelIcon = Utils.findRequiredViewAsType(source, R.id.wifi_level, "field 'wifiLevelIcon'", ImageView.class);
    target.security = Utils.findRequiredViewAsType(source, R.id.security, "field 'security'", ImageView.class);
    // The arrow is found without a type check, so any View subclass in the layout matches this
    // field.
    target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiAdapter.WifiViewHolder target = this.target;
    // A second unbind throws rather than passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiName = null;
    target.wifiLevelIcon = null;
    target.security = null;
    target.arrow = null;
  }
}
