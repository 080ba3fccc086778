/*
 * Finds the scenes fragment's required views by id and assigns them to its fields, and attaches
 * debouncing click listeners that forward the reset and OK buttons to onClickReset and
 * onClickApply. Utils.findRequiredView throws when a view is absent from the layout, so the layout
 * must contain every id used here. unbind nulls the fields and detaches both listeners.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ISeekBar;
import com.solritor.lightbelt.R;

public class Bulb7001ScenesFragment_ViewBinding implements Unbinder {
  private Bulb7001ScenesFragment target;

  /**
   * The two button views are kept only so unbind can remove their listeners.
   */
  private View viewScenesReset;

  private View viewScenesOk;

  @UiThread
  public Bulb7001ScenesFragment_ViewBinding(final Bulb7001ScenesFragment target, View source) {
    this.target = target;

    target.scense_container = Utils.findRequiredViewAsType(source, R.id.scense_container, "field 'scense_container'", RecyclerView.class);
    target.scense_color = Utils.findRequiredViewAsType(source, R.id.scense_color, "field 'scense_color'", RecyclerView.class);
    target.prl_speed = Utils.findRequiredView(source, R.id.prl_speed, "field 'prl_speed'");
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'sbSpeed'", ISeekBar.class);
    target.scenes_btn_layout = Utils.findRequiredView(source, R.id.scenes_btn_layout, "field 'scenes_btn_layout'");
    View view;
    view = Utils.findRequiredView(source, R.id.scenes_reset, "method 'onClickReset'");
    viewScenesReset = view;
    // A debouncing listener ignores rapid repeat clicks, so one tap sends one scene write rather
    // than several overlapping ones.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReset(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scenes_ok, "method 'onClickApply'");
    viewScenesOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApply(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Bulb7001ScenesFragment target = this.target;
    // The target is cleared right after this check, so a second unbind throws instead of detaching
    // listeners from views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scense_container = null;
    target.scense_color = null;
    target.prl_speed = null;
    target.sbSpeed = null;
    target.scenes_btn_layout = null;

    viewScenesReset.setOnClickListener(null);
    viewScenesReset = null;
    viewScenesOk.setOnClickListener(null);
    viewScenesOk = null;
  }
}
