/*
 * Assigns UpFresh's three hint views from a source view and clears them on unbind. Each lookup
 * uses ButterKnife's required-view helper, which throws if an id is absent from the layout.
 */
package com.lanronia.base2home.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class UpFresh_ViewBinding implements Unbinder {
  private UpFresh target;

  @UiThread
  public UpFresh_ViewBinding(UpFresh target, View source) {
    this.target = target;

    target.hintFreshDone = Utils.findRequiredView(source, R.id.hint_fresh_done, "field 'hintFreshDone'");
    target.hintFreshFail = Utils.findRequiredView(source, R.id.hint_fresh_fail, "field 'hintFreshFail'");
    target.hintFreshLoading = Utils.findRequiredView(source, R.id.hint_fresh_loading, "field 'hintFreshLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpFresh target = this.target;
    // Clearing twice throws because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintFreshDone = null;
    target.hintFreshFail = null;
    target.hintFreshLoading = null;
  }
}
