/*
 * Fills the tvName and ivPlay fields of a lullaby list row holder from its item view, and clears
 * them again on unbind.
 */
package com.lanronia.h721214.lullaby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class LullabyAdapter$LullabyViewHolder_ViewBinding implements Unbinder {
  private LullabyAdapter.LullabyViewHolder target;

  @UiThread
  public LullabyAdapter$LullabyViewHolder_ViewBinding(LullabyAdapter.LullabyViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LullabyAdapter.LullabyViewHolder target = this.target;
    // The target is nulled on the first call, so unbind succeeds only once; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivPlay = null;
  }
}
