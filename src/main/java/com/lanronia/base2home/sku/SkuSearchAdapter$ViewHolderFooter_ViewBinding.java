/*
 * Binds the sku_icon, sku_name and sku_des views of a SkuSearchAdapter row holder by id, and sets
 * them back to null on unbind. ButterKnife's findRequiredViewAsType throws if a view is missing or
 * has another type.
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

public class SkuSearchAdapter$ViewHolderFooter_ViewBinding implements Unbinder {
  private SkuSearchAdapter.ViewHolderFooter holder;

  @UiThread
  public SkuSearchAdapter$ViewHolderFooter_ViewBinding(SkuSearchAdapter.ViewHolderFooter holder,
      View source) {
    this.holder = holder;

    holder.skuIcon = Utils.findRequiredViewAsType(source, R.id.sku_icon, "field 'skuIcon'", ImageView.class);
    holder.skuName = Utils.findRequiredViewAsType(source, R.id.sku_name, "field 'skuName'", TextView.class);
    holder.skuDes = Utils.findRequiredViewAsType(source, R.id.sku_des, "field 'skuDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkuSearchAdapter.ViewHolderFooter holder = this.holder;
    // unbind works once. The holder reference is cleared, so a second call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.skuIcon = null;
    holder.skuName = null;
    holder.skuDes = null;
  }
}
