/*
 * Connects a MixWithoutSubDialog to its content view by finding the RecyclerView by id and storing
 * it in the dialog's list field. unbind clears that field and throws if the bindings were already
 * cleared.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MixWithoutSubDialog_ViewBinding implements Unbinder {
  private MixWithoutSubDialog target;

  @UiThread
  public MixWithoutSubDialog_ViewBinding(MixWithoutSubDialog target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixWithoutSubDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here means a second unbind reaches the check above and throws.
    this.target = null;

    target.list = null;
  }
}
