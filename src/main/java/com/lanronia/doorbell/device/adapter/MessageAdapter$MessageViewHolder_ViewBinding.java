/*
 * Connects a MessageViewHolder to its layout with ButterKnife: the constructor looks up the voice
 * player, animation image, time text and unread flag by id and stores them in the holder, and
 * unbind sets all four back to null.
 */
package com.lanronia.doorbell.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.doorbell.R;
import com.lanronia.doorbell.custom.DoorbellVoiceView;

public class MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.MessageViewHolder target;

  @UiThread
  public MessageAdapter$MessageViewHolder_ViewBinding(MessageAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.messagePlayer = Utils.findRequiredViewAsType(source, R.id.message_player, "field 'messagePlayer'", DoorbellVoiceView.class);
    target.anim = Utils.findRequiredViewAsType(source, R.id.message_anim, "field 'anim'", ImageView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    // The unread flag is fetched as a plain View, so any view type under that id is accepted.
    target.unreadFlag = Utils.findRequiredView(source, R.id.message_unread_flag, "field 'unreadFlag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MessageViewHolder target = this.target;
    // Throws on a second call, so clearing happens at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagePlayer = null;
    target.anim = null;
    target.messageTime = null;
    target.unreadFlag = null;
  }
}
