/*
 * Binds IotConnectUI's four views from the source layout. Through debounced listeners it routes
 * clicks on the reconnect button and the failure text to onClickBtnIotReconnect and
 * onClickFailDes. Those two views are kept so that unbind can remove their listeners after nulling
 * the target's fields.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class IotConnectUI_ViewBinding implements Unbinder {
  private IotConnectUI target;

  private View btnReconnectView;

  private View failDesView;

  @UiThread
  public IotConnectUI_ViewBinding(final IotConnectUI target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is not a TextView, ButterKnife throws IllegalStateException
    // naming the field and method given in this description.
    view = Utils.findRequiredView(source, R.id.btn_iot_reconnect, "field 'btnIotReconnectTv' and method 'onClickBtnIotReconnect'");
    target.btnIotReconnectTv = Utils.castView(view, R.id.btn_iot_reconnect, "field 'btnIotReconnectTv'", TextView.class);
    btnReconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnIotReconnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.fail_des, "field 'failDesTv' and method 'onClickFailDes'");
    target.failDesTv = Utils.castView(view, R.id.fail_des, "field 'failDesTv'", TextView.class);
    failDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFailDes();
      }
    });
    // loading is stored as a plain View, so it is found without a cast.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.deviceCloseDesTv = Utils.findRequiredViewAsType(source, R.id.device_close_des, "field 'deviceCloseDesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IotConnectUI target = this.target;
    // A repeated unbind throws here, before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIotReconnectTv = null;
    target.failDesTv = null;
    target.loading = null;
    target.deviceCloseDesTv = null;

    // Detaching the listeners frees the anonymous classes that captured target.
    btnReconnectView.setOnClickListener(null);
    btnReconnectView = null;
    failDesView.setOnClickListener(null);
    failDesView = null;
  }
}
