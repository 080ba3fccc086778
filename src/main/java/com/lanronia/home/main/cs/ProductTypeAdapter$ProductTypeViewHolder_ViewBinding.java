/*
 * Butter Knife binding that assigns a product type row's text view and flag view from its item
 * view; unbind nulls both fields and throws if it is called a second time.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class ProductTypeAdapter$ProductTypeViewHolder_ViewBinding implements Unbinder {
  private ProductTypeAdapter.ProductTypeViewHolder target;

  @UiThread
  public ProductTypeAdapter$ProductTypeViewHolder_ViewBinding(
      ProductTypeAdapter.ProductTypeViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    // The flag is bound as a plain View because the holder only changes its visibility.
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTypeAdapter.ProductTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
    target.flag = null;
  }
}
