/*
 * Puts the item row's value TextView and flag ImageView from the inflated layout into the
 * ViewHolder fields, failing if either id is missing or has another type; unbind clears both
 * fields and throws on a second call.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class ComplexChooseMixtureModeDialog$ComplexChooseMixtureModeDialogAdapter$ViewHolder_ViewBinding implements
    Unbinder {
  private ComplexChooseMixtureModeDialog.ComplexChooseMixtureModeDialogAdapter.ViewHolder target;

  @UiThread
  public ComplexChooseMixtureModeDialog$ComplexChooseMixtureModeDialogAdapter$ViewHolder_ViewBinding(
      ComplexChooseMixtureModeDialog.ComplexChooseMixtureModeDialogAdapter.ViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplexChooseMixtureModeDialog.ComplexChooseMixtureModeDialogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.value = null;
    target.flag = null;
  }
}
