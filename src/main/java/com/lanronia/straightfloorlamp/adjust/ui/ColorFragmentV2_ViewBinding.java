/*
 * Binds ColorFragmentV2's segment seek bar and eight brightness labels from the inflated view and
 * clears them on unbind. The constructor lets the base binding fill the inherited fields first,
 * then looks up this class's views; unbind clears these fields before handing over to the base
 * unbind.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.light.v1.AbsColorFragmentV6_ViewBinding;
import com.lanronia.ui.component.LinearProgressSeekBarV2;

public class ColorFragmentV2_ViewBinding extends AbsColorFragmentV6_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null so a second call can be detected.
   */
  private ColorFragmentV2 target;

  @UiThread
  public ColorFragmentV2_ViewBinding(ColorFragmentV2 target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is missing or of another type, so the layout must contain it.
    target.relativeBrightnessProgress = Utils.findRequiredViewAsType(source, R.id.relative_brightness_progress, "field 'relativeBrightnessProgress'", LinearProgressSeekBarV2.class);
    // Argument order fixes list order, tv_brightness1 at index 0 through tv_brightness8 at index
    // 7.
    target.brightnessArray = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_brightness1, "field 'brightnessArray'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_brightness2, "field 'brightnessArray'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_brightness3, "field 'brightnessArray'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_brightness4, "field 'brightnessArray'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_brightness5, "field 'brightnessArray'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_brightness6, "field 'brightnessArray'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_brightness7, "field 'brightnessArray'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_brightness8, "field 'brightnessArray'", TextView.class));
  }

  @Override
  public void unbind() {
    ColorFragmentV2 target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeBrightnessProgress = null;
    target.brightnessArray = null;

    // Base fields are cleared last, the reverse of the constructor order.
    super.unbind();
  }
}
