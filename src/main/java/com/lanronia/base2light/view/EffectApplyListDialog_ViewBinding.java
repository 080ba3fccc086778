/*
 * Copies the dialog's title TextView and list RecyclerView out of a source view into the target
 * dialog's fields, failing if either id is missing. unbind() nulls those fields and its own target
 * reference, so it can succeed only once.
 */
package com.lanronia.base2light.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class EffectApplyListDialog_ViewBinding implements Unbinder {
  private EffectApplyListDialog target;

  @UiThread
  public EffectApplyListDialog_ViewBinding(EffectApplyListDialog target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.list, "field 'listRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectApplyListDialog target = this.target;
    // A second unbind() finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.listRv = null;
  }
}
