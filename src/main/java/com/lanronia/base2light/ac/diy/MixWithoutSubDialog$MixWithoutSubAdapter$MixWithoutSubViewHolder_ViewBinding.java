/*
 * Connects a MixWithoutSubViewHolder to one list row. The constructor finds the text view and the
 * flag view by id and stores them in the holder; unbind clears both and throws if called a second
 * time.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MixWithoutSubDialog$MixWithoutSubAdapter$MixWithoutSubViewHolder_ViewBinding implements Unbinder {
  private MixWithoutSubDialog.MixWithoutSubAdapter.MixWithoutSubViewHolder target;

  @UiThread
  public MixWithoutSubDialog$MixWithoutSubAdapter$MixWithoutSubViewHolder_ViewBinding(
      MixWithoutSubDialog.MixWithoutSubAdapter.MixWithoutSubViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    // The holder only toggles the flag's visibility, so it is bound as a plain View with no type
    // check; a missing view still throws.
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MixWithoutSubDialog.MixWithoutSubAdapter.MixWithoutSubViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above instead of
    // clearing twice.
    this.target = null;

    target.value = null;
    target.flag = null;
  }
}
