/*
 * ButterKnife binding that finds the seek bar and title in the source view and assigns them to the
 * target's fields, failing if either is missing or of the wrong type. unbind clears both fields
 * and may be called only once.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV2;

public class ViewDiyRlBrightness_ViewBinding implements Unbinder {
  private ViewDiyRlBrightness target;

  @UiThread
  public ViewDiyRlBrightness_ViewBinding(ViewDiyRlBrightness target, View source) {
    this.target = target;

    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness_seek_bar, "field 'brightnessSeekBar'", LinearProgressSeekBarV2.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyRlBrightness target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brightnessSeekBar = null;
    target.tvTitle = null;
  }
}
