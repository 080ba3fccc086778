/*
 * Assigns the holder's single name text view from the item layout and clears it on unbind, which
 * throws on a second call.
 */
package com.lanronia.base2home.main.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AboutUsAdapter$ViewHolderSkip_ViewBinding implements Unbinder {
  private AboutUsAdapter.ViewHolderSkip target;

  @UiThread
  public AboutUsAdapter$ViewHolderSkip_ViewBinding(AboutUsAdapter.ViewHolderSkip target,
      View source) {
    this.target = target;

    // A missing nameTv id makes this throw while the holder is being created.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsAdapter.ViewHolderSkip target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
  }
}
