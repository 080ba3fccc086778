/*
 * Looks up the name and version text views for the two-text row holder and assigns them. unbind
 * nulls both fields and throws if it is called a second time.
 */
package com.lanronia.base2home.main.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AboutUsAdapter$ViewHolderShowing_ViewBinding implements Unbinder {
  private AboutUsAdapter.ViewHolderShowing target;

  @UiThread
  public AboutUsAdapter$ViewHolderShowing_ViewBinding(AboutUsAdapter.ViewHolderShowing target,
      View source) {
    this.target = target;

    // Both ids must exist in the item layout, or construction throws.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsAdapter.ViewHolderShowing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.versionTv = null;
  }
}
