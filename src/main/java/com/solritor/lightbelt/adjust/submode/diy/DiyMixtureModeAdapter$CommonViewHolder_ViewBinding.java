/*
 * Fills a DiyMixtureModeAdapter.CommonViewHolder's delete button and mode label from an inflated
 * item view, and unbind clears both fields again.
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

public class DiyMixtureModeAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  private DiyMixtureModeAdapter.CommonViewHolder holder;

  @UiThread
  public DiyMixtureModeAdapter$CommonViewHolder_ViewBinding(DiyMixtureModeAdapter.CommonViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into the error message.
    holder.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
    holder.mode_name = Utils.findRequiredViewAsType(source, R.id.mode_name, "field 'mode_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder reference is read before it is nulled, so a second unbind call hits the null
    // check and throws.
    DiyMixtureModeAdapter.CommonViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.btn_delete = null;
    holder.mode_name = null;
  }
}
