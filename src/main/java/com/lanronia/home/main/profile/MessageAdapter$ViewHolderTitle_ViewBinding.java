/*
 * Looks up the title view of a section-title row by resource id and stores it in the holder, and
 * unbind later nulls that field.
 */
package com.lanronia.home.main.profile;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class MessageAdapter$ViewHolderTitle_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolderTitle target;

  @UiThread
  public MessageAdapter$ViewHolderTitle_ViewBinding(MessageAdapter.ViewHolderTitle target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.ViewHolderTitle target = this.target;
    // Clearing the target first makes any repeated unbind call throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
