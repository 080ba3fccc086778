/*
 * Binds a color chip holder's icon and delete image views to its fields, and sends their clicks to
 * onClickIcon and onClickDelete. unbind undoes all of this, and it may run only once per binding.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class MyColorEditAc$ColorAdapter$ColorHolder_ViewBinding implements Unbinder {
  private MyColorEditAc.ColorAdapter.ColorHolder target;

  /**
   * Clickable views are kept here only so that unbind can detach their listeners after the
   * holder's fields have been cleared.
   */
  private View deleteClickView;

  private View iconClickView;

  @UiThread
  public MyColorEditAc$ColorAdapter$ColorHolder_ViewBinding(
      MyColorEditAc.ColorAdapter.ColorHolder target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when source has no
    // icon id, so renaming either one should keep it in step.
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClickIcon'");
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", ImageView.class);
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_delete, "field 'ivDelete' and method 'onClickDelete'");
    target.ivDelete = Utils.castView(view, R.id.color_delete, "field 'ivDelete'", ImageView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyColorEditAc.ColorAdapter.ColorHolder target = this.target;
    // The first unbind clears target, so a second call fails here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.ivDelete = null;

    iconClickView.setOnClickListener(null);
    iconClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
