/*
 * Binds SquareAdapter.AdHolder's adContent list and codeBanner indicator to views in the holder's
 * layout, and unbind later clears both. The holder's constructor uses adContent right away, so the
 * lookup has to happen before that.
 */
package com.lanronia.home.main.square;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.home.R;

public class SquareAdapter$AdHolder_ViewBinding implements Unbinder {
  private SquareAdapter.AdHolder target;

  /**
   * Finds each id under source and casts it to the field's type. A missing or mistyped view throws
   * IllegalStateException naming the quoted field.
   */
  @UiThread
  public SquareAdapter$AdHolder_ViewBinding(SquareAdapter.AdHolder target, View source) {
    this.target = target;

    target.adContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'adContent'", RecyclerView.class);
    target.codeBanner = Utils.findRequiredViewAsType(source, R.id.banner_code_container, "field 'codeBanner'", CodeBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.AdHolder target = this.target;
    // Reading target into a local first lets a second unbind fail here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContent = null;
    target.codeBanner = null;
  }
}
