/*
 * Looks up the dialog's four views by id in the given root view and assigns them to its fields;
 * unbind sets them back to null. Butter Knife's findRequiredViewAsType throws when an id is
 * missing or the view has another type, and names the field in its message.
 */
package com.lanronia.temhum.custom;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.progressCycle = Utils.findRequiredViewAsType(source, R.id.progress_cycle, "field 'progressCycle'", ProgressBar.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.progress_hint, "field 'hint'", TextView.class);
    target.progressHorizontal = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressCycle = null;
    target.hint = null;
    target.progressHorizontal = null;
    target.des = null;
  }
}
