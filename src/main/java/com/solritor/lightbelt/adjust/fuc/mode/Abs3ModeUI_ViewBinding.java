/*
 * Binds Abs3ModeUI's three IconViews after AbsModeUI_ViewBinding has bound the description and
 * container views, and wires each icon to its own click handler. unbind nulls the icon fields and
 * click listeners, then calls super.unbind so the inherited fields are cleared last.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.IconView;

public class Abs3ModeUI_ViewBinding extends AbsModeUI_ViewBinding {
  private Abs3ModeUI target;

  private View modeLeftView;

  private View modeCenterView;

  private View modeRightView;

  @UiThread
  public Abs3ModeUI_ViewBinding(final Abs3ModeUI target, View source) {
    // The super constructor runs first, so modeDes and modeSubContainer are set before any icon is
    // looked up.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.adjust_mode_left, "field 'modeLeft' and method 'onClickModeLeft'");
    target.modeLeft = Utils.castView(view, R.id.adjust_mode_left, "field 'modeLeft'", IconView.class);
    modeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModeLeft(v);
      }
    });
    // The center icon is found by adjust_mode_center and forwards clicks to onClickModeCenter. A
    // missing id stops binding with an exception.
    view = Utils.findRequiredView(source, R.id.adjust_mode_center, "field 'modeCenter' and method 'onClickModeCenter'");
    target.modeCenter = Utils.castView(view, R.id.adjust_mode_center, "field 'modeCenter'", IconView.class);
    modeCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModeCenter(v);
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
    Abs3ModeUI target = this.target;
    // Setting target to null first makes any second unbind throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeLeft = null;
    target.modeCenter = null;
    target.modeRight = null;

    // Listeners are removed so the views no longer reach target through the anonymous listeners.
    modeLeftView.setOnClickListener(null);
    modeLeftView = null;
    modeCenterView.setOnClickListener(null);
    modeCenterView = null;
    modeRightView.setOnClickListener(null);
    modeRightView = null;

    super.unbind();
  }
}
