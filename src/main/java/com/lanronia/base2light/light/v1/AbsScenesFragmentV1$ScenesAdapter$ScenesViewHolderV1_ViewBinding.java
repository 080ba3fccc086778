/*
 * ButterKnife view binding for the V1 scenes grid's view holder. The constructor finds the scene
 * icon and label by id, casts them, and stores them on the holder, failing if either view is
 * missing. unbind clears the holder reference first, so a second call throws. It then nulls both
 * fields so the holder no longer keeps the views.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsScenesFragmentV1$ScenesAdapter$ScenesViewHolderV1_ViewBinding implements Unbinder {
  private AbsScenesFragmentV1.ScenesAdapter.ScenesViewHolderV1 target;

  @UiThread
  public AbsScenesFragmentV1$ScenesAdapter$ScenesViewHolderV1_ViewBinding(
      AbsScenesFragmentV1.ScenesAdapter.ScenesViewHolderV1 target, View source) {
    this.target = target;

    target.scenesIconIv = Utils.findRequiredViewAsType(source, R.id.scenes_icon, "field 'scenesIconIv'", ImageView.class);
    target.scenesLabelTv = Utils.findRequiredViewAsType(source, R.id.scenes_label, "field 'scenesLabelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV1.ScenesAdapter.ScenesViewHolderV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenesIconIv = null;
    target.scenesLabelTv = null;
  }
}
