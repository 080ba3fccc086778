/*
 * Binds the bulb cell's two ImageViews by id when ButterKnife binds the holder, and clears them in
 * unbind, which throws if called after the bindings were already cleared.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BulbStringView$Adapter$BulbViewHolder_ViewBinding implements Unbinder {
  private BulbStringView.Adapter.BulbViewHolder target;

  @UiThread
  public BulbStringView$Adapter$BulbViewHolder_ViewBinding(BulbStringView.Adapter.BulbViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails when the view with that id is missing or is not an ImageView; the quoted
    // field name appears in that error.
    target.bulbIconIv = Utils.findRequiredViewAsType(source, R.id.bulb_icon, "field 'bulbIconIv'", ImageView.class);
    target.chooseIconIv = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'chooseIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulbStringView.Adapter.BulbViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bulbIconIv = null;
    target.chooseIconIv = null;
  }
}
