/*
 * ButterKnife binding for ProbeTemView4, created by its ButterKnife.bind call. It looks up five
 * child views by id in the inflated source and writes them into the view's package-private fields;
 * unbind nulls those fields.
 */
package com.lanronia.bbqmulti.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;

public class ProbeTemView4_ViewBinding implements Unbinder {
  private ProbeTemView4 target;

  @UiThread
  public ProbeTemView4_ViewBinding(ProbeTemView4 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class,
    // so the layout must match each field's type.
    target.tvMaxTem = Utils.findRequiredViewAsType(source, R.id.tvMaxTem, "field 'tvMaxTem'", TextView.class);
    target.tvCurrentTem = Utils.findRequiredViewAsType(source, R.id.tvCurrentTem, "field 'tvCurrentTem'", TextView.class);
    target.ivProbeId = Utils.findRequiredViewAsType(source, R.id.ivProbeId, "field 'ivProbeId'", ImageView.class);
    target.tem_food_bg = Utils.findRequiredViewAsType(source, R.id.tem_food_bg, "field 'tem_food_bg'", TemProgressCircleView.class);
    // The warning view is looked up as a plain View, so any view type with this id is accepted.
    target.tem_warning = Utils.findRequiredView(source, R.id.tem_warning, "field 'tem_warning'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProbeTemView4 target = this.target;
    // Each binding can be unbound only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMaxTem = null;
    target.tvCurrentTem = null;
    target.ivProbeId = null;
    target.tem_food_bg = null;
    target.tem_warning = null;
  }
}
