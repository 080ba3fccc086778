/*
 * Wires GroupDetailActivity's view fields and click handlers to views found under the given root.
 * Each required view is looked up by id and cast to its field type, and six click targets get
 * debouncing listeners that forward to the activity's handler methods. unbind() clears every field
 * and listener and can run only once; a second call throws IllegalStateException.
 */
package com.solritor.lightbelt.alexa.group;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.FullScreenScrollView;
import com.solritor.lightbelt.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private GroupDetailActivity target;

  /**
   * Keeps the clickable views here so unbind can detach their listeners after the activity's own
   * fields are cleared.
   */
  private View switchIconView;

  private View groupTimerTimeView;

  private View groupTimerSwitchView;

  private View retryView;

  private View settingView;

  private View backView;

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, cast to the field type,
    // saved for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.switch_icon, "field 'switchIcon' and method 'onClickSwitchIcon'");
    target.switchIcon = Utils.castView(view, R.id.switch_icon, "field 'switchIcon'", ImageView.class);
    switchIconView = view;
    // The debouncing listener drops quick repeat taps before they reach the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchIcon(v);
      }
    });
    // Views without a click handler are only looked up, cast and assigned.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.alexa_group_name, "field 'groupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alexa_group_timer_time, "field 'groupTimerTime' and method 'onClickTimer'");
    target.groupTimerTime = Utils.castView(view, R.id.alexa_group_timer_time, "field 'groupTimerTime'", TextView.class);
    groupTimerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alexa_group_timer_switch, "field 'groupTimerSwitch' and method 'onClickTimerSwitch'");
    target.groupTimerSwitch = Utils.castView(view, R.id.alexa_group_timer_switch, "field 'groupTimerSwitch'", ImageView.class);
    groupTimerSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerSwitch(v);
      }
    });
    target.groupDeviceList = Utils.findRequiredViewAsType(source, R.id.alexa_group_device_list, "field 'groupDeviceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClickSetting'");
    target.setting = view;
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting(v);
      }
    });
    target.freshContainer = Utils.findRequiredView(source, R.id.fresh_container, "field 'freshContainer'");
    target.errorHint = Utils.findRequiredViewAsType(source, R.id.error_hint, "field 'errorHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onClickRetry'");
    target.retry = view;
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRetry(v);
      }
    });
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    target.fullScreenScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'fullScreenScrollView'", FullScreenScrollView.class);
    // The back button is bound only for its click; no field receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second call throws; target is cleared first so that any later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds references to these views.
    target.switchIcon = null;
    target.groupName = null;
    target.groupTimerTime = null;
    target.groupTimerSwitch = null;
    target.groupDeviceList = null;
    target.setting = null;
    target.freshContainer = null;
    target.errorHint = null;
    target.retry = null;
    target.loading = null;
    target.toolBar = null;
    target.fullScreenScrollView = null;

    // Detaches each listener so the views stop referencing the activity through the captured
    // target.
    switchIconView.setOnClickListener(null);
    switchIconView = null;
    groupTimerTimeView.setOnClickListener(null);
    groupTimerTimeView = null;
    groupTimerSwitchView.setOnClickListener(null);
    groupTimerSwitchView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
