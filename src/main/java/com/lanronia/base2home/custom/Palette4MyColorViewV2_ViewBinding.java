/*
 * Fills Palette4MyColorViewV2's rvColors field with the required rv_colors view, cast to
 * RecyclerView, and clears it again on unbind; a second unbind throws IllegalStateException
 * because target is already null.
 */
package com.lanronia.base2home.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class Palette4MyColorViewV2_ViewBinding implements Unbinder {
  private Palette4MyColorViewV2 target;

  @UiThread
  public Palette4MyColorViewV2_ViewBinding(Palette4MyColorViewV2 target, View source) {
    this.target = target;

    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Palette4MyColorViewV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColors = null;
  }
}
