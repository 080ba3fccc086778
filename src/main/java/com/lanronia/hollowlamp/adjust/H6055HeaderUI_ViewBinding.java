/*
 * Binds the battery-status ImageView of an H6055HeaderUI on top of the parent header binding, and
 * on unbind clears that field before the parent's unbind runs.
 */
package com.lanronia.hollowlamp.adjust;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.hollowlamp.R;
import com.lanronia.ui.component.HeaderUI_ViewBinding;

public class H6055HeaderUI_ViewBinding extends HeaderUI_ViewBinding {
  private H6055HeaderUI target;

  @UiThread
  public H6055HeaderUI_ViewBinding(H6055HeaderUI target, View source) {
    super(target, source);
    this.target = target;
    // Utils.findRequiredViewAsType throws if the layout has no view with this id, so a missing
    // battery view fails at bind time.
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'ivBattery'", ImageView.class);
  }

  @Override
  public void unbind() {
    H6055HeaderUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind hit the exception above.
    this.target = null;

    target.ivBattery = null;

    super.unbind();
  }
}
