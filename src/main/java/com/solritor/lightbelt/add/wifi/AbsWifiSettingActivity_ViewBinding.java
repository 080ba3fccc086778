/*
 * Connects the Wi-Fi setting screen's layout to the activity. The constructor finds each view by
 * id in source and stores it in the activity's fields. Tappable views also get a debouncing
 * listener that passes the tapped view to one of the activity's click handlers. unbind undoes
 * both: it nulls the activity's fields and removes every listener. Calls must come in order:
 * construct once, then unbind once. A second unbind throws IllegalStateException.
 */
package com.solritor.lightbelt.add.wifi;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.lanronia.base2home.custom.wifi.WifiListView;
import com.solritor.lightbelt.R;

/**
 * Provides unbinding for {@link AbsWifiSettingActivity}
 */
public class AbsWifiSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * cleared, which unbind checks first.
   */
  private AbsWifiSettingActivity target;

  /**
   * Kept only so unbind can remove the listener: ac_container is given a click handler but no
   * field on the activity.
   */
  private View viewAcContainer;

  private View viewBackContainer;

  private View viewWifiArrow;

  private View viewWifiChoose;

  private View viewSendWifi;

  private View viewRefreshWifi;

  private View viewBleUninitedContainer;

  private View viewSendWifiContainer;

  private View viewReconnect;

  private View viewWifiArrowContainer;

  @UiThread
  public AbsWifiSettingActivity_ViewBinding(final AbsWifiSettingActivity target, View source) {
    this.target = target;

    // One local reused for each view that needs both a field and a listener, so the cast and the
    // listener act on the same lookup.
    View view;
    // The quoted description names the field in the error raised when the id is missing from
    // source; the typed lookup also casts to the given class.
    target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListView.class);
    target.passwordHint = Utils.findRequiredView(source, R.id.input_wifi_hint, "field 'passwordHint'");
    target.wifiLimitHint = Utils.findRequiredView(source, R.id.input_wifi_too_long, "field 'wifiLimitHint'");
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.otherWifiNameLabel = Utils.findRequiredView(source, R.id.other_wifi, "field 'otherWifiNameLabel'");
    target.wifiHint = Utils.findRequiredView(source, R.id.wifi_hint, "field 'wifiHint'");
    target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    viewAcContainer = view;
    // ButterKnife's debouncing listener drops clicks that arrive before a runnable it posts
    // re-enables clicking, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_container, "field 'back' and method 'onClickBack'");
    target.back = view;
    viewBackContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    // The arrow is looked up once as a plain view for the listener, then cast to ImageView for the
    // activity's field.
    view = Utils.findRequiredView(source, R.id.wifi_arrow, "field 'wifiArrow' and method 'onClickArrow'");
    target.wifiArrow = Utils.castView(view, R.id.wifi_arrow, "field 'wifiArrow'", ImageView.class);
    viewWifiArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow(p0);
      }
    });
    // The chosen-network text uses the same handler as the arrow, so tapping either one does the
    // same thing.
    view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'");
    target.wifiChoose = Utils.castView(view, R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
    viewWifiChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_wifi, "field 'sendWifi' and method 'onClickSendWifi'");
    target.sendWifi = view;
    viewSendWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendWifi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_wifi, "field 'wifiRefresh' and method 'onClickWifiFresh'");
    target.wifiRefresh = Utils.castView(view, R.id.refresh_wifi, "field 'wifiRefresh'", ImageView.class);
    viewRefreshWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWifiFresh(p0);
      }
    });
    // This container and send_wifi_container share onClickHintViewContainer; the handler gets the
    // tapped view as p0 and can tell them apart by it.
    view = Utils.findRequiredView(source, R.id.ble_uninited_container, "field 'bleUnableContainer' and method 'onClickHintViewContainer'");
    target.bleUnableContainer = view;
    viewBleUninitedContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHintViewContainer(p0);
      }
    });
    // The id and the field name differ here (send_wifi_container fills bleDisconnectContainer);
    // the field name is used as it stands.
    view = Utils.findRequiredView(source, R.id.send_wifi_container, "field 'bleDisconnectContainer' and method 'onClickHintViewContainer'");
    target.bleDisconnectContainer = view;
    viewSendWifiContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHintViewContainer(p0);
      }
    });
    // Like ac_container, reconnect has a handler but no field, so only viewReconnect holds it.
    view = Utils.findRequiredView(source, R.id.reconnect, "method 'onClickReconnect'");
    viewReconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReconnect(p0);
      }
    });
    // wifi_arrow_container fills the activity's skip field and routes taps to onClickSkipWifi.
    view = Utils.findRequiredView(source, R.id.wifi_arrow_container, "field 'skip' and method 'onClickSkipWifi'");
    target.skip = view;
    viewWifiArrowContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkipWifi(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsWifiSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call fails at the check above and does not
    // touch the views again.
    this.target = null;

    // The activity's view fields are nulled so it keeps no reference to views after unbinding.
    target.otherWifiName = null;
    target.wifiList = null;
    target.wifiChoose = null;
    target.wifiArrow = null;
    target.back = null;
    target.skip = null;
    target.passwordHint = null;
    target.wifiLimitHint = null;
    target.passwordEdit = null;
    target.sendWifi = null;
    target.bleDisconnectContainer = null;
    target.wifiRefresh = null;
    target.otherWifiNameLabel = null;
    target.bleUnableContainer = null;
    target.wifiHint = null;
    target.wifiSearching = null;

    // Each of the ten saved views is non-null here, because the constructor set all of them or
    // threw first; removing listeners stops later taps from calling the activity.
    viewAcContainer.setOnClickListener(null);
    viewAcContainer = null;
    viewBackContainer.setOnClickListener(null);
    viewBackContainer = null;
    viewWifiArrow.setOnClickListener(null);
    viewWifiArrow = null;
    viewWifiChoose.setOnClickListener(null);
    viewWifiChoose = null;
    viewSendWifi.setOnClickListener(null);
    viewSendWifi = null;
    viewRefreshWifi.setOnClickListener(null);
    viewRefreshWifi = null;
    viewBleUninitedContainer.setOnClickListener(null);
    viewBleUninitedContainer = null;
    viewSendWifiContainer.setOnClickListener(null);
    viewSendWifiContainer = null;
    viewReconnect.setOnClickListener(null);
    viewReconnect = null;
    viewWifiArrowContainer.setOnClickListener(null);
    viewWifiArrowContainer = null;
  }
}
