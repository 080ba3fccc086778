/*
 * Binds a THHumAlarmRangeView to the views inside its inflated layout. The constructor looks up
 * eight required child views by id and stores them in the view's fields. It also attaches click
 * listeners to five of them, and each listener forwards to one of the view's handler methods.
 * unbind reverses this: it nulls the view's fields, detaches those five listeners and drops its
 * own references, after which the object is spent. The constructor must run on the UI thread once
 * the layout is in place, and unbind may be called at most once.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class THHumAlarmRangeView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as released and makes a second unbind throw.
   */
  private THHumAlarmRangeView target;

  /**
   * Kept only so unbind can detach the click listener; the other four View fields play the same
   * role for their buttons.
   */
  private View alarmSwitchView;

  private View highHumiditySubView;

  private View highHumidityAddView;

  private View lowHumiditySubView;

  private View lowHumidityAddView;

  @UiThread
  public THHumAlarmRangeView_ViewBinding(THHumAlarmRangeView target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the layout lacks this id, naming the field and method from the
    // description text, so a missing view is caught at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.setting_humidity_alarm_switch, "field 'alramSwitchIv' and method 'onClickAlarmSwitch'");
    target.alramSwitchIv = Utils.castView(view, R.id.setting_humidity_alarm_switch, "field 'alramSwitchIv'", ImageView.class);
    alarmSwitchView = view;
    // ButterKnife's debouncing listener filters out repeated taps before the handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlarmSwitch();
      }
    });
    // The seek bar and the two labels get no listener, so they have no stored View and nothing to
    // detach in unbind.
    target.rangeSeekBarHum = Utils.findRequiredViewAsType(source, R.id.setting_humidity_range_seek_bar, "field 'rangeSeekBarHum'", RangeSeekBarHum.class);
    target.highHumidityLabel = Utils.findRequiredViewAsType(source, R.id.high_humidity_label, "field 'highHumidityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.high_humidity_sub, "field 'highHumiditySub' and method 'onClickHighHumSub'");
    target.highHumiditySub = Utils.castView(view, R.id.high_humidity_sub, "field 'highHumiditySub'", ImageView.class);
    highHumiditySubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHighHumSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.high_humidity_add, "field 'highHumidityAdd' and method 'onClickHighHumAdd'");
    target.highHumidityAdd = Utils.castView(view, R.id.high_humidity_add, "field 'highHumidityAdd'", ImageView.class);
    highHumidityAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHighHumAdd();
      }
    });
    target.lowHumidityLabel = Utils.findRequiredViewAsType(source, R.id.low_humidity_label, "field 'lowHumidityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.low_humidity_sub, "field 'lowHumiditySub' and method 'onClickLowHumSub'");
    target.lowHumiditySub = Utils.castView(view, R.id.low_humidity_sub, "field 'lowHumiditySub'", ImageView.class);
    lowHumiditySubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLowHumSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.low_humidity_add, "field 'lowHumidityAdd' and method 'onClickLowHumAdd'");
    target.lowHumidityAdd = Utils.castView(view, R.id.low_humidity_add, "field 'lowHumidityAdd'", ImageView.class);
    lowHumidityAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLowHumAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    THHumAlarmRangeView target = this.target;
    // Guards against a second call: the target reference is the only record that the bindings are
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the guard above trips on any later call even if a
    // step below throws.
    this.target = null;

    // After this the view's fields are null, so code in the view must not touch these child views
    // again.
    target.alramSwitchIv = null;
    target.rangeSeekBarHum = null;
    target.highHumidityLabel = null;
    target.highHumiditySub = null;
    target.highHumidityAdd = null;
    target.lowHumidityLabel = null;
    target.lowHumiditySub = null;
    target.lowHumidityAdd = null;

    // Removing each listener stops the anonymous listeners, which capture the target, from being
    // held by the child views.
    alarmSwitchView.setOnClickListener(null);
    alarmSwitchView = null;
    highHumiditySubView.setOnClickListener(null);
    highHumiditySubView = null;
    highHumidityAddView.setOnClickListener(null);
    highHumidityAddView = null;
    lowHumiditySubView.setOnClickListener(null);
    lowHumiditySubView = null;
    lowHumidityAddView.setOnClickListener(null);
    lowHumidityAddView = null;
  }
}
