/*
 * Binds ConnectUI's five view fields to views found by ID under the given root, and routes clicks
 * on the done button to onClickConnectDone. Each lookup is required, so a missing view or one of
 * the wrong type makes construction fail. unbind clears the fields and detaches the click
 * listener. It works once and throws if called again, because target has already been set to null.
 */
package com.solritor.lightbelt.adjust.fuc.connect;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DifferColorTextView;
import com.solritor.lightbelt.R;

public class ConnectUI_ViewBinding implements Unbinder {
  private ConnectUI target;

  private View connectDoneView;

  @UiThread
  public ConnectUI_ViewBinding(final ConnectUI target, View source) {
    this.target = target;

    View view;
    target.connectAnim = Utils.findRequiredViewAsType(source, R.id.adjust_connect_anim, "field 'connectAnim'", ImageView.class);
    target.disconnectDes = Utils.findRequiredViewAsType(source, R.id.adjust_disconnect_des, "field 'disconnectDes'", DifferColorTextView.class);
    // One lookup serves both the connectDone field and the click handler; castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.adjust_connect_done, "field 'connectDone' and method 'onClickConnectDone'");
    target.connectDone = Utils.castView(view, R.id.adjust_connect_done, "field 'connectDone'", TextView.class);
    // Kept so unbind can remove the listener after the target's connectDone field has been nulled.
    connectDoneView = view;
    // Butterknife's debouncing listener drops clicks that arrive before its reset runs, so rapid
    // taps reach onClickConnectDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickConnectDone(clicked);
      }
    });
    target.connectDes = Utils.findRequiredViewAsType(source, R.id.adjust_connect_des, "field 'connectDes'", TextView.class);
    target.connectWifiSucDes = Utils.findRequiredViewAsType(source, R.id.adjust_connect_wifi_suc_des, "field 'connectWifiSucDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectAnim = null;
    target.disconnectDes = null;
    target.connectDone = null;
    target.connectDes = null;
    target.connectWifiSucDes = null;

    connectDoneView.setOnClickListener(null);
    connectDoneView = null;
  }
}
