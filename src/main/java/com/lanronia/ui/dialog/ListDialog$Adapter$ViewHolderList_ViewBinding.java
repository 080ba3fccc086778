/*
 * Looks up the label text view and the status image inside a ListDialog row and stores them in the
 * row holder's fields, and unbind() drops those references again.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ListDialog$Adapter$ViewHolderList_ViewBinding implements Unbinder {
  private ListDialog.Adapter.ViewHolderList target;

  @UiThread
  public ListDialog$Adapter$ViewHolderList_ViewBinding(ListDialog.Adapter.ViewHolderList target,
      View source) {
    this.target = target;

    target.labelTv = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelTv'", TextView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDialog.Adapter.ViewHolderList target = this.target;
    // A second unbind() fails here, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTv = null;
    target.statusIv = null;
  }
}
