/*
 * Binds the AdjustAc views by id into its fields and wires its click handlers, all through
 * required lookups that throw when an id is missing. Each click view gets a
 * DebouncingOnClickListener, which filters rapid repeat clicks before calling the target method.
 * The click views are kept in this object's fields so unbind can detach their listeners. It then
 * nulls both the target's fields and its own.
 */
package com.lanronia.scalev1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class AdjustAc_ViewBinding implements Unbinder {
  private AdjustAc target;

  /**
   * These references exist only so unbind can remove the listeners it set.
   */
  private View userIconView;
  private View arrowIconView;
  private View suCenterView;
  private View suHistoryView;
  private View bmiView;
  private View backView;
  private View settingView;
  private View guideContainerView;

  @UiThread
  public AdjustAc_ViewBinding(AdjustAc target, View source) {
    this.target = target;

    target.ivble = Utils.findRequiredViewAsType(source, R.id.iv_ble, "field 'ivble'", ImageView.class);
    target.tv_ble = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tv_ble'", TextView.class);
    View view;
    // user_icon is both a field and a click target, so it is found once as a View and then cast,
    // and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onIcon'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIcon();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.arTitle = Utils.findRequiredViewAsType(source, R.id.ar_title, "field 'arTitle'", TextView.class);
    // arr_icon is stored only here, not on the target; like user_icon it calls onIcon, so either
    // view runs the same handler.
    view = Utils.findRequiredView(source, R.id.arr_icon, "method 'onIcon'");
    arrowIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIcon();
      }
    });
    // The remaining click views follow one pattern: find, keep the reference, and set a listener
    // that calls a single target method.
    view = Utils.findRequiredView(source, R.id.tv_su_center, "method 'onTrend'");
    suCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrend();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_su_history, "method 'onHistory'");
    suHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_5010_bmi1, "method 'onBmi'");
    bmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBmi();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onSett'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSett();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_container, "method 'onClickGuideContainer'");
    guideContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuideContainer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustAc target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivble = null;
    target.tv_ble = null;
    target.userIcon = null;
    target.tvName = null;
    target.tvWeight = null;
    target.tvWeightUnit = null;
    target.tvTimes = null;
    target.rvList = null;
    target.arTitle = null;

    // Removing the listeners stops the views from holding callbacks into the cleared target.
    userIconView.setOnClickListener(null);
    userIconView = null;
    arrowIconView.setOnClickListener(null);
    arrowIconView = null;
    suCenterView.setOnClickListener(null);
    suCenterView = null;
    suHistoryView.setOnClickListener(null);
    suHistoryView = null;
    bmiView.setOnClickListener(null);
    bmiView = null;
    backView.setOnClickListener(null);
    backView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    guideContainerView.setOnClickListener(null);
    guideContainerView = null;
  }
}
