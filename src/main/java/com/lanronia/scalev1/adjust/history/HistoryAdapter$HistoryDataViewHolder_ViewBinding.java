/*
 * Connects a HistoryAdapter data-row holder to its row layout. The constructor looks up eight
 * views in the row by id and assigns them to the holder's fields, and unbind later sets those
 * fields back to null. Construction must come before unbind, and unbind works only once.
 */
package com.lanronia.scalev1.adjust.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class HistoryAdapter$HistoryDataViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryDataViewHolder target;

  @UiThread
  public HistoryAdapter$HistoryDataViewHolder_ViewBinding(
      HistoryAdapter.HistoryDataViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent from the row
    // layout. The two icon views stay plain View, and the rest are cast to TextView.
    target.ivChoose = Utils.findRequiredView(source, R.id.iv_choose, "field 'ivChoose'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
    target.tvBodyFat = Utils.findRequiredViewAsType(source, R.id.tv_body_fat, "field 'tvBodyFat'", TextView.class);
    target.tvBodyFatUnit = Utils.findRequiredViewAsType(source, R.id.tv_body_fat_unit, "field 'tvBodyFatUnit'", TextView.class);
    target.ivArrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.HistoryDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call throws at the check above instead of
    // touching the holder again.
    this.target = null;

    target.ivChoose = null;
    target.tvTime = null;
    target.tvWeight = null;
    target.tvWeightUnit = null;
    target.tvBmi = null;
    target.tvBodyFat = null;
    target.tvBodyFatUnit = null;
    target.ivArrow = null;
  }
}
