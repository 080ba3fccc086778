/*
 * Binds the two views of a message row to the holder's fields by resource id, failing at
 * construction if either view is absent or of the wrong type; unbind then nulls both fields and
 * drops the target.
 */
package com.lanronia.home.main.profile;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class MessageAdapter$ViewHolderMessage_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolderMessage target;

  @UiThread
  public MessageAdapter$ViewHolderMessage_ViewBinding(MessageAdapter.ViewHolderMessage target,
      View source) {
    this.target = target;

    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.ViewHolderMessage target = this.target;
    // A second unbind throws here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.messageTv = null;
  }
}
