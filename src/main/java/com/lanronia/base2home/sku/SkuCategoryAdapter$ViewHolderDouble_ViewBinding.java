/*
 * Binds the eight views of the two-cell row holder to its fields by resource id, and clears them
 * again in unbind. Each lookup requires a view with that id, and for icons and texts that type,
 * and fails with the quoted field name otherwise. unbind may run only once, because a second call
 * finds the target already cleared and throws.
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

public class SkuCategoryAdapter$ViewHolderDouble_ViewBinding implements Unbinder {
  private SkuCategoryAdapter.ViewHolderDouble target;

  @UiThread
  public SkuCategoryAdapter$ViewHolderDouble_ViewBinding(SkuCategoryAdapter.ViewHolderDouble target,
      View source) {
    this.target = target;

    // Containers are bound as plain View because the adapter only sets click listeners on them.
    // Icons and texts are checked against their widget classes.
    target.skuContainer1 = Utils.findRequiredView(source, R.id.sku_container1, "field 'skuContainer1'");
    target.skuIcon1 = Utils.findRequiredViewAsType(source, R.id.sku_icon1, "field 'skuIcon1'", ImageView.class);
    target.skuValue1 = Utils.findRequiredViewAsType(source, R.id.sku_value1, "field 'skuValue1'", TextView.class);
    target.skuDes1 = Utils.findRequiredViewAsType(source, R.id.sku_des1, "field 'skuDes1'", TextView.class);
    target.skuContainer2 = Utils.findRequiredView(source, R.id.sku_container2, "field 'skuContainer2'");
    target.skuIcon2 = Utils.findRequiredViewAsType(source, R.id.sku_icon2, "field 'skuIcon2'", ImageView.class);
    target.skuValue2 = Utils.findRequiredViewAsType(source, R.id.sku_value2, "field 'skuValue2'", TextView.class);
    target.skuDes2 = Utils.findRequiredViewAsType(source, R.id.sku_des2, "field 'skuDes2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkuCategoryAdapter.ViewHolderDouble target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields makes any repeated unbind hit the check above.
    this.target = null;

    target.skuContainer1 = null;
    target.skuIcon1 = null;
    target.skuValue1 = null;
    target.skuDes1 = null;
    target.skuContainer2 = null;
    target.skuIcon2 = null;
    target.skuValue2 = null;
    target.skuDes2 = null;
  }
}
