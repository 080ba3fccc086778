/*
 * Fills HeaderUI's five view fields from the header layout and routes taps on the switch icon and
 * status label to onClickOnOff and onClickConnectStatus through debouncing listeners. unbind nulls
 * the fields, removes both listeners and refuses to run twice.
 */
package com.solritor.lightbelt.adjust.fuc.header;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class HeaderUI_ViewBinding implements Unbinder {
  private HeaderUI target;

  private View switchIcon;

  private View connectStatusView;

  @UiThread
  public HeaderUI_ViewBinding(final HeaderUI target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    // Views that carry both a field and a click handler are found once, kept here for unbind, and
    // cast for the field; a missing view or a wrong type throws with the quoted description.
    switchIcon = Utils.findRequiredView(source, R.id.switch_icon, "field 'onOff' and method 'onClickOnOff'");
    target.onOff = Utils.castView(switchIcon, R.id.switch_icon, "field 'onOff'", ImageView.class);
    switchIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOnOff(v);
      }
    });
    target.switchDes = Utils.findRequiredViewAsType(source, R.id.switch_des, "field 'switchDes'", TextView.class);
    connectStatusView = Utils.findRequiredView(source, R.id.connect_status, "field 'connectStatus' and method 'onClickConnectStatus'");
    target.connectStatus = Utils.castView(connectStatusView, R.id.connect_status, "field 'connectStatus'", TextView.class);
    connectStatusView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConnectStatus(v);
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.onOff = null;
    target.switchDes = null;
    target.connectStatus = null;
    target.version = null;

    // Only the two views with listeners are kept in this class, so only they need their listeners
    // removed; the plain fields were already nulled on the target.
    switchIcon.setOnClickListener(null);
    switchIcon = null;
    connectStatusView.setOnClickListener(null);
    connectStatusView = null;
  }
}
