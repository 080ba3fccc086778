/*
 * Looks up the area_color layout under the given root and assigns it to BaseGroupColorView. unbind
 * clears the field and throws if it is called a second time.
 */
package com.lanronia.home.main.device.scenes.detail.function.color;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class BaseGroupColorView_ViewBinding implements Unbinder {
  private BaseGroupColorView target;

  @UiThread
  public BaseGroupColorView_ViewBinding(BaseGroupColorView target, View source) {
    this.target = target;

    target.area_color = Utils.findRequiredViewAsType(source, R.id.area_color, "field 'area_color'", PercentLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseGroupColorView target = this.target;
    // The target is dropped before the field is cleared, so a repeated unbind always hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.area_color = null;
  }
}
