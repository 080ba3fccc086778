/*
 * Looks up the five child views of ProbeTemView by id in the given source and stores them in the
 * view's fields. unbind nulls them again and throws if called a second time.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;

public class ProbeTemView_ViewBinding implements Unbinder {
  private ProbeTemView target;

  @UiThread
  public ProbeTemView_ViewBinding(ProbeTemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for the typed lookups, if the view has another
    // class, naming the field in the message.
    target.maxtem = Utils.findRequiredViewAsType(source, R.id.maxtem, "field 'maxtem'", TextView.class);
    target.currenttem = Utils.findRequiredViewAsType(source, R.id.currenttem, "field 'currenttem'", TextView.class);
    target.tem_food = Utils.findRequiredViewAsType(source, R.id.tem_food, "field 'tem_food'", ImageView.class);
    target.tem_food_bg = Utils.findRequiredViewAsType(source, R.id.tem_food_bg, "field 'tem_food_bg'", TemProgressCircleView.class);
    target.tem_warning = Utils.findRequiredView(source, R.id.tem_warning, "field 'tem_warning'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    ProbeTemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maxtem = null;
    target.currenttem = null;
    target.tem_food = null;
    target.tem_food_bg = null;
    target.tem_warning = null;
  }
}
