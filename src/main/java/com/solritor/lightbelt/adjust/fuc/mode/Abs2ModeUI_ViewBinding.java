/*
 * Binds Abs2ModeUI's left and right IconViews by id on top of the AbsModeUI bindings done by the
 * super constructor, and routes each icon's clicks to its own handler. unbind clears this class's
 * fields and listeners first, then lets AbsModeUI_ViewBinding clear the inherited ones.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.IconView;

public class Abs2ModeUI_ViewBinding extends AbsModeUI_ViewBinding {
  private Abs2ModeUI target;

  private View modeLeftView;

  private View modeRightView;

  @UiThread
  public Abs2ModeUI_ViewBinding(final Abs2ModeUI target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if source has no view with this id. The message names both the field and the click
    // method that need the view.
    view = Utils.findRequiredView(source, R.id.adjust_mode_left, "field 'modeLeft' and method 'onClickModeLeft'");
    target.modeLeft = Utils.castView(view, R.id.adjust_mode_left, "field 'modeLeft'", IconView.class);
    modeLeftView = view;
    // DebouncingOnClickListener is ButterKnife's listener that drops rapid repeat clicks before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModeLeft(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_mode_right, "field 'modeRight' and method 'onClickModeRight'");
    target.modeRight = Utils.castView(view, R.id.adjust_mode_right, "field 'modeRight'", IconView.class);
    modeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModeRight(v);
      }
    });
  }

  @Override
  public void unbind() {
    Abs2ModeUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeLeft = null;
    target.modeRight = null;

    modeLeftView.setOnClickListener(null);
    modeLeftView = null;
    modeRightView.setOnClickListener(null);
    modeRightView = null;

    super.unbind();
  }
}
