/*
 * Extends the base binding with the ble_unable_container view. unbind clears that field first and
 * then delegates to the base unbind for the shared fields and listeners.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.home.R;

public class BleRgbGroupDetailActivity_ViewBinding extends BaseDetailActivity_ViewBinding {
  private BleRgbGroupDetailActivity target32;

  @UiThread
  public BleRgbGroupDetailActivity_ViewBinding(BleRgbGroupDetailActivity target32, View source) {
    super(target32, source);
    this.target32 = target32;

    target32.ble_unable_container = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'ble_unable_container'");
  }

  @Override
  public void unbind() {
    BleRgbGroupDetailActivity target32 = this.target32;
    // A second unbind throws here before reaching the base class.
    if (target32 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target32 = null;

    target32.ble_unable_container = null;

    // The base unbind clears the shared fields and listeners.
    super.unbind();
  }
}
