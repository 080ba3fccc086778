/*
 * Connects the AdjustAc screen's fields to views found by id in a source view and wires click
 * listeners to its handler methods; unbind undoes both. The constructor runs once with the
 * inflated layout, and every lookup is required, so a missing id or a view of the wrong type fails
 * in the constructor instead of leaving a null field. Views that were given listeners are also
 * kept in this object, so unbind can detach the listeners after it clears the target's fields.
 */
package com.lanronia.thmultiblev1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2newth.chart.ThTrendChart;
import com.lanronia.thmultiblev1.R;
import com.lanronia.ui.component.NotifyHintView;

public class AdjustAc_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Once it is null the binding is used up, and
   * unbind checks this to reject a second call.
   */
  private AdjustAc target;

  /**
   * Each of these holds a view that was given a click listener, so unbind can remove it. The back
   * button has no field in the target, so its field here is the only reference kept.
   */
  private View groupHourView;
  private View groupDayView;
  private View groupWeekView;
  private View groupMonthView;
  private View groupYearView;
  private View temUnitTypeView;
  private View settingView;
  private View exportDataView;
  private View backView;

  @UiThread
  public AdjustAc_ViewBinding(AdjustAc target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Reused for every view that needs both a field and a listener: it is first looked up without
    // a type, then cast for the field, then stored and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.group_hour, "field 'groupHourTv' and method 'onClickGroups'");
    target.groupHourTv = Utils.castView(view, R.id.group_hour, "field 'groupHourTv'", TextView.class);
    groupHourView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable is posted to the
    // main thread, so a quick double tap fires the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five period buttons share onClickGroups and pass the clicked view, so the target
        // tells them apart by that view.
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_day, "field 'groupDayTv' and method 'onClickGroups'");
    target.groupDayTv = Utils.castView(view, R.id.group_day, "field 'groupDayTv'", TextView.class);
    groupDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_week, "field 'groupWeekTv' and method 'onClickGroups'");
    target.groupWeekTv = Utils.castView(view, R.id.group_week, "field 'groupWeekTv'", TextView.class);
    groupWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_month, "field 'groupMonthTv' and method 'onClickGroups'");
    target.groupMonthTv = Utils.castView(view, R.id.group_month, "field 'groupMonthTv'", TextView.class);
    groupMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_year, "field 'groupYearTv' and method 'onClickGroups'");
    target.groupYearTv = Utils.castView(view, R.id.group_year, "field 'groupYearTv'", TextView.class);
    groupYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollView'", NestedScrollView.class);
    // fresh and freshCycle are bound as plain View without a type check, unlike the typed lookups
    // around them.
    target.fresh = Utils.findRequiredView(source, R.id.fresh, "field 'fresh'");
    target.freshCycle = Utils.findRequiredView(source, R.id.fresh_cycle, "field 'freshCycle'");
    target.freshDes = Utils.findRequiredViewAsType(source, R.id.fresh_des, "field 'freshDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tem_unit_type, "field 'temUnitTypeIv' and method 'onClickTemUnit'");
    target.temUnitTypeIv = Utils.castView(view, R.id.tem_unit_type, "field 'temUnitTypeIv'", ImageView.class);
    temUnitTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler, like the setting and export handlers, takes no argument, while the group
        // and back handlers receive the clicked view.
        target.onClickTemUnit();
      }
    });
    target.temTendencyChart = Utils.findRequiredViewAsType(source, R.id.tem_tendency_chart, "field 'temTendencyChart'", ThTrendChart.class);
    target.humTendencyChart = Utils.findRequiredViewAsType(source, R.id.hum_tendency_chart, "field 'humTendencyChart'", ThTrendChart.class);
    target.temStartTime = Utils.findRequiredViewAsType(source, R.id.tem_start_time, "field 'temStartTime'", TextView.class);
    target.temEndTime = Utils.findRequiredViewAsType(source, R.id.tem_end_time, "field 'temEndTime'", TextView.class);
    target.humStartTime = Utils.findRequiredViewAsType(source, R.id.hum_start_time, "field 'humStartTime'", TextView.class);
    target.humEndTime = Utils.findRequiredViewAsType(source, R.id.hum_end_time, "field 'humEndTime'", TextView.class);
    target.hintBluetoothUnable = Utils.findRequiredViewAsType(source, R.id.notify_hint, "field 'hintBluetoothUnable'", NotifyHintView.class);
    target.syncTime = Utils.findRequiredViewAsType(source, R.id.sync_time, "field 'syncTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'setting' and method 'onClickSetting'");
    target.setting = Utils.castView(view, R.id.btn_setting, "field 'setting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    view = Utils.findRequiredView(source, R.id.export_data, "field 'exportDataTv' and method 'onClickExportData'");
    target.exportDataTv = Utils.castView(view, R.id.export_data, "field 'exportDataTv'", TextView.class);
    exportDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExportData();
      }
    });
    // The back button only gets a listener and no target field, so backView is the only reference
    // this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // target.
    AdjustAc target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields removes the target's references into the view tree, so a target that
    // outlives its views does not keep them reachable.
    target.title = null;
    target.groupHourTv = null;
    target.groupDayTv = null;
    target.groupWeekTv = null;
    target.groupMonthTv = null;
    target.groupYearTv = null;
    target.scrollView = null;
    target.fresh = null;
    target.freshCycle = null;
    target.freshDes = null;
    target.temUnitTypeIv = null;
    target.temTendencyChart = null;
    target.humTendencyChart = null;
    target.temStartTime = null;
    target.temEndTime = null;
    target.humStartTime = null;
    target.humEndTime = null;
    target.hintBluetoothUnable = null;
    target.syncTime = null;
    target.setting = null;
    target.versionFlag = null;
    target.exportDataTv = null;

    // Each anonymous listener captured the target, so leaving them attached would let the views
    // call handlers on an unbound target.
    groupHourView.setOnClickListener(null);
    groupHourView = null;
    groupDayView.setOnClickListener(null);
    groupDayView = null;
    groupWeekView.setOnClickListener(null);
    groupWeekView = null;
    groupMonthView.setOnClickListener(null);
    groupMonthView = null;
    groupYearView.setOnClickListener(null);
    groupYearView = null;
    temUnitTypeView.setOnClickListener(null);
    temUnitTypeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    exportDataView.setOnClickListener(null);
    exportDataView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
