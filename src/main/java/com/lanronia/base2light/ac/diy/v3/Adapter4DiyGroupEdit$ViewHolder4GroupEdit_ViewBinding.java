/*
 * Looks up the delete icon, sort handle and name label of a group-editing row and stores them in
 * the holder. It routes clicks on the delete icon and the name to the holder's onClickDelete and
 * onClickEditName. unbind clears the fields and removes both click listeners, and it may run only
 * once.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class Adapter4DiyGroupEdit$ViewHolder4GroupEdit_ViewBinding implements Unbinder {
  private Adapter4DiyGroupEdit.ViewHolder4GroupEdit holder;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the holder's
   * fields are cleared.
   */
  private View deleteView;
  private View nameView;

  @UiThread
  public Adapter4DiyGroupEdit$ViewHolder4GroupEdit_ViewBinding(
      Adapter4DiyGroupEdit.ViewHolder4GroupEdit holder, View source) {
    this.holder = holder;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickDelete'");
    holder.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    // The debouncing listener drops repeat clicks that arrive too quickly before forwarding to the
    // holder. The holder applies its own rapid-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         // This calls the holder captured from the constructor parameter, not this.holder.
         holder.onClickDelete();
      }
    });
    holder.iv_sort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClickEditName'");
    holder.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
         holder.onClickEditName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter4DiyGroupEdit.ViewHolder4GroupEdit holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivDelete = null;
    holder.iv_sort = null;
    holder.tvName = null;

    // Removing the listeners stops later clicks from reaching a holder whose view fields are now
    // null.
    deleteView.setOnClickListener(null);
    deleteView = null;
    nameView.setOnClickListener(null);
    nameView = null;
  }
}
