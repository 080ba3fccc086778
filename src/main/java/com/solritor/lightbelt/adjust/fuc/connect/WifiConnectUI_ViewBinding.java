/*
 * Binds WifiConnectUI's two view fields by ID under the given root, and sends clicks on the done
 * view to onClickDone. Both lookups are required, so a missing view makes construction fail.
 * unbind clears the fields and the listener, and a second call throws IllegalStateException.
 */
package com.solritor.lightbelt.adjust.fuc.connect;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class WifiConnectUI_ViewBinding implements Unbinder {
  private WifiConnectUI target;

  private View doneView;

  @UiThread
  public WifiConnectUI_ViewBinding(final WifiConnectUI target, View source) {
    this.target = target;

    View view;
    target.wifiConnectIng = Utils.findRequiredView(source, R.id.adjust_wifi_connect_ing, "field 'wifiConnectIng'");
    view = Utils.findRequiredView(source, R.id.adjust_wifi_connect_done, "field 'wifiConnectDone' and method 'onClickDone'");
    // The field is a plain View, so no cast is needed, and the same instance is kept in doneView
    // for unbind.
    target.wifiConnectDone = view;
    doneView = view;
    // The debouncing listener drops clicks that arrive before its reset runs, so rapid taps post a
    // single event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDone(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiConnectUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiConnectIng = null;
    target.wifiConnectDone = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
