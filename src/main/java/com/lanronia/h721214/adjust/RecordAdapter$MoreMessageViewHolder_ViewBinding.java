/*
 * Binds the time and description labels of a RecordAdapter.MoreMessageViewHolder by id when the
 * holder is built. unbind nulls them once, and a second unbind throws IllegalStateException.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class RecordAdapter$MoreMessageViewHolder_ViewBinding implements Unbinder {
  private RecordAdapter.MoreMessageViewHolder target;

  @UiThread
  public RecordAdapter$MoreMessageViewHolder_ViewBinding(RecordAdapter.MoreMessageViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id fails here rather than later in
    // bind.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.MoreMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDes = null;
  }
}
