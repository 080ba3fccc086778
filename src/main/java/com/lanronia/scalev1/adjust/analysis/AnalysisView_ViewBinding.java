/*
 * Finds the eleven child views of an AnalysisView by id under a source view and assigns them into
 * its package-visible fields. No listeners are attached. unbind nulls every field and may run only
 * once.
 */
package com.lanronia.scalev1.adjust.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class AnalysisView_ViewBinding implements Unbinder {
  private AnalysisView target;

  @UiThread
  public AnalysisView_ViewBinding(AnalysisView target, View source) {
    this.target = target;

    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // findRequiredViewAsType fails with an exception naming the field when the view is missing or
    // is not of the given class.
    target.normBar = Utils.findRequiredViewAsType(source, R.id.norm_bar, "field 'normBar'", NormBar.class);
    // Bound as a plain View because it is only shown or hidden.
    target.normContainer = Utils.findRequiredView(source, R.id.cur_norm_container_v1, "field 'normContainer'");
    target.curDesTv = Utils.findRequiredViewAsType(source, R.id.cur_des, "field 'curDesTv'", TextView.class);
    target.normTv = Utils.findRequiredViewAsType(source, R.id.norm, "field 'normTv'", TextView.class);
    target.curAdjustTv = Utils.findRequiredViewAsType(source, R.id.tv_cur_adjust, "field 'curAdjustTv'", TextView.class);
    target.normDesTitleTv = Utils.findRequiredViewAsType(source, R.id.norm_des_title, "field 'normDesTitleTv'", TextView.class);
    target.normDesTv = Utils.findRequiredViewAsType(source, R.id.norm_des, "field 'normDesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisView target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivType = null;
    target.tvType = null;
    target.tvNum = null;
    target.tvUnit = null;
    target.normBar = null;
    target.normContainer = null;
    target.curDesTv = null;
    target.normTv = null;
    target.curAdjustTv = null;
    target.normDesTitleTv = null;
    target.normDesTv = null;
  }
}
