/*
 * Implements `Unbinder` for `ViewDiyBrightnessArea`. The constructor finds the title `TextView`
 * and the range seek bar in the source view and writes them into the target's fields. `unbind`
 * releases the target and nulls those fields, and it works only once.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.RangeSeekBarBrightness;

public class ViewDiyBrightnessArea_ViewBinding implements Unbinder {
  private ViewDiyBrightnessArea target;

  @UiThread
  public ViewDiyBrightnessArea_ViewBinding(ViewDiyBrightnessArea target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails if the view is missing or of the wrong class, so the layout
    // must hold both ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.seekBarBrightness = Utils.findRequiredViewAsType(source, R.id.range_seekbar_brightness, "field 'seekBarBrightness'", RangeSeekBarBrightness.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyBrightnessArea target = this.target;
    // A second `unbind` throws, because the first one set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.seekBarBrightness = null;
  }
}
