/*
 * Binds the icon, label and more button of a scene cell to its holder's fields, and nulls them
 * again on unbind.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ScenesDataAdapter$ScenesAdapter$ScenesViewHolderV1_ViewBinding implements Unbinder {
  private ScenesDataAdapter.ScenesAdapter.ScenesViewHolderV1 target;

  @UiThread
  public ScenesDataAdapter$ScenesAdapter$ScenesViewHolderV1_ViewBinding(
      ScenesDataAdapter.ScenesAdapter.ScenesViewHolderV1 target, View source) {
    this.target = target;

    // Any of the three ids missing from the cell layout, or bound to another view type, makes the
    // constructor throw with the field name.
    target.scenesIconIv = Utils.findRequiredViewAsType(source, R.id.scenes_icon, "field 'scenesIconIv'", ImageView.class);
    target.scenesLabelTv = Utils.findRequiredViewAsType(source, R.id.scenes_label, "field 'scenesLabelTv'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesDataAdapter.ScenesAdapter.ScenesViewHolderV1 target = this.target;
    // Throws on a second unbind, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder keeps no references to the cell's views.
    target.scenesIconIv = null;
    target.scenesLabelTv = null;
    target.ivMore = null;
  }
}
