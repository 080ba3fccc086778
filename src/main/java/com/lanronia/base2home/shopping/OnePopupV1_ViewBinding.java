/*
 * Binds OnePopupV1's icon view by id and routes its clicks to onClickIcon through ButterKnife's
 * DebouncingOnClickListener. The clicked view is kept in iconClickView so unbind can remove the
 * listener as well as null the field. The lookup is required, so a layout without the icon fails
 * at construction.
 */
package com.lanronia.base2home.shopping;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class OnePopupV1_ViewBinding implements Unbinder {
  private OnePopupV1 target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View iconClickView;

  @UiThread
  public OnePopupV1_ViewBinding(OnePopupV1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClickIcon'");
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", ImageView.class);
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnePopupV1 target = this.target;
    // Nulling target here makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;

    // Removing the listener stops later taps from calling into the unbound popup.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
  }
}
