/*
 * Connects an AdjustAc screen to its layout. The constructor finds each required view under source
 * by id, stores it in the target's fields, and wires click listeners that call the target's
 * handler methods. The nine clickable views are also kept in this object's own fields so that
 * unbind() can detach their listeners later. Bind only after the layout is inflated, and call
 * unbind() at most once; after it, the target's bound fields are null.
 */
package com.lanronia.thblev1.adjust;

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
import com.lanronia.thblev1.R;
import com.lanronia.ui.component.NotifyHintView;

public class AdjustAc_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(). A null value marks the bindings as
   * already released.
   */
  private AdjustAc target;

  /**
   * Each view field below holds a view that got a click listener, so unbind() can remove it. The
   * target keeps its own reference to all of these views except the back button.
   */
  private View viewGroupHour;

  private View viewGroupDay;

  private View viewGroupWeek;

  private View viewGroupMonth;

  private View viewGroupYear;

  private View viewTemUnitType;

  private View viewBtnSetting;

  private View viewExportData;

  private View viewBtnBack;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException if the id is missing under
   * source or the view has the wrong type, and the quoted description names the field or method in
   * that error. A layout change that drops or retypes one of these ids therefore fails here at
   * bind time, not later as a null field.
   */
  @UiThread
  public AdjustAc_ViewBinding(AdjustAc target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: it is found untyped, cast for
    // the field, then stored and given a listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_hour, "field 'groupHourTv' and method 'onClickGroups'");
    target.groupHourTv = Utils.castView(view, R.id.group_hour, "field 'groupHourTv'", TextView.class);
    viewGroupHour = view;
    // The library's debouncing listener drops a click that arrives before clicks are re-enabled on
    // the main thread. A rapid double tap therefore reaches onClickGroups only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five period views share onClickGroups and pass the clicked view, so the target must
        // tell them apart by the view it receives.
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
    // fresh and versionFlag are bound as plain View, so any view type under these ids is accepted.
    target.fresh = Utils.findRequiredView(source, R.id.fresh, "field 'fresh'");
    target.freshDes = Utils.findRequiredViewAsType(source, R.id.fresh_des, "field 'freshDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tem_unit_type, "field 'temUnitTypeIv' and method 'onClickTemUnit'");
    target.temUnitTypeIv = Utils.castView(view, R.id.tem_unit_type, "field 'temUnitTypeIv'", ImageView.class);
    viewTemUnitType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    view = Utils.findRequiredView(source, R.id.export_data, "field 'exportDataTv' and method 'onClickExportData'");
    target.exportDataTv = Utils.castView(view, R.id.export_data, "field 'exportDataTv'", TextView.class);
    viewExportData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExportData();
      }
    });
    // The back button is only wired for clicks. No target field receives it, so unbind() only
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. The target reference is cleared first, then
   * every bound field of the target is nulled, then each listener is removed. Subclasses that
   * override this must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdjustAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.exportDataTv = null;

    // Listeners are removed through the views kept here, not through the target fields: those were
    // just nulled, and the back button never had one.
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
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
    viewExportData.setOnClickListener(null);
    viewExportData = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
