/*
 * Binds the icon, value text and description text of the one-cell row holder, each of which must
 * exist with its widget type, and nulls them in unbind. A second unbind throws because the target
 * reference is already cleared.
 */
package com.lanronia.base2home.sku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SkuCategoryAdapter$ViewHolderSingle_ViewBinding implements Unbinder {
  private SkuCategoryAdapter.ViewHolderSingle target;

  @UiThread
  public SkuCategoryAdapter$ViewHolderSingle_ViewBinding(SkuCategoryAdapter.ViewHolderSingle target,
      View source) {
    this.target = target;

    // If an id is missing or its view has another type, the lookup fails and names the quoted
    // field in its message.
    target.skuIcon = Utils.findRequiredViewAsType(source, R.id.sku_icon, "field 'skuIcon'", ImageView.class);
    target.skuValue = Utils.findRequiredViewAsType(source, R.id.sku_value, "field 'skuValue'", TextView.class);
    target.skuDes = Utils.findRequiredViewAsType(source, R.id.sku_des, "field 'skuDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkuCategoryAdapter.ViewHolderSingle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skuIcon = null;
    target.skuValue = null;
    target.skuDes = null;
  }
}
