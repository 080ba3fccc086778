/*
 * Binds this screen's two guide text views on top of the base bindings. unbind clears them and
 * then delegates, and the base class throws if bindings were already cleared.
 */
package com.solritor.lightbelt.ap;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class H7014PairActivity_ViewBinding extends AbsLightApActivity_ViewBinding {
  private H7014PairActivity target;

  @UiThread
  public H7014PairActivity_ViewBinding(H7014PairActivity target, View source) {
    // Runs the base binding first, so the shared views and click listeners are ready before the
    // two guide views are bound.
    super(target, source);

    this.target = target;

    target.guideHint = Utils.findRequiredViewAsType(source, R.id.guide_hint, "field 'guideHint'", TextView.class);
    target.guideDes = Utils.findRequiredViewAsType(source, R.id.guide_des, "field 'guideDes'", TextView.class);
  }

  @Override
  public void unbind() {
    H7014PairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideHint = null;
    target.guideDes = null;

    // The base unbind runs last and clears the shared fields and listeners.
    super.unbind();
  }
}
