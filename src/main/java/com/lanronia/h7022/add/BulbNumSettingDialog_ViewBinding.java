/*
 * Binds BulbNumSettingDialog's rv_list RecyclerView into rvList with ButterKnife, failing if that
 * view is absent. unbind clears the field, and a second unbind throws IllegalStateException.
 */
package com.lanronia.h7022.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h7022.R;

public class BulbNumSettingDialog_ViewBinding implements Unbinder {
  private BulbNumSettingDialog target;

  @UiThread
  public BulbNumSettingDialog_ViewBinding(BulbNumSettingDialog target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulbNumSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
