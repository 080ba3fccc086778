/*
 * Looks up the four views the dialog uses in the inflated layout, assigns them to its fields, and
 * sets those fields back to null on unbind.
 */
package com.lanronia.base2newth.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ThUpdateDialog_ViewBinding implements Unbinder {
  private ThUpdateDialog target;

  @UiThread
  public ThUpdateDialog_ViewBinding(ThUpdateDialog target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing from the layout or
    // has the wrong view type.
    target.progressCycle = Utils.findRequiredViewAsType(source, R.id.progress_cycle, "field 'progressCycle'", ProgressBar.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.progress_hint, "field 'hint'", TextView.class);
    target.progressHorizontal = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
  }

  /**
   * A second call throws because target is already cleared; nulling the fields stops the dialog
   * from holding on to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressCycle = null;
    target.hint = null;
    target.progressHorizontal = null;
    target.des = null;
  }
}
