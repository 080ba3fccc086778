/*
 * Looks up the model_item TextView of a ClassificationAdapter.ModelViewHolder and assigns it on
 * construction. unbind, from ButterKnife's Unbinder interface, clears that field again.
 */
package com.lanronia.base2home.sku;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ClassificationAdapter$ModelViewHolder_ViewBinding implements Unbinder {
  private ClassificationAdapter.ModelViewHolder target;

  @UiThread
  public ClassificationAdapter$ModelViewHolder_ViewBinding(ClassificationAdapter.ModelViewHolder target,
      View source) {
    this.target = target;

    target.modelItem = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'modelItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassificationAdapter.ModelViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelItem = null;
  }
}
