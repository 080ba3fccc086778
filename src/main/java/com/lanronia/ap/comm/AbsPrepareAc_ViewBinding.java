/*
 * Binds AbsPrepareAc to its layout. The constructor stores the two text views into the activity
 * and attaches click listeners to the back and connect-done views, and unbind clears those fields
 * and listeners. Call unbind once after construction; a second call throws IllegalStateException.
 */
package com.lanronia.ap.comm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.ap.R;

public class AbsPrepareAc_ViewBinding implements Unbinder {
  private AbsPrepareAc target;

  private View backView;

  private View connectWifiDoneView;

  @UiThread
  public AbsPrepareAc_ViewBinding(final AbsPrepareAc target, View source) {
    this.target = target;

    View view;
    // Both lookups throw IllegalStateException if the id is missing or the view is not a TextView.
    target.connectWifiHint = Utils.findRequiredViewAsType(source, R.id.connect_wifi_hint, "field 'connectWifiHint'", TextView.class);
    target.connectWifiDes = Utils.findRequiredViewAsType(source, R.id.connect_wifi_des, "field 'connectWifiDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    // Found only for its click handler; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.connect_wifi_done, "method 'onClick2SystemWifi'");
    connectWifiDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2SystemWifi(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsPrepareAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectWifiHint = null;
    target.connectWifiDes = null;

    // The listeners capture the activity, so removing them stops the views from keeping it
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
    connectWifiDoneView.setOnClickListener(null);
    connectWifiDoneView = null;
  }
}
