/*
 * Connects the views of AbsBleWifiChooseActivity's layout to its fields and click handlers. The
 * constructor looks up each required view in the source hierarchy and stores it in the activity
 * field. For clickable views it also keeps a private reference and installs a debouncing listener
 * that calls back into the activity. unbind reverses this: it clears the activity's fields,
 * detaches every listener and drops the references, and it may be called only once.
 */
package com.lanronia.base2light.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.wifi.WifiListViewV1;
import com.lanronia.base2light.R;

public class AbsBleWifiChooseActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private AbsBleWifiChooseActivity target;

  /**
   * This and the view fields below exist only so unbind can remove each click listener later.
   */
  private View wifiChooseView;

  private View wifiArrowView;

  private View wifiRefreshView;

  private View sendWifiView;

  private View backView;

  private View skipView;

  private View bleUnableContainerView;

  private View bleDisconnectContainerView;

  private View bleConnectView;

  private View wifiHint2View;

  private View tvSavePswView;

  private View acContainerView;

  /**
   * Must run on the UI thread, with source containing every id below. findRequiredView throws
   * IllegalStateException when one is missing, naming the field or method from its description
   * string.
   */
  @UiThread
  public AbsBleWifiChooseActivity_ViewBinding(AbsBleWifiChooseActivity target, View source) {
    this.target = target;

    // One local reused for every view that both fills a field and takes a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'");
    // castView checks the view against TextView and throws with the same description if the type
    // differs.
    target.wifiChoose = Utils.castView(view, R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
    wifiChooseView = view;
    // The debouncing listener ignores clicks that arrive before its re-enable runnable, posted on
    // the view, has run, so a burst of taps triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArrow(v);
      }
    });
    // Views bound without a listener go straight into the activity field and need no reference
    // here.
    target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
    // wifi_arrow shares onClickArrow with wifi_choose, so tapping either the label or the arrow
    // does the same thing.
    view = Utils.findRequiredView(source, R.id.wifi_arrow, "field 'wifiArrow' and method 'onClickArrow'");
    target.wifiArrow = Utils.castView(view, R.id.wifi_arrow, "field 'wifiArrow'", ImageView.class);
    wifiArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArrow(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_refresh, "field 'wifiRefresh' and method 'onClickWifiFresh'");
    target.wifiRefresh = Utils.castView(view, R.id.wifi_refresh, "field 'wifiRefresh'", ImageView.class);
    wifiRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifiFresh(v);
      }
    });
    // findRequiredViewAsType combines lookup and type check; a view of the wrong class in the
    // layout throws.
    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListViewV1.class);
    target.otherWifiNameLabel = Utils.findRequiredView(source, R.id.other_wifi_name_label, "field 'otherWifiNameLabel'");
    target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
    target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearEditText.class);
    target.wifiLimitHint = Utils.findRequiredView(source, R.id.wifi_limit_hint, "field 'wifiLimitHint'");
    target.wifiHintTips = Utils.findRequiredView(source, R.id.wifi_hint_tips, "field 'wifiHintTips'");
    view = Utils.findRequiredView(source, R.id.send_wifi, "field 'sendWifi' and method 'onClickSendWifi'");
    // sendWifi, back and skip are stored as plain View, so no cast is needed.
    target.sendWifi = view;
    sendWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendWifi(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    target.back = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkipWifi'");
    target.skip = view;
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkipWifi(v);
      }
    });
    target.wifiHint = Utils.findRequiredView(source, R.id.wifi_hint, "field 'wifiHint'");
    view = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'bleUnableContainer' and method 'onClickHintViewContainer'");
    target.bleUnableContainer = view;
    bleUnableContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHintViewContainer(v);
      }
    });
    // Both BLE hint containers route to onClickHintViewContainer; the passed view is the only way
    // the handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer' and method 'onClickHintViewContainer'");
    target.bleDisconnectContainer = view;
    bleDisconnectContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHintViewContainer(v);
      }
    });
    // The view with id ble_disconnect_wifi_set_done fills the field bleConnect and triggers
    // onClickReconnect.
    view = Utils.findRequiredView(source, R.id.ble_disconnect_wifi_set_done, "field 'bleConnect' and method 'onClickReconnect'");
    target.bleConnect = view;
    bleConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReconnect(v);
      }
    });
    target.controller2 = Utils.findRequiredView(source, R.id.controller2, "field 'controller2'");
    target.controller2Bg = Utils.findRequiredView(source, R.id.controller2_bg, "field 'controller2Bg'");
    target.controller3 = Utils.findRequiredView(source, R.id.controller3, "field 'controller3'");
    view = Utils.findRequiredView(source, R.id.wifi_limit_hint2, "field 'wifiHint2' and method 'onClickWifiHint2'");
    target.wifiHint2 = Utils.castView(view, R.id.wifi_limit_hint2, "field 'wifiHint2'", TextView.class);
    wifiHint2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickWifiHint2 and onClickSavePsw take no argument, so the clicked view is dropped.
        target.onClickWifiHint2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_psw, "field 'tvSavePsw' and method 'onClickSavePsw'");
    target.tvSavePsw = Utils.castView(view, R.id.tv_save_psw, "field 'tvSavePsw'", TextView.class);
    tvSavePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSavePsw();
      }
    });
    // ac_container is bound only for its listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcContainer(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsBleWifiChooseActivity target = this.target;
    // Calling unbind twice fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled; the listener-only ac_container has no field to
    // clear.
    target.wifiChoose = null;
    target.wifiSearching = null;
    target.wifiArrow = null;
    target.wifiRefresh = null;
    target.wifiList = null;
    target.otherWifiNameLabel = null;
    target.otherWifiName = null;
    target.passwordHint = null;
    target.passwordEdit = null;
    target.wifiLimitHint = null;
    target.wifiHintTips = null;
    target.sendWifi = null;
    target.back = null;
    target.skip = null;
    target.wifiHint = null;
    target.bleUnableContainer = null;
    target.bleDisconnectContainer = null;
    target.bleConnect = null;
    target.controller2 = null;
    target.controller2Bg = null;
    target.controller3 = null;
    target.wifiHint2 = null;
    target.tvSavePsw = null;

    // Each listener is cleared before its reference is dropped, because the listener captures
    // target and would otherwise keep the activity reachable from the view.
    wifiChooseView.setOnClickListener(null);
    wifiChooseView = null;
    wifiArrowView.setOnClickListener(null);
    wifiArrowView = null;
    wifiRefreshView.setOnClickListener(null);
    wifiRefreshView = null;
    sendWifiView.setOnClickListener(null);
    sendWifiView = null;
    backView.setOnClickListener(null);
    backView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    bleUnableContainerView.setOnClickListener(null);
    bleUnableContainerView = null;
    bleDisconnectContainerView.setOnClickListener(null);
    bleDisconnectContainerView = null;
    bleConnectView.setOnClickListener(null);
    bleConnectView = null;
    wifiHint2View.setOnClickListener(null);
    wifiHint2View = null;
    tvSavePswView.setOnClickListener(null);
    tvSavePswView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
  }
}
