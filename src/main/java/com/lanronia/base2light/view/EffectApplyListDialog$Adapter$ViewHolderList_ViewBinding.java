/*
 * Binds a list row's device-name text and icon image to the row holder's fields, and clears them
 * again on unbind.
 */
package com.lanronia.base2light.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class EffectApplyListDialog$Adapter$ViewHolderList_ViewBinding implements Unbinder {
  private EffectApplyListDialog.Adapter.ViewHolderList target;

  @UiThread
  public EffectApplyListDialog$Adapter$ViewHolderList_ViewBinding(
      EffectApplyListDialog.Adapter.ViewHolderList target, View source) {
    this.target = target;

    // The ids come from base2home's R, the same resource class the dialog uses for its row layout.
    target.tvSku = Utils.findRequiredViewAsType(source, R.id.tv_sku, "field 'tvSku'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectApplyListDialog.Adapter.ViewHolderList target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSku = null;
    target.ivIcon = null;
  }
}
