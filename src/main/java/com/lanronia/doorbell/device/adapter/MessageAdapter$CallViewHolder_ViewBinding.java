/*
 * Connects a CallViewHolder to its layout with ButterKnife: the constructor finds the call
 * duration and call time TextViews by id and stores them in the holder, and unbind clears them
 * again.
 */
package com.lanronia.doorbell.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.doorbell.R;

public class MessageAdapter$CallViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.CallViewHolder target;

  @UiThread
  public MessageAdapter$CallViewHolder_ViewBinding(MessageAdapter.CallViewHolder target, View source) {
    this.target = target;

    target.callDuration = Utils.findRequiredViewAsType(source, R.id.call_duration, "field 'callDuration'", TextView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.CallViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callDuration = null;
    target.callTime = null;
  }
}
