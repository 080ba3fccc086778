/*
 * Wires an AdPostViewHolder to its row. The constructor finds the required ad view inside source
 * and stores it on the holder, and unbind clears it again.
 */
package com.lanronia.base2home.community.post;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.AdView;

public class PostNewAdapter$AdPostViewHolder_ViewBinding implements Unbinder {
  private PostNewAdapter.AdPostViewHolder target;

  @UiThread
  public PostNewAdapter$AdPostViewHolder_ViewBinding(PostNewAdapter.AdPostViewHolder target,
      View source) {
    this.target = target;

    target.ad = Utils.findRequiredViewAsType(source, R.id.ad, "field 'ad'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewAdapter.AdPostViewHolder target = this.target;
    // A second unbind finds target already null and throws, so unbind may run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad = null;
  }
}
