/*
 * Looks up the five AdWeightingAc views by id and writes them into its fields on construction,
 * then nulls those fields on unbind. Each lookup is required, so a missing id or a wrong view type
 * throws with the field name in the message.
 */
package com.lanronia.scalev1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class AdWeightingAc_ViewBinding implements Unbinder {
  private AdWeightingAc target;

  @UiThread
  public AdWeightingAc_ViewBinding(AdWeightingAc target, View source) {
    this.target = target;

    target.weighting02 = Utils.findRequiredViewAsType(source, R.id.weighting_02, "field 'weighting02'", ImageView.class);
    target.weighting01 = Utils.findRequiredViewAsType(source, R.id.weighting_01, "field 'weighting01'", ImageView.class);
    target.weightMa = Utils.findRequiredViewAsType(source, R.id.weight_ma, "field 'weightMa'", TextView.class);
    target.weighMi = Utils.findRequiredViewAsType(source, R.id.weigh_mi, "field 'weighMi'", TextView.class);
    target.weighLbs = Utils.findRequiredViewAsType(source, R.id.weigh_lbs, "field 'weighLbs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdWeightingAc target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weighting02 = null;
    target.weighting01 = null;
    target.weightMa = null;
    target.weighMi = null;
    target.weighLbs = null;
  }
}
