/*
 * Butter Knife binding for AbsMode2UIV1. The constructor looks up each required view, casts it to
 * the field's type and assigns it to the target. It also attaches debounced click listeners to the
 * two icons, which call the target's click methods. unbind nulls every field and detaches those
 * listeners.
 */
package com.lanronia.base2light.ble.v1;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsMode2UIV1_ViewBinding implements Unbinder {
  private AbsMode2UIV1 target;

  /**
   * The icon views are kept here so that unbind can still detach their listeners after the
   * target's fields are cleared.
   */
  private View leftIconView;

  private View rightIconView;

  @UiThread
  public AbsMode2UIV1_ViewBinding(final AbsMode2UIV1 target, View source) {
    this.target = target;

    View view;
    target.modeDesTv = Utils.findRequiredViewAsType(source, R.id.mode_des, "field 'modeDesTv'", TextView.class);
    // The description string goes into the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.mode_left_icon, "field 'modeLeftIconIv' and method 'onClickModeLeftIcon'");
    target.modeLeftIconIv = Utils.castView(view, R.id.mode_left_icon, "field 'modeLeftIconIv'", ImageView.class);
    leftIconView = view;
    // Butter Knife's debouncing listener drops repeat clicks until its re-enable post runs on the
    // main thread; this happens before the target's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModeLeftIcon();
      }
    });
    target.modeLeftLabelTv = Utils.findRequiredViewAsType(source, R.id.mode_left_label, "field 'modeLeftLabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_right_icon, "field 'modeRightIconIv' and method 'onClickModeRightIcon'");
    target.modeRightIconIv = Utils.castView(view, R.id.mode_right_icon, "field 'modeRightIconIv'", ImageView.class);
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModeRightIcon();
      }
    });
    target.modeRightLabelTv = Utils.findRequiredViewAsType(source, R.id.mode_right_label, "field 'modeRightLabelTv'", TextView.class);
    target.subModeContainer = Utils.findRequiredViewAsType(source, R.id.mode_sub_container, "field 'subModeContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsMode2UIV1 target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeDesTv = null;
    target.modeLeftIconIv = null;
    target.modeLeftLabelTv = null;
    target.modeRightIconIv = null;
    target.modeRightLabelTv = null;
    target.subModeContainer = null;

    // Listeners are removed through the saved views, since the target's icon fields were nulled
    // just above.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
  }
}
