/*
 * Butter Knife binding that assigns the product type dialog's list and container from its root
 * view; unbind nulls both fields and throws if it is called twice.
 */
package com.lanronia.home.main.cs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class ProductTypeDialog_ViewBinding implements Unbinder {
  private ProductTypeDialog target;

  @UiThread
  public ProductTypeDialog_ViewBinding(ProductTypeDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The container is bound as a plain View because the dialog only sets its padding.
    target.dialogContainer = Utils.findRequiredView(source, R.id.dialog_container, "field 'dialogContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.dialogContainer = null;
  }
}
