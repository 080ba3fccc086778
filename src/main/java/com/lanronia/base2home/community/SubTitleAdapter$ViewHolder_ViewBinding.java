/*
 * Binds the sub-tab row holder's background text, title text and unread marker from an item view,
 * and nulls them on unbind. Required-view lookups throw when an id is missing, and the two
 * TextView fields also throw on a type mismatch.
 */
package com.lanronia.base2home.community;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SubTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubTitleAdapter.ViewHolder target;

  @UiThread
  public SubTitleAdapter$ViewHolder_ViewBinding(SubTitleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.bgTv = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bgTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.unreadV = Utils.findRequiredView(source, R.id.unread, "field 'unreadV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTitleAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgTv = null;
    target.titleTv = null;
    target.unreadV = null;
  }
}
