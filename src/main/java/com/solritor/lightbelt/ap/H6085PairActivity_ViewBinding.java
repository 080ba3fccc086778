/*
 * Adds the guide description and hint views to the bindings made by
 * AbsLightApActivity_ViewBinding. The constructor binds the base views first and then these two,
 * while unbind clears these two and then delegates, so the base class still throws on a second
 * call.
 */
package com.solritor.lightbelt.ap;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class H6085PairActivity_ViewBinding extends AbsLightApActivity_ViewBinding {
  private H6085PairActivity target;

  @UiThread
  public H6085PairActivity_ViewBinding(H6085PairActivity target, View source) {
    // Runs first, so base fields and click listeners are wired before the two guide views are
    // bound.
    super(target, source);

    this.target = target;

    target.guideHint = Utils.findRequiredViewAsType(source, R.id.guide_hint, "field 'guideHint'", TextView.class);
    target.guideDes = Utils.findRequiredViewAsType(source, R.id.guide_des, "field 'guideDes'", TextView.class);
  }

  @Override
  public void unbind() {
    H6085PairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideHint = null;
    target.guideDes = null;

    // Called last, so the base bindings are cleared only after this class's own fields.
    super.unbind();
  }
}
