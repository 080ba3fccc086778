/*
 * Connects ConnectUIV1's five view fields to views found by id in a source view, and routes taps
 * on the connect button and failure description to onClickBtn2Connect and onClickFailDes through
 * DebouncingOnClickListener. The two clickable views are kept in fields so unbind can detach their
 * listeners; unbind then clears every target field and works only once.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ConnectUIV1_ViewBinding implements Unbinder {
  private ConnectUIV1 target;

  private View btn2ConnectView;

  private View failDesView;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails with the quoted field
   * description.
   */
  @UiThread
  public ConnectUIV1_ViewBinding(ConnectUIV1 target, View source) {
    this.target = target;

    target.animConnectIv = Utils.findRequiredViewAsType(source, R.id.anim_connect, "field 'animConnectIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_2_connect, "field 'btn2ConnectTv' and method 'onClickBtn2Connect'");
    target.btn2ConnectTv = Utils.castView(view, R.id.btn_2_connect, "field 'btn2ConnectTv'", TextView.class);
    btn2ConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn2Connect();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_fail_des, "field 'connectFailDes' and method 'onClickFailDes'");
    target.connectFailDes = Utils.castView(view, R.id.connect_fail_des, "field 'connectFailDes'", TextView.class);
    failDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFailDes();
      }
    });
    target.deviceCloseDesTv = Utils.findRequiredViewAsType(source, R.id.device_close_des, "field 'deviceCloseDesTv'", TextView.class);
    target.animForgroundIv = Utils.findRequiredViewAsType(source, R.id.anim_forground, "field 'animForgroundIv'", ImageView.class);
  }

  /**
   * A second call throws because target is nulled on the first; fields are cleared before the
   * stored click views lose their listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConnectUIV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animConnectIv = null;
    target.btn2ConnectTv = null;
    target.connectFailDes = null;
    target.deviceCloseDesTv = null;
    target.animForgroundIv = null;

    btn2ConnectView.setOnClickListener(null);
    btn2ConnectView = null;
    failDesView.setOnClickListener(null);
    failDesView = null;
  }
}
