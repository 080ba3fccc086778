/*
 * Binds the edit icon, the device grid and the add icon by resource id onto the fields of a
 * `BaseDevicesViewV1`, and routes clicks on both icons to its `onEditNameClick`. `unbind` clears
 * the fields and both click listeners, and may be called only once.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class BaseDevicesViewV1_ViewBinding implements Unbinder {
  private BaseDevicesViewV1 target;

  /**
   * The two clickable views are kept here so that `unbind` can remove their listeners after the
   * target's fields are nulled.
   */
  private View imgEditView;

  private View imgAddNewView;

  @UiThread
  public BaseDevicesViewV1_ViewBinding(BaseDevicesViewV1 target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws with this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'img_edit' and method 'onEditNameClick'");
    target.img_edit = Utils.castView(view, R.id.img_edit, "field 'img_edit'", ImageView.class);
    imgEditView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap cannot open the chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditNameClick();
      }
    });
    target.device_list = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'device_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_add_new, "field 'img_add_new' and method 'onEditNameClick'");
    target.img_add_new = Utils.castView(view, R.id.img_add_new, "field 'img_add_new'", ImageView.class);
    imgAddNewView = view;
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
    BaseDevicesViewV1 target = this.target;
    // A second call fails fast instead of touching already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_edit = null;
    target.device_list = null;
    target.img_add_new = null;

    imgEditView.setOnClickListener(null);
    imgEditView = null;
    imgAddNewView.setOnClickListener(null);
    imgAddNewView = null;
  }
}
