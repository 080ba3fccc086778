/*
 * Binds UpdateDialog's four view fields to the views with matching ids under source, and clears
 * them again in unbind.
 */
package com.lanronia.h5074.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h5074.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, so the layout must contain all four views.
    target.progressCycle = Utils.findRequiredViewAsType(source, R.id.progress_cycle, "field 'progressCycle'", ProgressBar.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.progress_hint, "field 'hint'", TextView.class);
    target.progressHorizontal = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // Unbinding a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressCycle = null;
    target.hint = null;
    target.progressHorizontal = null;
    target.des = null;
  }
}
