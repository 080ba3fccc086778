/*
 * Binds the time label, description label and divider line of a RecordAdapter.NewMessageViewHolder
 * by id. unbind releases them exactly once and throws if called again.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class RecordAdapter$NewMessageViewHolder_ViewBinding implements Unbinder {
  private RecordAdapter.NewMessageViewHolder target;

  @UiThread
  public RecordAdapter$NewMessageViewHolder_ViewBinding(RecordAdapter.NewMessageViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // The divider is looked up as a plain View because the holder only toggles its visibility.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.NewMessageViewHolder target = this.target;
    // target doubles as the bound flag: null means the holder has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDes = null;
    target.line = null;
  }
}
