/*
 * ButterKnife binding that fills brightnessSeekBar from the inflated layout and clears it on
 * unbind. A missing or wrongly typed view fails at binding time.
 */
package com.solritor.lightbelt.adjust.fuc.brightness;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ISeekBar;
import com.solritor.lightbelt.R;

public class BrightnessUI_ViewBinding implements Unbinder
{
  private BrightnessUI target;

  @UiThread
  public BrightnessUI_ViewBinding(BrightnessUI target, View source)
  {
    this.target = target;

    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness_seek_bar, "field 'brightnessSeekBar'", ISeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    BrightnessUI target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brightnessSeekBar = null;
  }
}
