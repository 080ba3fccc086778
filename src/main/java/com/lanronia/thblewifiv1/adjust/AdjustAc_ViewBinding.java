/*
 * Binds an AdjustAc screen to its inflated layout. The constructor looks up each required view in
 * the source hierarchy, stores it in the matching field of the target, and attaches debounced
 * click listeners that forward taps to the target's handler methods. It also keeps its own
 * reference to every clickable view so that unbind can later clear both the target's fields and
 * those listeners. The constructor must run after the layout exists, and unbind may be called only
 * once.
 */
package com.lanronia.thblewifiv1.adjust;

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
import com.lanronia.thblewifiv1.R;
import com.lanronia.ui.component.NotifyHintView;

public class AdjustAc_ViewBinding implements Unbinder {
  /**
   * Screen whose fields this binding fills; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private AdjustAc target;

  /**
   * Clickable views are held here only so unbind can detach their listeners; for the back and
   * export buttons the target has no field, so these are the only references to them.
   */
  private View viewGroupHour;

  private View viewGroupDay;

  private View viewGroupMonth;

  private View viewGroupWeek;

  private View viewGroupYear;

  private View viewTemUnitType;

  private View viewBtnSetting;

  private View viewBtnBack;

  private View viewExportData;

  /**
   * Utils.findRequiredView throws if an id is missing from the source, and the quoted text in each
   * call names the field or method that needed that view in the error message.
   */
  @UiThread
  public AdjustAc_ViewBinding(AdjustAc target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The five period tabs (hour, day, week, month, year) all call onClickGroups with the tapped
    // view, so the target must tell them apart by that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.group_hour, "field 'groupHourTv' and method 'onClickGroups'");
    target.groupHourTv = Utils.castView(view, R.id.group_hour, "field 'groupHourTv'", TextView.class);
    viewGroupHour = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a rapid double tap on a tab reaches onClickGroups once.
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
    // fresh is bound as a plain View with no cast, so any view type in the layout under that id is
    // accepted; versionFlag below is bound the same way.
    target.fresh = Utils.findRequiredView(source, R.id.fresh, "field 'fresh'");
    target.freshDes = Utils.findRequiredViewAsType(source, R.id.fresh_des, "field 'freshDes'", TextView.class);
    // The unit icon is both stored as an ImageView and wired to onClickTemUnit, which unlike the
    // tab handler receives no view argument.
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
    // The back and export buttons are bound only for their click handlers; no field on the target
    // receives them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.export_data, "method 'onClickExportData'");
    viewExportData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExportData();
      }
    });
  }

  /**
   * Copies target into a local before clearing the field so the nulling below still has the screen
   * to work on, and throws on a second call instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdjustAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field filled by the constructor is nulled here, so the screen no longer holds
    // views after unbinding.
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

    // Each listener is removed before its view reference is dropped; the anonymous listeners
    // capture the screen, so a view left alive would otherwise keep the screen reachable.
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
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewExportData.setOnClickListener(null);
    viewExportData = null;
  }
}
