/*
 * Connects the four view fields of UpdatingDialog to views found by id in the source view, and
 * clears them again on unbind. findRequiredViewAsType throws if an id is absent or the view has a
 * different type, so the layout must contain all four ids.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class UpdatingDialog_ViewBinding implements Unbinder {
  private UpdatingDialog target;

  @UiThread
  public UpdatingDialog_ViewBinding(UpdatingDialog target, View source) {
    this.target = target;

    target.progressHint = Utils.findRequiredViewAsType(source, R.id.dul_progress_hint, "field 'progressHint'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.dul_hint, "field 'hint'", TextView.class);
    target.progressHorizontal = Utils.findRequiredViewAsType(source, R.id.dul_progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
    target.progressCycle = Utils.findRequiredViewAsType(source, R.id.dul_progress_cycle, "field 'progressCycle'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatingDialog target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind() throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressHint = null;
    target.hint = null;
    target.progressHorizontal = null;
    target.progressCycle = null;
  }
}
