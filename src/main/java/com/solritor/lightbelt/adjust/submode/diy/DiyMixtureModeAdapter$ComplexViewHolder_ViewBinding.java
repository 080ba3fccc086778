/*
 * Does the same binding as the common holder plus the sub-mode label, for
 * DiyMixtureModeAdapter.ComplexViewHolder: the constructor assigns three required views and unbind
 * clears them once.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DiyMixtureModeAdapter$ComplexViewHolder_ViewBinding implements Unbinder {
  private DiyMixtureModeAdapter.ComplexViewHolder holder;

  @UiThread
  public DiyMixtureModeAdapter$ComplexViewHolder_ViewBinding(DiyMixtureModeAdapter.ComplexViewHolder holder, View source) {
    // The holder is kept so that unbind can later null the same three fields.
    this.holder = holder;

    holder.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
    holder.mode_name = Utils.findRequiredViewAsType(source, R.id.mode_name, "field 'mode_name'", TextView.class);
    // R.id.sub_mode_name must exist in any layout bound with this holder, otherwise construction
    // throws.
    holder.sub_mode_name = Utils.findRequiredViewAsType(source, R.id.sub_mode_name, "field 'sub_mode_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyMixtureModeAdapter.ComplexViewHolder holder = this.holder;
    // A second unbind throws rather than doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.btn_delete = null;
    holder.mode_name = null;
    holder.sub_mode_name = null;
  }
}
