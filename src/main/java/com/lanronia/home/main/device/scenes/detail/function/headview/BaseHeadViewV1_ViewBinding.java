/*
 * Binds the head view's switch icons, name and device-count labels to the target's fields, and
 * wires three clicks to onClickOn, onClickOff and onEditNameClick. The clicked views are kept in
 * fields so unbind can remove their listeners after the target's field references are cleared.
 */
package com.lanronia.home.main.device.scenes.detail.function.headview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class BaseHeadViewV1_ViewBinding implements Unbinder {
  private BaseHeadViewV1 target;

  private View switchOnView;

  private View switchOffView;

  private View editNameView;

  @UiThread
  public BaseHeadViewV1_ViewBinding(BaseHeadViewV1 target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, so both always refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.img_switch_on, "field 'img_switch_on' and method 'onClickOn'");
    target.img_switch_on = Utils.castView(view, R.id.img_switch_on, "field 'img_switch_on'", ImageView.class);
    switchOnView = view;
    // The debouncing listener drops clicks that arrive too close together, before the target's own
    // checks run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_switch_off, "field 'img_switch_off' and method 'onClickOff'");
    target.img_switch_off = Utils.castView(view, R.id.img_switch_off, "field 'img_switch_off'", ImageView.class);
    switchOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOff();
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDeviceNum'", TextView.class);
    // The edit icon has no field on the target; it is kept here only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.img_edit_name, "method 'onEditNameClick'");
    editNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditNameClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseHeadViewV1 target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_switch_on = null;
    target.img_switch_off = null;
    target.tv_name = null;
    target.tvDeviceNum = null;

    // Removing the listeners stops a late click from calling into a target whose views are now
    // null.
    switchOnView.setOnClickListener(null);
    switchOnView = null;
    switchOffView.setOnClickListener(null);
    switchOffView = null;
    editNameView.setOnClickListener(null);
    editNameView = null;
  }
}
