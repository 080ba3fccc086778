/*
 * Links a scene grid cell's holder to its icon and name views by id and lets unbind clear them
 * again. The constructor fills the holder's fields from the item view, and unbind nulls them.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class Bulb7001ScenesFragment$ShowAdapter$ShowHolder_ViewBinding implements Unbinder {
  private Bulb7001ScenesFragment.ShowAdapter.ShowHolder target;

  @UiThread
  public Bulb7001ScenesFragment$ShowAdapter$ShowHolder_ViewBinding(
      Bulb7001ScenesFragment.ShowAdapter.ShowHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.scense_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.scense_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Bulb7001ScenesFragment.ShowAdapter.ShowHolder target = this.target;
    // The target is nulled at the start of unbind, so a second call finds null here and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
