/*
 * Binds and releases the single name TextView of a CategoryAdapter.ColorTypeHolder through
 * ButterKnife's Unbinder contract.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class CategoryAdapter$ColorTypeHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.ColorTypeHolder target;

  @UiThread
  public CategoryAdapter$ColorTypeHolder_ViewBinding(CategoryAdapter.ColorTypeHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.ColorTypeHolder target = this.target;
    // A second unbind throws instead of passing silently; target is cleared before the field, so
    // each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
