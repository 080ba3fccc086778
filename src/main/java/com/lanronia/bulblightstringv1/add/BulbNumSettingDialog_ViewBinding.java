/*
 * Binds the dialog's rvList field to the R.id.rv_list view inside the given source view. Butter
 * Knife's required-view lookup fails if that view is missing or is not a RecyclerView. unbind
 * clears the field once, and a second call throws IllegalStateException.
 */
package com.lanronia.bulblightstringv1.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.bulblightstringv1.R;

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
