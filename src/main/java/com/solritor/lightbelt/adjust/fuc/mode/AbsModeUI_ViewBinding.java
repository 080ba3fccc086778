/*
 * Binds AbsModeUI's description TextView and fragment container by id, and clears them on unbind.
 * The Abs2, Abs3 and Abs4 bindings extend it, calling it first on bind and last on unbind.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsModeUI_ViewBinding implements Unbinder {
  private AbsModeUI target;

  @UiThread
  public AbsModeUI_ViewBinding(AbsModeUI target, View source) {
    this.target = target;

    target.modeDes = Utils.findRequiredViewAsType(source, R.id.adjust_mode_des, "field 'modeDes'", TextView.class);
    target.modeSubContainer = Utils.findRequiredViewAsType(source, R.id.adjust_mode_sub_container, "field 'modeSubContainer'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsModeUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeDes = null;
    target.modeSubContainer = null;
  }
}
