/*
 * Connects an email row holder to its views. The constructor looks up the edit icon, delete icon
 * and address text in the row by id, failing if any is missing or of the wrong type, and stores
 * them in the holder's fields. unbind clears those fields and the stored target, so a second call
 * to unbind throws instead of running twice.
 */
package com.lanronia.base2home.community.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class EmailInfoAdapter$ViewHolderEmailNormal_ViewBinding implements Unbinder {
  private EmailInfoAdapter.ViewHolderEmailNormal target;

  @UiThread
  public EmailInfoAdapter$ViewHolderEmailNormal_ViewBinding(
      EmailInfoAdapter.ViewHolderEmailNormal target, View source) {
    this.target = target;

    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'emailEdit'", ImageView.class);
    target.emailDel = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'emailDel'", ImageView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailInfoAdapter.ViewHolderEmailNormal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEdit = null;
    target.emailDel = null;
    target.tvEmail = null;
  }
}
