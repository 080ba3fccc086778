/*
 * Binds the views of an inflated layout into the fields of an AbsMode3UIV1 by resource id, and
 * routes taps on its three icon views to that target's click methods. The constructor does every
 * lookup and keeps its own references to the three clickable views. unbind clears the target's
 * fields and detaches those listeners. unbind works once only: a second call finds target null and
 * throws.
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

public class AbsMode3UIV1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it marks whether the bindings are still live.
   */
  private AbsMode3UIV1 target;

  /**
   * Held here as well as in the target so unbind can still detach this view's listener after it
   * nulls the target's fields.
   */
  private View modeCenterIconView;

  private View modeLeftIconView;

  private View modeRightIconView;

  @UiThread
  public AbsMode3UIV1_ViewBinding(final AbsMode3UIV1 target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup throws if the id is missing or the view has the wrong type.
    // The quoted text only names the member in that error message.
    target.modeLabelTv = Utils.findRequiredViewAsType(source, R.id.mode_label, "field 'modeLabelTv'", TextView.class);
    target.modeDesTv = Utils.findRequiredViewAsType(source, R.id.mode_des, "field 'modeDesTv'", TextView.class);
    // The lookup and the cast are separate steps so the same view object can serve both as the
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.mode_center_icon, "field 'modeCenterIconIv' and method 'onClickModeCenterIcon'");
    target.modeCenterIconIv = Utils.castView(view, R.id.mode_center_icon, "field 'modeCenterIconIv'", ImageView.class);
    modeCenterIconView = view;
    // Butter Knife's debouncing listener drops a second tap that arrives before the main loop has
    // handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModeCenterIcon();
      }
    });
    target.modeCenterLabelTv = Utils.findRequiredViewAsType(source, R.id.mode_center_label, "field 'modeCenterLabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_left_icon, "field 'modeLeftIconIv' and method 'onClickModeLeftIcon'");
    target.modeLeftIconIv = Utils.castView(view, R.id.mode_left_icon, "field 'modeLeftIconIv'", ImageView.class);
    modeLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModeLeftIcon();
      }
    });
    target.modeLeftLabelTv = Utils.findRequiredViewAsType(source, R.id.mode_left_label, "field 'modeLeftLabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_right_icon, "field 'modeRightIconIv' and method 'onClickModeRightIcon'");
    target.modeRightIconIv = Utils.castView(view, R.id.mode_right_icon, "field 'modeRightIconIv'", ImageView.class);
    modeRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModeRightIcon();
      }
    });
    target.modeRightLabelTv = Utils.findRequiredViewAsType(source, R.id.mode_right_label, "field 'modeRightLabelTv'", TextView.class);
    target.subModeContainer = Utils.findRequiredViewAsType(source, R.id.mode_sub_container, "field 'subModeContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsMode3UIV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeLabelTv = null;
    target.modeDesTv = null;
    target.modeCenterIconIv = null;
    target.modeCenterLabelTv = null;
    target.modeLeftIconIv = null;
    target.modeLeftLabelTv = null;
    target.modeRightIconIv = null;
    target.modeRightLabelTv = null;
    target.subModeContainer = null;

    // Listeners are removed so the views stop holding anonymous listeners that reference the
    // target.
    modeCenterIconView.setOnClickListener(null);
    modeCenterIconView = null;
    modeLeftIconView.setOnClickListener(null);
    modeLeftIconView = null;
    modeRightIconView.setOnClickListener(null);
    modeRightIconView = null;
  }
}
