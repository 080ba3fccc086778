/*
 * Connects ViewDiyStackEdit's fields to its child views by id and links the two direction buttons
 * to onClickClockwise and onClickAnticlockwise through DebouncingOnClickListener. The button views
 * are kept in their own fields so that unbind can remove the click listeners after it clears the
 * target's fields. A missing id or a view of the wrong type makes construction fail, and a second
 * unbind call throws.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyStackEdit_ViewBinding implements Unbinder {
  private ViewDiyStackEdit target;

  private View dynamicView;

  private View softView;

  @UiThread
  public ViewDiyStackEdit_ViewBinding(ViewDiyStackEdit target, View source) {
    this.target = target;

    target.moveColor = Utils.findRequiredViewAsType(source, R.id.move_color, "field 'moveColor'", ViewDiyColorEditV1.class);
    target.stackColor = Utils.findRequiredViewAsType(source, R.id.stack_color, "field 'stackColor'", ViewDiyColorEditV1.class);
    // The brightness bar is found under the diy_speed id, the same id the sky panels use for their
    // speed bar.
    target.brightnessView = Utils.findRequiredViewAsType(source, R.id.diy_speed, "field 'brightnessView'", ViewDiyRlBrightness.class);
    View view;
    view = Utils.findRequiredView(source, R.id.music_sub_mode_dynamic, "field 'dynamic' and method 'onClickClockwise'");
    // One lookup serves both the field and the click listener; castView checks the type of that
    // same view.
    target.dynamic = Utils.castView(view, R.id.music_sub_mode_dynamic, "field 'dynamic'", TextView.class);
    dynamicView = view;
    // DebouncingOnClickListener drops quick repeat clicks before doClick runs, and the handler
    // then applies its own ClickUtil check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClockwise();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_soft, "field 'soft' and method 'onClickAnticlockwise'");
    target.soft = Utils.castView(view, R.id.music_sub_mode_soft, "field 'soft'", TextView.class);
    softView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnticlockwise();
      }
    });
    target.subEffectContainer = Utils.findRequiredView(source, R.id.sub_effect_container, "field 'subEffectContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyStackEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveColor = null;
    target.stackColor = null;
    target.brightnessView = null;
    target.dynamic = null;
    target.soft = null;
    target.subEffectContainer = null;

    // Removing the listeners drops their references to the target, so the buttons no longer hold
    // the cleared editor.
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    softView.setOnClickListener(null);
    softView = null;
  }
}
