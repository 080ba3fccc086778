/*
 * Connects HealthChartAc's view fields and click handlers to the inflated layout, and undoes this
 * in unbind. The constructor looks up each id in source and casts to HealthChart,
 * NetFailFreshViewV1 or TextView where the field needs it. It wraps the month, week, year and back
 * clicks in DebouncingOnClickListener instances that call the matching activity method. It keeps
 * those four views so unbind can remove their listeners.
 */
package com.lanronia.scalev1.adjust.chart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.scalev1.R;

public class HealthChartAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that is how a second unbind call is detected.
   */
  private HealthChartAc target;

  private View monthView;

  private View weekView;

  private View yearView;

  private View backView;

  @UiThread
  public HealthChartAc_ViewBinding(final HealthChartAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout.
    target.scrollContainer = Utils.findRequiredView(source, R.id.scroll_container, "field 'scrollContainer'");
    target.chartWeight = Utils.findRequiredViewAsType(source, R.id.chart_weight, "field 'chartWeight'", HealthChart.class);
    target.chartBmi = Utils.findRequiredViewAsType(source, R.id.chart_bmi, "field 'chartBmi'", HealthChart.class);
    target.chartBodyFat = Utils.findRequiredViewAsType(source, R.id.chart_body_fat, "field 'chartBodyFat'", HealthChart.class);
    target.chartMuscleMass = Utils.findRequiredViewAsType(source, R.id.chart_muscle_mass, "field 'chartMuscleMass'", HealthChart.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    target.netErrorContainer = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netErrorContainer'", NetFailFreshViewV1.class);
    // Month, week and year are both bound fields and click sources, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.month, "field 'monthTv' and method 'onClickMonth'");
    target.monthTv = Utils.castView(view, R.id.month, "field 'monthTv'", TextView.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.week, "field 'weekTv' and method 'onClickWeek'");
    target.weekTv = Utils.castView(view, R.id.week, "field 'weekTv'", TextView.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.year, "field 'yearTv' and method 'onClickYear'");
    target.yearTv = Utils.castView(view, R.id.year, "field 'yearTv'", TextView.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYear();
      }
    });
    // Back has no field on the activity; the view is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'setBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthChartAc target = this.target;
    // A second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContainer = null;
    target.chartWeight = null;
    target.chartBmi = null;
    target.chartBodyFat = null;
    target.chartMuscleMass = null;
    target.emptyContainer = null;
    target.netErrorContainer = null;
    target.monthTv = null;
    target.weekTv = null;
    target.yearTv = null;

    // The listeners capture target, so removing them stops these views from keeping the activity
    // reachable after unbind.
    monthView.setOnClickListener(null);
    monthView = null;
    weekView.setOnClickListener(null);
    weekView = null;
    yearView.setOnClickListener(null);
    yearView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
