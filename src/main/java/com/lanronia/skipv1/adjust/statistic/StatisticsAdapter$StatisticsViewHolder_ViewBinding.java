/*
 * Wires the three views of a StatisticsAdapter.StatisticsViewHolder from its item layout and
 * releases them again. The constructor looks up each view by resource id in source and assigns it
 * to the holder's field, and fails if a view is missing or has the wrong type. unbind drops the
 * held target before nulling the fields, so a second call throws.
 */
package com.lanronia.skipv1.adjust.statistic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.skipv1.R;

public class StatisticsAdapter$StatisticsViewHolder_ViewBinding implements Unbinder {
  private StatisticsAdapter.StatisticsViewHolder target;

  @UiThread
  public StatisticsAdapter$StatisticsViewHolder_ViewBinding(
      StatisticsAdapter.StatisticsViewHolder target, View source) {
    this.target = target;

    target.tvPics = Utils.findRequiredViewAsType(source, R.id.tv_pics, "field 'tvPics'", TextView.class);
    target.ivNum = Utils.findRequiredViewAsType(source, R.id.iv_num, "field 'ivNum'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsAdapter.StatisticsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPics = null;
    target.ivNum = null;
    target.tvTime = null;
  }
}
