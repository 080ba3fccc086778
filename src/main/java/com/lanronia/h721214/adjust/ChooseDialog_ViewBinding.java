/*
 * Binds the list and title views of a ChooseDialog layout to its fields and clears them in unbind.
 * Lookups throw if an id is missing or has the wrong type. unbind nulls its target first, so
 * calling it a second time throws.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class ChooseDialog_ViewBinding implements Unbinder {
  private ChooseDialog target;

  @UiThread
  public ChooseDialog_ViewBinding(ChooseDialog target, View source) {
    this.target = target;

    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
    target.tvTitle = null;
  }
}
