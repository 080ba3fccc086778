/*
 * Binds the Wi-Fi choosing screen's layout to an AbsBleWifiChooseAc instance and implements
 * ButterKnife's Unbinder. The constructor finds each view by id inside source, stores it in the
 * target's fields (cast to TextView, ImageView, EditText or a custom type where needed), and
 * attaches debouncing click listeners that forward to the target's handler methods. Views that get
 * a listener are also kept in this class's own fields so that unbind can detach them later. The
 * constructor runs on the UI thread after the layout exists, and unbind may run only once.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.wifi.WifiListViewV1;

public class AbsBleWifiChooseAc_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here means the bindings have
   * already been released.
   */
  private AbsBleWifiChooseAc target;

  /**
   * This field and the other View fields below hold only views that received a click listener, so
   * unbind can clear those listeners; views bound without a listener are not kept here.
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

  @UiThread
  public AbsBleWifiChooseAc_ViewBinding(AbsBleWifiChooseAc target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is absent from source, and its error
    // message names the field and method in this description, so a layout missing a required view
    // fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'");
    target.wifiChoose = Utils.castView(view, R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
    wifiChooseView = view;
    // A DebouncingOnClickListener ignores a click that arrives while an earlier click from any
    // debouncing listener is still pending on the main thread, so a fast double tap reaches
    // onClickArrow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArrow(v);
      }
    });
    target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
    // The arrow image and the wifi_choose text both route to onClickArrow, so tapping either one
    // triggers the same handler.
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
    // Views that need a typed field but no listener use findRequiredViewAsType, which finds and
    // casts in one call; they are not kept locally because unbind has no listener to remove from
    // them.
    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListViewV1.class);
    target.otherWifiNameLabel = Utils.findRequiredView(source, R.id.other_wifi_name_label, "field 'otherWifiNameLabel'");
    target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
    target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearEditText.class);
    target.wifiLimitHint = Utils.findRequiredView(source, R.id.wifi_limit_hint, "field 'wifiLimitHint'");
    target.wifiHintTips = Utils.findRequiredView(source, R.id.wifi_hint_tips, "field 'wifiHintTips'");
    // sendWifi is declared as a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.send_wifi, "field 'sendWifi' and method 'onClickSendWifi'");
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
    // Both BLE hint containers call onClickHintViewContainer without passing the clicked view, so
    // that handler cannot tell which container was tapped.
    view = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'bleUnableContainer' and method 'onClickHintViewContainer'");
    target.bleUnableContainer = view;
    bleUnableContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHintViewContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer' and method 'onClickHintViewContainer'");
    target.bleDisconnectContainer = view;
    bleDisconnectContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHintViewContainer();
      }
    });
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
    target.controller2_bg = Utils.findRequiredView(source, R.id.controller2_bg, "field 'controller2_bg'");
    target.controller3 = Utils.findRequiredView(source, R.id.controller3, "field 'controller3'");
    view = Utils.findRequiredView(source, R.id.wifi_limit_hint2, "field 'wifiHint2' and method 'onClickWifiHint2'");
    target.wifiHint2 = Utils.castView(view, R.id.wifi_limit_hint2, "field 'wifiHint2'", TextView.class);
    wifiHint2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // ac_container is bound only for its click method, so target gets no field for it and unbind
    // only removes its listener.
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
    // Copying target to a local and nulling the field before any clearing makes the check above
    // throw IllegalStateException on a second unbind call instead of clearing again.
    AbsBleWifiChooseAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set on target is nulled here, so the activity no longer holds
    // references to the layout's views after unbinding.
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
    target.controller2_bg = null;
    target.controller3 = null;
    target.wifiHint2 = null;
    target.tvSavePsw = null;

    // Each anonymous listener captured target, so removing the listener before dropping the local
    // reference breaks the link from the views back to the activity.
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
