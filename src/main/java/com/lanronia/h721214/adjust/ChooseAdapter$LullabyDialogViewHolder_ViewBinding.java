/*
 * Binds the name text and check image of a choose-dialog row to its view holder fields, and clears
 * them in unbind. The constructor throws if either id is missing or has the wrong type. unbind
 * nulls its target first, so a second call throws.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class ChooseAdapter$LullabyDialogViewHolder_ViewBinding implements Unbinder {
  private ChooseAdapter.LullabyDialogViewHolder target;

  @UiThread
  public ChooseAdapter$LullabyDialogViewHolder_ViewBinding(ChooseAdapter.LullabyDialogViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAdapter.LullabyDialogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivChoose = null;
  }
}
