/*
 * Looks up a ListDialog's title text view and list view by id, stores them in the dialog's fields,
 * and clears both fields in unbind(), which throws IllegalStateException if it is called a second
 * time.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ListDialog_ViewBinding implements Unbinder {
  private ListDialog target;

  @UiThread
  public ListDialog_ViewBinding(ListDialog target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.list, "field 'listRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.listRv = null;
  }
}
