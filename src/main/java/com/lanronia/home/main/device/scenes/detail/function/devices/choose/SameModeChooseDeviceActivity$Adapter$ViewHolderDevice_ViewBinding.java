/*
 * Looks up the icon, label, choice icon and two divider views of a device row in the given root
 * view and stores them in the matching fields of the row holder. Unbind later nulls those same
 * fields. The constructor must run before the holder shows data, and unbind may run only once.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SameModeChooseDeviceActivity$Adapter$ViewHolderDevice_ViewBinding implements Unbinder {
  private SameModeChooseDeviceActivity.Adapter.ViewHolderDevice target;

  @UiThread
  public SameModeChooseDeviceActivity$Adapter$ViewHolderDevice_ViewBinding(
      SameModeChooseDeviceActivity.Adapter.ViewHolderDevice target, View source) {
    this.target = target;

    // Throws when the id is absent from source or the view is not an ImageView; the quoted field
    // name goes into that error message.
    target.itemIconIv = Utils.findRequiredViewAsType(source, R.id.item_icon_iv, "field 'itemIconIv'", ImageView.class);
    target.itemLabelTv = Utils.findRequiredViewAsType(source, R.id.item_label_tv, "field 'itemLabelTv'", TextView.class);
    target.itemIconChooseIv = Utils.findRequiredViewAsType(source, R.id.item_icon_choose_iv, "field 'itemIconChooseIv'", ImageView.class);
    target.divider1 = Utils.findRequiredView(source, R.id.view_1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, R.id.view_su_2, "field 'divider2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SameModeChooseDeviceActivity.Adapter.ViewHolderDevice target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIconIv = null;
    target.itemLabelTv = null;
    target.itemIconChooseIv = null;
    target.divider1 = null;
    target.divider2 = null;
  }
}
