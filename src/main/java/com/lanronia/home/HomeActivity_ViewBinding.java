/*
 * ButterKnife binding that assigns the full-display probe view to HomeActivity when it is built
 * and sets it back to null on unbind. Because unbind also clears the target reference, a second
 * unbind throws.
 */
package com.lanronia.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredView fails at bind time when the layout lacks this id, instead of leaving the
    // field null.
    target.fullDisplayCheck = Utils.findRequiredView(source, R.id.ah_full_display_check, "field 'fullDisplayCheck'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullDisplayCheck = null;
  }
}
