/*
 * Connects DeviceUI to its layout: the constructor finds the edit button, the device grid, the add
 * button and the cover view inside the source view, stores them in DeviceUI's fields and installs
 * the click handlers, and unbind undoes all of this. The edit and add buttons both call
 * onClickEdit, and the cover calls onClickAlpha.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pickupbox.R;

public class DeviceUI_ViewBinding implements Unbinder {
  private DeviceUI target;

  private View editView;

  private View addNewView;

  private View alphaView;

  @UiThread
  public DeviceUI_ViewBinding(DeviceUI target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then checks the type; the raw view
    // is also kept so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onClickEdit'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    editView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, on top of the rapid-click check inside onClickEdit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_add_new, "field 'imgAddNew' and method 'onClickEdit'");
    target.imgAddNew = Utils.castView(view, R.id.img_add_new, "field 'imgAddNew'", ImageView.class);
    addNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.alpha, "field 'alpha' and method 'onClickAlpha'");
    target.alpha = view;
    alphaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlpha();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a second unbind throw at the check above.
    this.target = null;

    target.imgEdit = null;
    target.deviceList = null;
    target.imgAddNew = null;
    target.alpha = null;

    // The listeners refer to the target, so they are removed from the views before the view
    // references are dropped.
    editView.setOnClickListener(null);
    editView = null;
    addNewView.setOnClickListener(null);
    addNewView = null;
    alphaView.setOnClickListener(null);
    alphaView = null;
  }
}
