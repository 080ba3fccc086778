/*
 * Binds the eight views used by THTemAlarmRangeView into its fields. The five tappable ones, the
 * alarm switch and the four step buttons, are connected to their handlers through debouncing click
 * listeners. The seek bar and both labels are only looked up and cast, with no listener. unbind
 * may be called once: it nulls every target field, then removes the five listeners through the
 * view references this class keeps for that purpose.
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

public class THTemAlarmRangeView_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and the first unbind; null marks the binding as cleared.
   */
  private THTemAlarmRangeView target;

  /**
   * References are kept only for clickable views, because their listeners must be removed after
   * the target's own fields are cleared.
   */
  private View alarmSwitchView;

  private View highTemptureSubView;

  private View highTemptureAddView;

  private View lowTemptureSubView;

  private View lowTemptureAddView;

  @UiThread
  public THTemAlarmRangeView_ViewBinding(THTemAlarmRangeView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes these lookups throw, so the layout must
    // define every id bound here.
    view = Utils.findRequiredView(source, R.id.setting_tempture_alarm_switch, "field 'alarmSwitchIv' and method 'onClickAlarmSwitch'");
    target.alarmSwitchIv = Utils.castView(view, R.id.setting_tempture_alarm_switch, "field 'alarmSwitchIv'", ImageView.class);
    alarmSwitchView = view;
    // The debouncing listener drops a click that arrives before the previous accepted click's
    // posted re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlarmSwitch();
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that need no click listener.
    target.rangeSeekBarTem = Utils.findRequiredViewAsType(source, R.id.setting_tempture_range_seek_bar, "field 'rangeSeekBarTem'", RangeSeekBarTem.class);
    target.highTemptureLabel = Utils.findRequiredViewAsType(source, R.id.high_tempture_label, "field 'highTemptureLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.high_tempture_sub, "field 'highTemptureSub' and method 'onClickHighTemSub'");
    target.highTemptureSub = Utils.castView(view, R.id.high_tempture_sub, "field 'highTemptureSub'", ImageView.class);
    highTemptureSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHighTemSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.high_tempture_add, "field 'highTemptureAdd' and method 'onClickHighTemAdd'");
    target.highTemptureAdd = Utils.castView(view, R.id.high_tempture_add, "field 'highTemptureAdd'", ImageView.class);
    highTemptureAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHighTemAdd();
      }
    });
    target.lowTemptureLabel = Utils.findRequiredViewAsType(source, R.id.low_tempture_label, "field 'lowTemptureLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.low_tempture_sub, "field 'lowTemptureSub' and method 'onClickLowTemSub'");
    target.lowTemptureSub = Utils.castView(view, R.id.low_tempture_sub, "field 'lowTemptureSub'", ImageView.class);
    lowTemptureSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLowTemSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.low_tempture_add, "field 'lowTemptureAdd' and method 'onClickLowTemAdd'");
    target.lowTemptureAdd = Utils.castView(view, R.id.low_tempture_add, "field 'lowTemptureAdd'", ImageView.class);
    lowTemptureAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLowTemAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    THTemAlarmRangeView target = this.target;
    // A second unbind throws here rather than failing on the nulled view fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.alarmSwitchIv = null;
    target.rangeSeekBarTem = null;
    target.highTemptureLabel = null;
    target.highTemptureSub = null;
    target.highTemptureAdd = null;
    target.lowTemptureLabel = null;
    target.lowTemptureSub = null;
    target.lowTemptureAdd = null;

    // The anonymous listeners capture the target, so clearing them lets the views release it.
    alarmSwitchView.setOnClickListener(null);
    alarmSwitchView = null;
    highTemptureSubView.setOnClickListener(null);
    highTemptureSubView = null;
    highTemptureAddView.setOnClickListener(null);
    highTemptureAddView = null;
    lowTemptureSubView.setOnClickListener(null);
    lowTemptureSubView = null;
    lowTemptureAddView.setOnClickListener(null);
    lowTemptureAddView = null;
  }
}
