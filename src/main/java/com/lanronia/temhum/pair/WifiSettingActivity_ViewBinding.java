/*
 * Wires the views of a WifiSettingActivity layout to the activity's fields and routes their clicks
 * to its handler methods. The constructor looks up each view by id in the given root and stores it
 * on the target. For clickable views it also installs a debouncing listener that forwards the
 * click to an activity method. The bound views cover the Wi-Fi picker (choose, arrow, refresh,
 * list), network name and password entry, the send, back and skip actions, and the Bluetooth hint
 * containers. unbind later nulls those fields and detaches the listeners, and may run only once.
 */
package com.lanronia.temhum.pair;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.wifi.WifiListView;
import com.lanronia.temhum.R;

public class WifiSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings. It is set in the constructor and cleared by unbind, which
   * treats null here as proof that bindings were already released.
   */
  private WifiSettingActivity target;

  /**
   * Views that carry click listeners, kept apart from the target's fields so unbind can detach
   * every listener, including those on ac_container and ble_disconnect_wifi_set_done, which have
   * no target field.
   */
  private View wifiChooseView;
  private View wifiArrowView;
  private View wifiRefreshView;
  private View sendWifiView;
  private View backView;
  private View skipView;
  private View bleUnableContainerView;
  private View bleDisconnectContainerView;
  private View acContainerView;
  private View bleDisconnectWifiSetDoneView;

  @UiThread
  public WifiSettingActivity_ViewBinding(final WifiSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the quoted description names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'");
    // castView checks that the found view really is a TextView before assigning it, and fails with
    // the same kind of descriptive error otherwise.
    target.wifiChoose = Utils.castView(view, R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
    wifiChooseView = view;
    // The debouncing listener drops clicks that arrive before it resets, so a quick double tap
    // calls onClickArrow once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickArrow(v);
      }
    });
    target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
    // The arrow icon forwards to the same onClickArrow as wifi_choose, so tapping either the label
    // or the icon behaves identically.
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
    // findRequiredViewAsType combines lookup and type check in one step; these views get no
    // listener.
    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListView.class);
    target.otherWifiNameLabel = Utils.findRequiredView(source, R.id.other_wifi_name_label, "field 'otherWifiNameLabel'");
    target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
    target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", EditText.class);
    target.wifiLimitHint = Utils.findRequiredView(source, R.id.wifi_limit_hint, "field 'wifiLimitHint'");
    // sendWifi is stored as a plain View because the target field needs no narrower type; only its
    // click handler matters.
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
    // Both Bluetooth hint containers forward to onClickHintViewContainer, which receives the
    // clicked view and can tell them apart by it.
    view = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'bleUnableContainer' and method 'onClickHintViewContainer'");
    target.bleUnableContainer = view;
    bleUnableContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHintViewContainer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer' and method 'onClickHintViewContainer'");
    target.bleDisconnectContainer = view;
    bleDisconnectContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHintViewContainer(v);
      }
    });
    // Bound only for its click. The activity has no field for ac_container, so acContainerView is
    // the only reference kept, and unbind uses it to remove the listener.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcContainer(v);
      }
    });
    // Like ac_container, this view is bound for its click alone and is reachable afterwards only
    // through bleDisconnectWifiSetDoneView.
    view = Utils.findRequiredView(source, R.id.ble_disconnect_wifi_set_done, "method 'onClickReconnect'");
    bleDisconnectWifiSetDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReconnect(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSettingActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing listener holders that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before any other cleanup runs.
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout, so the views can be
    // collected even if the activity object lives on.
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
    target.sendWifi = null;
    target.back = null;
    target.skip = null;
    target.wifiHint = null;
    target.bleUnableContainer = null;
    target.bleDisconnectContainer = null;

    // Removing each listener also drops the anonymous listener's captured reference to the
    // activity.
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
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    bleDisconnectWifiSetDoneView.setOnClickListener(null);
    bleDisconnectWifiSetDoneView = null;
  }
}
