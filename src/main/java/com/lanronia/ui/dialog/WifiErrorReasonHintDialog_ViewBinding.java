/*
 * Connects WifiErrorReasonHintDialog to its inflated layout. The constructor looks up each
 * required view in source, stores the typed views in the dialog's fields and attaches click
 * listeners that forward to the dialog's handlers. Views that carry a listener are also kept here
 * so unbind can detach them later. unbind clears the dialog fields and listeners, and works only
 * once per instance.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class WifiErrorReasonHintDialog_ViewBinding implements Unbinder {
  private WifiErrorReasonHintDialog target;

  private View desView;

  private View gotItView;

  private View contactServiceView;

  @UiThread
  public WifiErrorReasonHintDialog_ViewBinding(WifiErrorReasonHintDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the layout lacks this id, so a layout
    // missing any bound view fails at binding time rather than later.
    view = Utils.findRequiredView(source, R.id.des, "field 'desTv' and method 'onClickDes'");
    target.desTv = Utils.castView(view, R.id.des, "field 'desTv'", TextView.class);
    desView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable it posts to the main thread
    // has run. This adds to the dialog's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDes();
      }
    });
    target.deviceSkuIv = Utils.findRequiredViewAsType(source, R.id.device_sku_icon, "field 'deviceSkuIv'", ImageView.class);
    target.deviceStatusIv = Utils.findRequiredViewAsType(source, R.id.device_status_icon, "field 'deviceStatusIv'", ImageView.class);
    target.wifiStatusTv = Utils.findRequiredViewAsType(source, R.id.wifi_status_icon, "field 'wifiStatusTv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.got_it, "field 'btnGotIt' and method 'onClickGotIt'");
    target.btnGotIt = Utils.castView(view, R.id.got_it, "field 'btnGotIt'", TextView.class);
    gotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGotIt();
      }
    });
    // This view has no field in the dialog, only a handler, so it is kept only here.
    view = Utils.findRequiredView(source, R.id.contact_consumer_service, "method 'onClickContactConsumerService'");
    contactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContactConsumerService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiErrorReasonHintDialog target = this.target;
    // target is cleared before anything else, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desTv = null;
    target.deviceSkuIv = null;
    target.deviceStatusIv = null;
    target.wifiStatusTv = null;
    target.btnGotIt = null;

    // Removing the listeners drops the references to the dialog that the views hold.
    desView.setOnClickListener(null);
    desView = null;
    gotItView.setOnClickListener(null);
    gotItView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
  }
}
