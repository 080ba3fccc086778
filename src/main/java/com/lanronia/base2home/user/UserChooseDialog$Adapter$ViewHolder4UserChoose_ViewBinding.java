/*
 * Fills the icon, name and flag views of a chooser-dialog row into the holder's fields by resource
 * id, and clears them again on unbind.
 */
package com.lanronia.base2home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class UserChooseDialog$Adapter$ViewHolder4UserChoose_ViewBinding implements Unbinder {
  private UserChooseDialog.Adapter.ViewHolder4UserChoose target;

  @UiThread
  public UserChooseDialog$Adapter$ViewHolder4UserChoose_ViewBinding(UserChooseDialog.Adapter.ViewHolder4UserChoose target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the row or the view has another type;
    // the quoted text names the field in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChooseDialog.Adapter.ViewHolder4UserChoose target = this.target;
    // unbind may run only once: target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.ivFlag = null;
  }
}
