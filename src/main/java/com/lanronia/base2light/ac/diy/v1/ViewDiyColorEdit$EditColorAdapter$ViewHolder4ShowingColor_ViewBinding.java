/*
 * Binds a color-cell holder. The `icon` view is checked as an `ImageView` and stored in the
 * holder's `icon` field, and `color_delete` is stored in `delete`. Each view gets a debouncing
 * listener that calls `onClickEditColor` or `onClickDeleteColor`. The binding keeps its own
 * references to both views, so `unbind` can null the holder's fields and still remove the
 * listeners.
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

public class ViewDiyColorEdit$EditColorAdapter$ViewHolder4ShowingColor_ViewBinding implements Unbinder {
  private ViewDiyColorEdit.EditColorAdapter.ViewHolder4ShowingColor target;

  private View viewIcon;

  private View viewColorDelete;

  @UiThread
  public ViewDiyColorEdit$EditColorAdapter$ViewHolder4ShowingColor_ViewBinding(
      final ViewDiyColorEdit.EditColorAdapter.ViewHolder4ShowingColor target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised if `icon` is missing.
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClickEditColor'");
    // `castView` checks that the found view is an `ImageView` before assigning it.
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", ImageView.class);
    viewIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_delete, "field 'delete' and method 'onClickDeleteColor'");
    target.delete = view;
    viewColorDelete = view;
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
    // `target` is copied to a local before the member is cleared, so the holder's fields can still
    // be nulled afterwards.
    ViewDiyColorEdit.EditColorAdapter.ViewHolder4ShowingColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.delete = null;

    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewColorDelete.setOnClickListener(null);
    viewColorDelete = null;
  }
}
