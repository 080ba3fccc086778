/*
 * Binds the title holder's single text field and nulls it on unbind, which throws if called twice.
 */
package com.lanronia.base2home.sku;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SkuCategoryAdapter$ViewHolderTitle_ViewBinding implements Unbinder {
  private SkuCategoryAdapter.ViewHolderTitle target;

  @UiThread
  public SkuCategoryAdapter$ViewHolderTitle_ViewBinding(SkuCategoryAdapter.ViewHolderTitle target,
      View source) {
    this.target = target;

    // The field modeName is filled from the view with id model_name, which must exist and be a
    // TextView.
    target.modeName = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'modeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkuCategoryAdapter.ViewHolderTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeName = null;
  }
}
