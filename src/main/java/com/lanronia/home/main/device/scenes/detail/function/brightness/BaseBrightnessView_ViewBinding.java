/*
 * Connects BaseBrightnessView's label and seek bar fields to the views with matching ids under the
 * given root, and unbind clears them again.
 */
package com.lanronia.home.main.device.scenes.detail.function.brightness;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class BaseBrightnessView_ViewBinding implements Unbinder {
  private BaseBrightnessView target;

  @UiThread
  public BaseBrightnessView_ViewBinding(BaseBrightnessView target, View source) {
    this.target = target;

    target.brightnessPercent = Utils.findRequiredViewAsType(source, R.id.brightness_percent, "field 'brightnessPercent'", TextView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness_progress, "field 'brightnessSeekBar'", LinearProgressSeekBarV1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBrightnessView target = this.target;
    // The target is dropped before its fields are cleared, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the label lets BaseBrightnessView's own null check skip label updates after
    // unbinding.
    target.brightnessPercent = null;
    target.brightnessSeekBar = null;
  }
}
