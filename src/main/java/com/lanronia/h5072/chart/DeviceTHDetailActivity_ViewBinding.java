/*
 * Connects a DeviceTHDetailActivity to its layout. The constructor finds each required view in the
 * source view by id, casts it where a typed field needs it and stores it in the activity's fields.
 * It also attaches debounced click listeners that forward to the activity's onClick methods. Views
 * that carry listeners are also kept in this object's own fields so unbind can detach them later.
 * The constructor must run before the activity reads any bound field. unbind can run once: it
 * nulls every field the constructor set and removes every listener.
 */
package com.lanronia.h5072.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h5072.R;
import com.lanronia.ui.component.NotifyHintView;

public class DeviceTHDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private DeviceTHDetailActivity target;

  /**
   * These fields hold the views that were given click listeners, so unbind can remove those
   * listeners. The back button has no activity field, so its field here is the only stored
   * reference to it.
   */
  private View viewGroupHour;

  private View viewGroupDay;

  private View viewGroupWeek;

  private View viewGroupMonth;

  private View viewGroupYear;

  private View viewTemUnitType;

  private View viewSetting;

  private View viewExportData;

  private View viewBack;

  /**
   * Every id looked up here must exist in the layout with a compatible view type, otherwise Utils
   * fails with an exception naming the field or method. Runs on the UI thread because it touches
   * views and sets listeners.
   */
  @UiThread
  public DeviceTHDetailActivity_ViewBinding(DeviceTHDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Reused for each clickable view, so the same View can be cast into the activity field and
    // also stored for listener removal.
    View view;
    // All five grouping tabs, hour through year, route to the same onClickGroups handler, which
    // receives the clicked view and must tell the tabs apart itself.
    view = Utils.findRequiredView(source, R.id.group_hour, "field 'groupHourTv' and method 'onClickGroups'");
    target.groupHourTv = Utils.castView(view, R.id.group_hour, "field 'groupHourTv'", TextView.class);
    viewGroupHour = view;
    // DebouncingOnClickListener ignores clicks that come too soon after a previous one, so rapid
    // taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_day, "field 'groupDayTv' and method 'onClickGroups'");
    target.groupDayTv = Utils.castView(view, R.id.group_day, "field 'groupDayTv'", TextView.class);
    viewGroupDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_week, "field 'groupWeekTv' and method 'onClickGroups'");
    target.groupWeekTv = Utils.castView(view, R.id.group_week, "field 'groupWeekTv'", TextView.class);
    viewGroupWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_month, "field 'groupMonthTv' and method 'onClickGroups'");
    target.groupMonthTv = Utils.castView(view, R.id.group_month, "field 'groupMonthTv'", TextView.class);
    viewGroupMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_year, "field 'groupYearTv' and method 'onClickGroups'");
    target.groupYearTv = Utils.castView(view, R.id.group_year, "field 'groupYearTv'", TextView.class);
    viewGroupYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroups(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollView'", NestedScrollView.class);
    // Bound as a plain View with no cast, so any widget type in the layout is accepted for this
    // id.
    target.fresh = Utils.findRequiredView(source, R.id.fresh, "field 'fresh'");
    target.freshDes = Utils.findRequiredViewAsType(source, R.id.fresh_des, "field 'freshDes'", TextView.class);
    // Temperature unit toggle, using the same find, cast, store and listen sequence as the group
    // tabs and forwarding to onClickTemUnit.
    view = Utils.findRequiredView(source, R.id.tem_unit_type, "field 'temUnitTypeIv' and method 'onClickTemUnit'");
    target.temUnitTypeIv = Utils.castView(view, R.id.tem_unit_type, "field 'temUnitTypeIv'", ImageView.class);
    viewTemUnitType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemUnit(v);
      }
    });
    // Both trend charts must be declared as TemHumTrendChart in the layout, or the typed lookup
    // fails.
    target.temTendencyChart = Utils.findRequiredViewAsType(source, R.id.tem_tendency_chart, "field 'temTendencyChart'", TemHumTrendChart.class);
    target.humTendencyChart = Utils.findRequiredViewAsType(source, R.id.hum_tendency_chart, "field 'humTendencyChart'", TemHumTrendChart.class);
    target.temStartTime = Utils.findRequiredViewAsType(source, R.id.tem_start_time, "field 'temStartTime'", TextView.class);
    target.temEndTime = Utils.findRequiredViewAsType(source, R.id.tem_end_time, "field 'temEndTime'", TextView.class);
    target.humStartTime = Utils.findRequiredViewAsType(source, R.id.hum_start_time, "field 'humStartTime'", TextView.class);
    target.humEndTime = Utils.findRequiredViewAsType(source, R.id.hum_end_time, "field 'humEndTime'", TextView.class);
    target.hintBluetoothUnable = Utils.findRequiredViewAsType(source, R.id.notify_hint, "field 'hintBluetoothUnable'", NotifyHintView.class);
    target.syncTime = Utils.findRequiredViewAsType(source, R.id.sync_time, "field 'syncTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'setting' and method 'onClickSetting'");
    target.setting = Utils.castView(view, R.id.btn_setting, "field 'setting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting(v);
      }
    });
    // Another untyped lookup, like fresh, so no cast is applied.
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    // Export button, forwarding clicks to onClickExportData.
    view = Utils.findRequiredView(source, R.id.export_data, "field 'exportDataBtn' and method 'onClickExportData'");
    target.exportDataBtn = Utils.castView(view, R.id.export_data, "field 'exportDataBtn'", TextView.class);
    viewExportData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExportData(v);
      }
    });
    // Found only to receive a click listener; no activity field gets it, so viewBack is the only
    // way to detach it later.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBack = view;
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
    DeviceTHDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which also makes the null check above fail on any later call.
    this.target = null;

    // Drops the activity's references to every bound view so they are not used after unbinding.
    target.title = null;
    target.groupHourTv = null;
    target.groupDayTv = null;
    target.groupWeekTv = null;
    target.groupMonthTv = null;
    target.groupYearTv = null;
    target.scrollView = null;
    target.fresh = null;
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
    target.exportDataBtn = null;

    // Each listener is removed through the stored view before that field is nulled, since the
    // field is the only handle to the view here.
    viewGroupHour.setOnClickListener(null);
    viewGroupHour = null;
    viewGroupDay.setOnClickListener(null);
    viewGroupDay = null;
    viewGroupWeek.setOnClickListener(null);
    viewGroupWeek = null;
    viewGroupMonth.setOnClickListener(null);
    viewGroupMonth = null;
    viewGroupYear.setOnClickListener(null);
    viewGroupYear = null;
    viewTemUnitType.setOnClickListener(null);
    viewTemUnitType = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewExportData.setOnClickListener(null);
    viewExportData = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
