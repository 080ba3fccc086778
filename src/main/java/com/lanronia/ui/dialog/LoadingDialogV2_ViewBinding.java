/*
 * Looks up the hint text view of a LoadingDialogV2 into its tvHint field, and unbind() clears that
 * field and the target, throwing IllegalStateException on a second call.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class LoadingDialogV2_ViewBinding implements Unbinder {
  private LoadingDialogV2 target;

  @UiThread
  public LoadingDialogV2_ViewBinding(LoadingDialogV2 target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialogV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
  }
}
