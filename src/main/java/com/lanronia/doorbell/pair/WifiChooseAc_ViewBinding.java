/*
 * Binds the WifiChooseAc screen's views and click handlers from a root view, and undoes this in
 * unbind. The constructor looks up each view by id and stores it in the matching target field. For
 * each clickable view it also keeps its own reference and attaches a debouncing listener that
 * forwards to a target method. Some views share a handler: the Wi-Fi name text and its arrow both
 * call onClickArrow, and the language text and its arrow both call onClickLanguageArrow. unbind
 * may run only once, and afterwards both the target's fields and this object's view references are
 * null.
 */
package com.lanronia.doorbell.pair;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.wifi.WifiListViewV1;
import com.lanronia.doorbell.R;

/**
 * Holds the target and one reference per view that got a listener, so unbind can detach exactly
 * those listeners.
 */
public class WifiChooseAc_ViewBinding implements Unbinder {
  @UiThread
  public WifiChooseAc_ViewBinding(final WifiChooseAc target, View source) {
    // Stored first so that unbind can tell a live binding (non-null) from one already cleared.
    this.target = target;

    // Reused as a temporary for each view that also gets a listener. It is captured before the
    // cast so the listener goes on the same view the field holds.
    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // missing from the layout. castView throws if the view is not a TextView, so a layout mismatch
    // fails here rather than later as a null.
    target.wifiChoose = Utils.castView(view = Utils.findRequiredView(source, R.id.wifi_choose, "field 'wifiChoose' and method 'onClickArrow'"), R.id.wifi_choose, "field 'wifiChoose'", TextView.class);
    wifiChooseView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a quick double tap calls onClickArrow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow(p0);
      }
    });
    // No cast is made because the field takes a plain View.
    target.wifiSearching = Utils.findRequiredView(source, R.id.wifi_searching, "field 'wifiSearching'");
    target.wifiArrow = Utils.castView(view = Utils.findRequiredView(source, R.id.wifi_arrow, "field 'wifiArrow' and method 'onClickArrow'"), R.id.wifi_arrow, "field 'wifiArrow'", ImageView.class);
    wifiArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow(p0);
      }
    });
    target.wifiRefresh = Utils.castView(view = Utils.findRequiredView(source, R.id.wifi_refresh, "field 'wifiRefresh' and method 'onClickWifiFresh'"), R.id.wifi_refresh, "field 'wifiRefresh'", ImageView.class);
    wifiRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWifiFresh(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that need no
    // listener.
    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiList'", WifiListViewV1.class);
    target.otherWifiName = Utils.findRequiredViewAsType(source, R.id.other_wifi_name, "field 'otherWifiName'", EditText.class);
    target.passwordHint = Utils.findRequiredView(source, R.id.password_hint, "field 'passwordHint'");
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearEditText.class);
    target.wifiLimitHint = Utils.findRequiredView(source, R.id.wifi_limit_hint, "field 'wifiLimitHint'");
    target.wifiHintTips = Utils.findRequiredView(source, R.id.wifi_hint_tips, "field 'wifiHintTips'");
    // The next button is stored both in sendWifiView and in target.sendWifi as a plain View, with
    // no cast.
    sendWifiView = view = Utils.findRequiredView(source, R.id.next, "field 'sendWifi' and method 'onClickNext'");
    target.sendWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
    target.wifiHint = Utils.findRequiredView(source, R.id.wifi_hint, "field 'wifiHint'");
    target.promptLanguage = Utils.castView(view = Utils.findRequiredView(source, R.id.doorbell_prompt_language, "field 'promptLanguage' and method 'onClickLanguageArrow'"), R.id.doorbell_prompt_language, "field 'promptLanguage'", TextView.class);
    promptLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguageArrow(p0);
      }
    });
    target.promptLanguageArrow = Utils.castView(view = Utils.findRequiredView(source, R.id.doorbell_prompt_language_arrow, "field 'promptLanguageArrow' and method 'onClickLanguageArrow'"), R.id.doorbell_prompt_language_arrow, "field 'promptLanguageArrow'", ImageView.class);
    promptLanguageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguageArrow(p0);
      }
    });
    target.languageList = Utils.findRequiredViewAsType(source, R.id.language_list, "field 'languageList'", RecyclerView.class);
    // The controller views get no listeners, so unbind only nulls their fields.
    target.controller2 = Utils.findRequiredView(source, R.id.controller2, "field 'controller2'");
    target.controller2Bg = Utils.findRequiredView(source, R.id.controller2_bg, "field 'controller2Bg'");
    target.controller3 = Utils.findRequiredView(source, R.id.controller3, "field 'controller3'");
    target.controller4 = Utils.findRequiredView(source, R.id.controller4, "field 'controller4'");
    target.tvSavePsw = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_save_psw, "field 'tvSavePsw' and method 'onClickSavePsw'"), R.id.tv_save_psw, "field 'tvSavePsw'", TextView.class);
    tvSavePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickSavePsw takes no argument, so the clicked view is dropped.
        target.onClickSavePsw();
      }
    });
    // The back button has no field in the target. It is looked up only to attach onClickBack, and
    // backView is the only reference to it kept here.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    WifiChooseAc target = this.target;
    // A second call to unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above fails on any later call.
    this.target = null;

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
    target.promptLanguage = null;
    target.promptLanguageArrow = null;
    target.languageList = null;
    target.controller2 = null;
    target.controller2Bg = null;
    target.controller3 = null;
    target.controller4 = null;
    target.tvSavePsw = null;

    // The anonymous listeners capture target, so each one is removed from its view to stop the
    // views keeping the target reachable through them.
    wifiChooseView.setOnClickListener(null);
    wifiChooseView = null;
    wifiArrowView.setOnClickListener(null);
    wifiArrowView = null;
    wifiRefreshView.setOnClickListener(null);
    wifiRefreshView = null;
    sendWifiView.setOnClickListener(null);
    sendWifiView = null;
    promptLanguageView.setOnClickListener(null);
    promptLanguageView = null;
    promptLanguageArrowView.setOnClickListener(null);
    promptLanguageArrowView = null;
    tvSavePswView.setOnClickListener(null);
    tvSavePswView = null;
    backView.setOnClickListener(null);
    backView = null;
  }

  /**
   * Null after unbind; non-null means the bindings are live.
   */
  private WifiChooseAc target;

  private View wifiChooseView;

  private View wifiArrowView;

  private View wifiRefreshView;

  private View sendWifiView;

  private View promptLanguageView;

  private View promptLanguageArrowView;

  private View tvSavePswView;

  private View backView;
}
