/*
 * Connects Abs0ModeUI's modeSubContainer field to the view with id adjust_mode_sub_container
 * inside source, and sets it back to null on unbind.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class Abs0ModeUI_ViewBinding implements Unbinder {
  private Abs0ModeUI target;

  @UiThread
  public Abs0ModeUI_ViewBinding(Abs0ModeUI target, View source) {
    this.target = target;

    target.modeSubContainer = Utils.findRequiredViewAsType(source, R.id.adjust_mode_sub_container, "field 'modeSubContainer'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Abs0ModeUI target = this.target;
    // The first unbind sets target to null, so any second unbind fails here instead of clearing
    // the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeSubContainer = null;
  }
}
