/*
 * Connects a list row holder to its views: the constructor looks up the value text and the flag
 * view in the row, and unbind clears both along with the stored holder.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class DialogListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogListAdapter.ViewHolder target;

  @UiThread
  public DialogListAdapter$ViewHolder_ViewBinding(DialogListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the holder reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
    target.flag = null;
  }
}
