/*
 * Binds a color strip holder's views to its fields: the line image and delete image forward clicks
 * to onClickIcon and onClickDelete, and the effect name text view is only assigned. unbind clears
 * the fields and listeners, and it may run only once.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class MyColorEditAc$ColorAdapter$ColorStripHolder_ViewBinding implements Unbinder {
  private MyColorEditAc.ColorAdapter.ColorStripHolder target;

  private View deleteClickView;

  private View lineClickView;

  @UiThread
  public MyColorEditAc$ColorAdapter$ColorStripHolder_ViewBinding(
      MyColorEditAc.ColorAdapter.ColorStripHolder target, View source) {
    this.target = target;

    View view;
    // A click on the strip's line image goes to onClickIcon, the same handler name the chip holder
    // uses, so both rows open the editor through one listener method.
    view = Utils.findRequiredView(source, R.id.line_view, "field 'lineView' and method 'onClickIcon'");
    target.lineView = Utils.castView(view, R.id.line_view, "field 'lineView'", ImageView.class);
    lineClickView = view;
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
    // The effect name is display-only, so it gets no listener and no kept view reference, and
    // unbind only nulls the field.
    target.effectName = Utils.findRequiredViewAsType(source, R.id.effect_name, "field 'effectName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyColorEditAc.ColorAdapter.ColorStripHolder target = this.target;
    // target is nulled on the first unbind, so a repeated call throws instead of clearing
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineView = null;
    target.ivDelete = null;
    target.effectName = null;

    // Listeners are detached from the kept views so the item views stop calling into the released
    // holder.
    lineClickView.setOnClickListener(null);
    lineClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
