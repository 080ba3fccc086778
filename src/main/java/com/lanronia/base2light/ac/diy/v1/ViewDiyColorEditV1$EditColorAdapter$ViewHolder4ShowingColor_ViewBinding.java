/*
 * Connects a ViewHolder4ShowingColor to its item view. The constructor stores the icon ImageView
 * and the delete view in the holder's fields and sends their debounced clicks to onClickEditColor
 * and onClickDeleteColor. unbind clears those fields and listeners. The holder's bind method reads
 * both fields, so this constructor must run first.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyColorEditV1$EditColorAdapter$ViewHolder4ShowingColor_ViewBinding implements Unbinder {
  private ViewDiyColorEditV1.EditColorAdapter.ViewHolder4ShowingColor target;

  private View viewIcon;

  private View viewDelete;

  @UiThread
  public ViewDiyColorEditV1$EditColorAdapter$ViewHolder4ShowingColor_ViewBinding(
      final ViewDiyColorEditV1.EditColorAdapter.ViewHolder4ShowingColor target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClickEditColor'");
    // castView throws if the icon view is not an ImageView, and its message names the field.
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", ImageView.class);
    viewIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_delete, "field 'delete' and method 'onClickDeleteColor'");
    // The delete view is stored as a plain View, so it needs no cast.
    target.delete = view;
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the holder's fields can still
    // be cleared below.
    ViewDiyColorEditV1.EditColorAdapter.ViewHolder4ShowingColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.delete = null;

    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
