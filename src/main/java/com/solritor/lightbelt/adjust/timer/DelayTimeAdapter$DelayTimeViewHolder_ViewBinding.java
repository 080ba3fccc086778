/*
 * Finds the label and status views inside one delay-list row, assigns them to that row's holder
 * fields, and clears them again on unbind.
 */
package com.solritor.lightbelt.adjust.timer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DelayTimeAdapter$DelayTimeViewHolder_ViewBinding implements Unbinder {
  private DelayTimeAdapter.DelayTimeViewHolder target;

  @UiThread
  public DelayTimeAdapter$DelayTimeViewHolder_ViewBinding(
      DelayTimeAdapter.DelayTimeViewHolder target, View source) {
    this.target = target;

    // Required lookups throw if the row layout lacks the id, so both fields are non-null once the
    // constructor returns.
    target.label = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'label'", TextView.class);
    target.status = Utils.findRequiredView(source, R.id.time_status, "field 'status'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DelayTimeAdapter.DelayTimeViewHolder target = this.target;
    // The field is nulled right after this check, so a second unbind call fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.status = null;
  }
}
