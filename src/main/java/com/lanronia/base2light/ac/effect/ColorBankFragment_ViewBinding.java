/*
 * Connects ColorBankFragment's five view fields to views found by id in its layout, and releases
 * them again through ButterKnife's Unbinder. Each lookup is a required one, so the constructor
 * needs the inflated layout as source. unbind can run only once, after which the fragment holds no
 * view references.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ColorBankFragment_ViewBinding implements Unbinder {
  private ColorBankFragment target;

  @UiThread
  public ColorBankFragment_ViewBinding(ColorBankFragment target, View source) {
    this.target = target;

    // Each lookup uses the R id that matches the R2 id in the fragment's @BindView, and fails if
    // the view is missing or of another type.
    target.tvDiffHint = Utils.findRequiredViewAsType(source, R.id.tv_diff_hint, "field 'tvDiffHint'", TextView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", PercentLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorBankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind reaches the exception above.
    this.target = null;

    target.tvDiffHint = null;
    target.rvType = null;
    target.rvData = null;
    target.netFailFreshViewV1 = null;
    target.llEmpty = null;
  }
}
