/*
 * Connects AbsWifiChooseAc's annotated fields and click handlers to its layout. The constructor
 * looks up each required view in source, stores it in the target's field, and installs a
 * DebouncingOnClickListener that forwards the click to the matching handler method. Clickable
 * views are also kept in this binder's own fields so unbind can detach their listeners after it
 * has cleared the target's fields. unbind can run only once; a second call throws.
 */
package com.lanronia.ap.comm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.ap.R;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.wifi.WifiListViewV1;

public class AbsWifiChooseAc_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so its nullity marks whether unbind has already run.
   */
  private AbsWifiChooseAc target;

  /**
   * Kept separately from the target's fields so unbind can clear this listener after the target is
   * detached.
   */
  private View wifiChooseView;

  private View wifiArrowView;

  private View wifiRefreshView;

  private View sendWifiView;

  private View tvSavePswView;

  /**
   * The container and back views have no field on the target, so this binder holds the only
   * reference needed to detach their listeners.
   */
  private View acContainerView;

  private View backView;

  @UiThread
  public AbsWifiChooseAc_ViewBinding(final AbsWifiChooseAc target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing; the description string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'");
    target.wifiChoose = Utils.castView(view, R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
    wifiChooseView = view;
    // Both wifi_choose and wifi_arrow forward to onClickArrow, so tapping either one toggles the
    // list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow(p0);
      }
    });
    target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
    view = Utils.findRequiredView(source, R.id.wifi_arrow, "field 'wifiArrow' and method 'onClickArrow'");
    target.wifiArrow = Utils.castView(view, R.id.wifi_arrow, "field 'wifiArrow'", ImageView.class);
    wifiArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_refresh, "field 'wifiRefresh' and method 'onClickWifiFresh'");
    target.wifiRefresh = Utils.castView(view, R.id.wifi_refresh, "field 'wifiRefresh'", ImageView.class);
    wifiRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWifiFresh(p0);
      }
    });
    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListViewV1.class);
    target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
    target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearEditText.class);
    target.wifiLimitHint = Utils.findRequiredView(source, R.id.wifi_limit_hint, "field 'wifiLimitHint'");
    target.wifiHintTips = Utils.findRequiredView(source, R.id.wifi_hint_tips, "field 'wifiHintTips'");
    view = Utils.findRequiredView(source, R.id.send_wifi, "field 'sendWifi' and method 'onClickSendWifi'");
    // sendWifi is declared as a plain View on the target, so no cast is needed.
    target.sendWifi = view;
    sendWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendWifi(p0);
      }
    });
    target.wifiHint = Utils.findRequiredView(source, R.id.wifi_hint, "field 'wifiHint'");
    target.controller2 = Utils.findRequiredView(source, R.id.controller2, "field 'controller2'");
    target.controller2Bg = Utils.findRequiredView(source, R.id.controller2_bg, "field 'controller2Bg'");
    target.controller3 = Utils.findRequiredView(source, R.id.controller3, "field 'controller3'");
    view = Utils.findRequiredView(source, R.id.tv_save_psw, "field 'tvSavePsw' and method 'onClickSavePsw'");
    target.tvSavePsw = Utils.castView(view, R.id.tv_save_psw, "field 'tvSavePsw'", TextView.class);
    tvSavePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickSavePsw takes no argument, so the clicked view is not passed on.
        target.onClickSavePsw();
      }
    });
    // Only a click handler is bound here; the activity keeps no field for the container.
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcContainer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsWifiChooseAc target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the target so the activity no longer holds these views.
    target.wifiChoose = null;
    target.wifiSearching = null;
    target.wifiArrow = null;
    target.wifiRefresh = null;
    target.wifiList = null;
    target.otherWifiName = null;
    target.passwordHint = null;
    target.passwordEdit = null;
    target.wifiLimitHint = null;
    target.wifiHintTips = null;
    target.sendWifi = null;
    target.wifiHint = null;
    target.controller2 = null;
    target.controller2Bg = null;
    target.controller3 = null;
    target.tvSavePsw = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    wifiChooseView.setOnClickListener(null);
    wifiChooseView = null;
    wifiArrowView.setOnClickListener(null);
    wifiArrowView = null;
    wifiRefreshView.setOnClickListener(null);
    wifiRefreshView = null;
    sendWifiView.setOnClickListener(null);
    sendWifiView = null;
    tvSavePswView.setOnClickListener(null);
    tvSavePswView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
