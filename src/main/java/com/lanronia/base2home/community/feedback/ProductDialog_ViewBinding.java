/*
 * Binds ProductDialog's title and list fields to required views in the source view, and unbind
 * clears them once; a second unbind throws IllegalStateException.
 */
package com.lanronia.base2home.community.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ProductDialog_ViewBinding implements Unbinder {
  private ProductDialog target;

  @UiThread
  public ProductDialog_ViewBinding(ProductDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.title = null;
    target.list = null;
  }
}
