/*
 * Connects PullDownView to its inflated layout. The constructor looks up the four views by id in
 * source and stores them in the target's fields, and unbind clears those fields again.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PullDownView_ViewBinding implements Unbinder {
  private PullDownView target;

  @UiThread
  public PullDownView_ViewBinding(PullDownView target, View source) {
    this.target = target;

    // The Required lookups fail with a message naming the field when an id is missing from source;
    // the AsType lookups also cast to the given class.
    target.hintFreshDone = Utils.findRequiredViewAsType(source, R.id.hint_fresh_done, "field 'hintFreshDone'", TextView.class);
    target.hintFreshFail = Utils.findRequiredView(source, R.id.hint_fresh_fail, "field 'hintFreshFail'");
    target.hintFreshLoading = Utils.findRequiredView(source, R.id.hint_fresh_loading, "field 'hintFreshLoading'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullDownView target = this.target;
    // A second unbind throws. target is cleared before the fields, so this check catches any
    // repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintFreshDone = null;
    target.hintFreshFail = null;
    target.hintFreshLoading = null;
    target.progressBar = null;
  }
}
