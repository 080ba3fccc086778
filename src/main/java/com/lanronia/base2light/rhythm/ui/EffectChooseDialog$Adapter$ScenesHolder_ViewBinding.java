/*
 * Binds the label and the selection icon of one effect row to its holder's fields, and clears them
 * again on unbind; no click handling is set up here.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class EffectChooseDialog$Adapter$ScenesHolder_ViewBinding implements Unbinder {
  private EffectChooseDialog.Adapter.ScenesHolder target;

  @UiThread
  public EffectChooseDialog$Adapter$ScenesHolder_ViewBinding(
      EffectChooseDialog.Adapter.ScenesHolder target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectChooseDialog.Adapter.ScenesHolder target = this.target;
    // Calling unbind a second time throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.ivSelect = null;
  }
}
