/*
 * Connects HistoryDetailAc to its layout. The constructor assigns six required views to the
 * activity's fields and routes clicks on the back view to onClickBack, and unbind reverses both
 * steps. The back view is kept in its own field so unbind can remove its listener.
 */
package com.lanronia.scalev1.adjust.history;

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

public class HistoryDetailAc_ViewBinding implements Unbinder {
  private HistoryDetailAc target;

  private View backClickView;

  @UiThread
  public HistoryDetailAc_ViewBinding(final HistoryDetailAc target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backClickView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick reaches
    // onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDetailAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind call throw at the check above.
    this.target = null;

    target.rvList = null;
    target.tvName = null;
    target.tvWeight = null;
    target.tvWeightUnit = null;
    target.tvTimes = null;
    target.userIcon = null;

    // Removing the listener means the back view no longer holds the activity through the anonymous
    // class that captured target.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
