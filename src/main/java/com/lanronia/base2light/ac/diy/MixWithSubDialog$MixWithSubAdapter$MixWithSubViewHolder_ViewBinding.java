/*
 * Connects a MixWithSubViewHolder to the views in one list row and later releases them. The
 * constructor looks up both views by id under the row's root and writes them into the holder.
 * unbind clears them, so it must come after construction and can succeed only once.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MixWithSubDialog$MixWithSubAdapter$MixWithSubViewHolder_ViewBinding implements Unbinder {
  private MixWithSubDialog.MixWithSubAdapter.MixWithSubViewHolder target;

  @UiThread
  public MixWithSubDialog$MixWithSubAdapter$MixWithSubViewHolder_ViewBinding(
      MixWithSubDialog.MixWithSubAdapter.MixWithSubViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    // The holder's flag field is filled from the view with id choose, not one named flag; a
    // missing view or one of the wrong type makes the lookup throw.
    target.flag = Utils.findRequiredViewAsType(source, R.id.choose, "field 'flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixWithSubDialog.MixWithSubAdapter.MixWithSubViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
    target.flag = null;
  }
}
