/*
 * Fills a scene row's holder with its icon and name views from the row's view; unbind nulls both
 * fields, and a second unbind throws IllegalStateException.
 */
package com.solritor.lightbelt.adjust.submode;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

/**
 * Looks up the icon and name views of a scene row; both ids must be in the scenes item layout.
 */
public class AbsOldScenesFragment$SceneAdapter$Holder_ViewBinding implements Unbinder {
  private AbsOldScenesFragment.SceneAdapter.Holder holder;

  @UiThread
  public AbsOldScenesFragment$SceneAdapter$Holder_ViewBinding(AbsOldScenesFragment.SceneAdapter.Holder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails if the id is missing from the row or the view is not of the given class.
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.scense_icon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.scense_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsOldScenesFragment.SceneAdapter.Holder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails at the check instead of running again.
    this.holder = null;

    holder.ivIcon = null;
    holder.tvName = null;
  }
}
