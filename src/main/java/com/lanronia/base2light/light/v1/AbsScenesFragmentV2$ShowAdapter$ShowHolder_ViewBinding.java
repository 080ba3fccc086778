/*
 * ButterKnife view binding for one cell of the V2 scene grid. The constructor finds the scene icon
 * and label by id, casts them to ImageView and TextView, and stores them on the holder, failing if
 * either is missing. unbind clears the holder reference first, so a second call throws, then nulls
 * both views.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV2$ShowAdapter$ShowHolder_ViewBinding implements Unbinder {
  private AbsScenesFragmentV2.ShowAdapter.ShowHolder target;

  @UiThread
  public AbsScenesFragmentV2$ShowAdapter$ShowHolder_ViewBinding(
      AbsScenesFragmentV2.ShowAdapter.ShowHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.scenes_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.scenes_label, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV2.ShowAdapter.ShowHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
