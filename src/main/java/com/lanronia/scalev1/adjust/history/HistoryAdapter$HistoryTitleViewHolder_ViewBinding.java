/*
 * Connects a HistoryAdapter title-row holder to its layout by looking up the single time TextView,
 * which must exist in the row, and sets it back to null in unbind.
 */
package com.lanronia.scalev1.adjust.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class HistoryAdapter$HistoryTitleViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryTitleViewHolder target;

  @UiThread
  public HistoryAdapter$HistoryTitleViewHolder_ViewBinding(
      HistoryAdapter.HistoryTitleViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.HistoryTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any second unbind call throws at the check above.
    this.target = null;

    target.tvTime = null;
  }
}
