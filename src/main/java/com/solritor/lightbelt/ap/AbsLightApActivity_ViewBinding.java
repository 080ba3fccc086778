/*
 * Looks up the activity's views by id in the source view, stores them in the activity's fields,
 * and routes six buttons' clicks to the activity's handler methods. It keeps its own reference to
 * each button so that unbind can detach the listeners later. The activity is held in target until
 * unbind, which nulls every field it set and can run once only. Subclasses extend this class to
 * bind extra views and chain to it in both the constructor and unbind.
 */
package com.solritor.lightbelt.ap;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.CountdownView;
import com.solritor.lightbelt.R;

public class AbsLightApActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  private AbsLightApActivity target;

  /**
   * These six button references are held only so unbind can remove the listeners set on them.
   */
  private View viewConnectWifiDone;

  private View viewNetErrorDone;

  private View viewConnectFailWifiSetting;

  private View viewConnectFailBackMain;

  private View viewBack;

  private View viewGuideDone;

  @UiThread
  public AbsLightApActivity_ViewBinding(AbsLightApActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and findRequiredViewAsType also
    // fails if the view is not of the given class; the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.ap_title, "field 'title'", TextView.class);
    target.stepGuide = Utils.findRequiredView(source, R.id.step_guide, "field 'stepGuide'");
    target.stepConnectWifi = Utils.findRequiredView(source, R.id.step_connect_wifi, "field 'stepConnectWifi'");
    target.stepWaiting = Utils.findRequiredView(source, R.id.step_waiting, "field 'stepWaiting'");
    target.stepBoundSuc = Utils.findRequiredView(source, R.id.step_bound_suc, "field 'stepBoundSuc'");
    target.stepConnectFail = Utils.findRequiredView(source, R.id.step_connect_fail, "field 'stepConnectFail'");
    target.stepNetError = Utils.findRequiredView(source, R.id.step_net_error, "field 'stepNetError'");
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.waiting_countdown, "field 'countdownView'", CountdownView.class);
    target.connectWifiDes = Utils.findRequiredViewAsType(source, R.id.connect_wifi_des, "field 'connectWifiDes'", TextView.class);
    target.connectWifiHint = Utils.findRequiredViewAsType(source, R.id.connect_wifi_hint, "field 'connectWifiHint'", TextView.class);
    // The one local view is reused for each button; here the quoted text names the handler method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.connect_wifi_done, "method 'onClickConnectWifiSure'");
    viewConnectWifiDone = view;
    // The debouncing listener drops a click arriving right after another, so a quick double tap
    // runs onClickConnectWifiSure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConnectWifiSure(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.net_error_done, "method 'onClickFailNetworkSure'");
    viewNetErrorDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFailNetworkSure(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_fail_wifi_setting, "method 'onClickFailWifiSure'");
    viewConnectFailWifiSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFailWifiSure(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_fail_back_main, "method 'onClickFailToList'");
    viewConnectFailBackMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFailToList(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_done, "method 'onClickGuideDone'");
    viewGuideDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGuideDone(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsLightApActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.stepGuide = null;
    target.stepConnectWifi = null;
    target.stepWaiting = null;
    target.stepBoundSuc = null;
    target.stepConnectFail = null;
    target.stepNetError = null;
    target.countdownView = null;
    target.connectWifiDes = null;
    target.connectWifiHint = null;

    // Clearing each listener releases the anonymous class that holds the activity.
    viewConnectWifiDone.setOnClickListener(null);
    viewConnectWifiDone = null;
    viewNetErrorDone.setOnClickListener(null);
    viewNetErrorDone = null;
    viewConnectFailWifiSetting.setOnClickListener(null);
    viewConnectFailWifiSetting = null;
    viewConnectFailBackMain.setOnClickListener(null);
    viewConnectFailBackMain = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGuideDone.setOnClickListener(null);
    viewGuideDone = null;
  }
}
